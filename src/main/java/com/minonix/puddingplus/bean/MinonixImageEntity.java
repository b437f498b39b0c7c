/*
 * Represents one gallery item and carries it between Android components as a Parcelable. A single
 * type serves as both the header entry and the picture entry, so one list can hold both.
 * writeToParcel and the Parcel constructor must keep the same field order and types.
 */
package com.minonix.puddingplus.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video of the gallery. category 1 is a local file (imagePath), 2 a file of the
 * cloud (content, thumb). In the gallery list, type 0 is a date header and 1 a picture; index is
 * the column of the picture in its row.
 */
public class MinonixImageEntity implements Parcelable {

    private int id;
    private String thumb;
    private String content;
    /**
     * length is an int here, unlike the long length of HomePageCenterData, so it goes through
     * writeInt and readInt.
     */
    private int length;
    private int category;
    private int type;
    private long time;
    private int index;
    private boolean video;
    private String dateTitle;
    private String imagePath;

    public MinonixImageEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isVideo() {
        return video;
    }

    public void setIsVideo(boolean video) {
        this.video = video;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Reads each field in the order writeToParcel writes it; inserting or moving a field on only
     * one side would make every later read pick up the wrong value.
     */
    protected MinonixImageEntity(Parcel in) {
        id = in.readInt();
        thumb = in.readString();
        content = in.readString();
        length = in.readInt();
        category = in.readInt();
        type = in.readInt();
        time = in.readLong();
        index = in.readInt();
        // video travels as a byte: it is written as 1 or 0, and any nonzero byte reads back as
        // true.
        video = in.readByte() != 0;
        dateTitle = in.readString();
        imagePath = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(thumb);
        dest.writeString(content);
        dest.writeInt(length);
        dest.writeInt(category);
        dest.writeInt(type);
        dest.writeLong(time);
        dest.writeInt(index);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeString(dateTitle);
        dest.writeString(imagePath);
    }

    /**
     * The Android framework uses this to rebuild items from a Parcel, including arrays through
     * newArray.
     */
    public static final Creator<MinonixImageEntity> CREATOR = new Creator<MinonixImageEntity>() {
        @Override
        public MinonixImageEntity createFromParcel(Parcel in) {
            return new MinonixImageEntity(in);
        }

        @Override
        public MinonixImageEntity[] newArray(int size) {
            return new MinonixImageEntity[size];
        }
    };
}
