/*
 * Carries one playable or openable entry, possibly with nested child entries, and moves it between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in exactly that order, with childs rebuilt recursively
 * through CREATOR. GrowthPlanResource and HomePageCateItem build instances through the setters.
 */
package com.minonix.puddingplus.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An entry to play or to open: a resource ("leaf", id in category pid) or a category/tag.
 */
public class HomePageCenterData implements Parcelable {

    private int id;
    private int pid;
    private String title;
    private String url;
    private String act;
    private long length;
    private int favoriteId;
    private String playType;
    private String src;
    private String description;
    private String thumb;
    private String cateImageUrl;
    /**
     * Children are the same type, written with writeTypedList and rebuilt through CREATOR, so
     * nested children round-trip the same way as their parent.
     */
    private List<HomePageCenterData> childs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCateImageUrl() {
        return cateImageUrl;
    }

    public void setCateImageUrl(String cateImageUrl) {
        this.cateImageUrl = cateImageUrl;
    }

    public List<HomePageCenterData> getChilds() {
        return childs;
    }

    public void setChilds(List<HomePageCenterData> childs) {
        this.childs = childs;
    }

    /**
     * An entry counts as a favorite only when favoriteId is positive; zero, the default, or a
     * negative value means it is not a favorite.
     */
    public boolean isFavorite() {
        return favoriteId > 0;
    }

    public HomePageCenterData() {
    }

    /**
     * Must read the fields in the same order and with the same types that writeToParcel writes
     * them; a field added or moved on one side only would shift every later value.
     */
    protected HomePageCenterData(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        title = in.readString();
        url = in.readString();
        act = in.readString();
        length = in.readLong();
        favoriteId = in.readInt();
        playType = in.readString();
        src = in.readString();
        description = in.readString();
        thumb = in.readString();
        cateImageUrl = in.readString();
        // A null childs list written by writeTypedList comes back as null here, because
        // createTypedArrayList returns null for it.
        childs = in.createTypedArrayList(HomePageCenterData.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pid);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(act);
        // length is a long, so it needs writeLong here and readLong in the constructor; an int
        // call on either side would misalign the remaining fields.
        dest.writeLong(length);
        dest.writeInt(favoriteId);
        dest.writeString(playType);
        dest.writeString(src);
        dest.writeString(description);
        dest.writeString(thumb);
        dest.writeString(cateImageUrl);
        dest.writeTypedList(childs);
    }

    /**
     * The Android framework uses this to rebuild instances and arrays, and the Parcel constructor
     * also uses it to rebuild childs.
     */
    public static final Creator<HomePageCenterData> CREATOR = new Creator<HomePageCenterData>() {
        @Override
        public HomePageCenterData createFromParcel(Parcel in) {
            return new HomePageCenterData(in);
        }

        @Override
        public HomePageCenterData[] newArray(int size) {
            return new HomePageCenterData[size];
        }
    };
}
