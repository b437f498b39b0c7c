package com.minonix.appstatistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One statistics event: type 0 counts the key, type 1 carries a description too.
 */
public class Event implements Parcelable {
    private final int type;
    private final String key;
    private final String desc;
    private final long date;

    public Event(int type, String key) {
        this(type, key, null);
    }

    public Event(int type, String key, String desc) {
        this(type, key, desc, System.currentTimeMillis());
    }

    private Event(int type, String key, String desc, long date) {
        this.type = type;
        this.key = key;
        this.desc = desc;
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public long getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeString(desc);
        dest.writeLong(date);
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source.readInt(), source.readString(), source.readString(), source.readLong());
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
