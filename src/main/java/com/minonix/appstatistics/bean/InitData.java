/*
 * Holds the identifying values of the host app (name, client id, version name, version code,
 * channel number) and lets them cross Android component boundaries as a Parcelable. The public
 * constructor sets all five values once and the getters only read them. writeToParcel and the
 * protected Parcel constructor form a matched pair: whatever order one writes, the other must
 * read.
 */
package com.minonix.appstatistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InitData implements Parcelable {

    private String appName;
    private String appClientId;
    private String appVersionName;
    private int appVersionCode;
    private int appChannelNumber;

    public InitData(String appName, String appClientId, String versionName, int appVersionCode,
            int appChannelNumber) {
        this.appName = appName;
        this.appClientId = appClientId;
        this.appVersionName = versionName;
        this.appVersionCode = appVersionCode;
        this.appChannelNumber = appChannelNumber;

    }

    public String getAppName() {
        return appName;
    }

    public String getAppClientId() {
        return appClientId;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public int getAppChannelNumber() {
        return appChannelNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (three strings, then two ints) must match the read order in the
        // Parcel constructor; swapping either side shifts every later field to the wrong value.
        dest.writeString(this.appName);
        dest.writeString(this.appClientId);
        dest.writeString(this.appVersionName);
        dest.writeInt(this.appVersionCode);
        dest.writeInt(this.appChannelNumber);
    }

    /**
     * Used only by CREATOR to rebuild an instance from a Parcel.
     */
    protected InitData(Parcel in) {
        this.appName = in.readString();
        this.appClientId = in.readString();
        this.appVersionName = in.readString();
        this.appVersionCode = in.readInt();
        this.appChannelNumber = in.readInt();
    }

    /**
     * Android finds this static field by its exact name when unparcelling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<InitData> CREATOR = new Parcelable.Creator<InitData>() {
        @Override
        public InitData createFromParcel(Parcel source) {
            return new InitData(source);
        }

        @Override
        public InitData[] newArray(int size) {
            return new InitData[size];
        }
    };
}
