/*
 * Holds one home-page cell as data and turns it into a HomePageCenterData through
 * buildHomePageCenterData. That method copies id, title, act and thumb, and derives the url from
 * img and thumb. Only lineLast and moudleId have setters; the other fields are read-only here.
 */
package com.minonix.puddingplus.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A cell of a home page module: a category ("cate"), a tag ("tag") or a resource.
 */
public class HomePageCateItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String thumb;
    private String img;
    private String act;
    private boolean hots;
    private boolean news;
    private boolean locked;
    private boolean resource;
    private int star;
    private boolean lineLast;
    private int moudleId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImg() {
        return img;
    }

    public String getAct() {
        return act;
    }

    public boolean isHots() {
        return hots;
    }

    public boolean isNews() {
        return news;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isResource() {
        return resource;
    }

    public int getStar() {
        return star;
    }

    public void setLineLast(boolean lineLast) {
        this.lineLast = lineLast;
    }

    public int getMoudleId() {
        return moudleId;
    }

    /**
     * moudleId is set from outside this class, and buildHomePageCenterData does not copy it into
     * the result.
     */
    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }

    public HomePageCenterData buildHomePageCenterData() {
        HomePageCenterData data = new HomePageCenterData();
        data.setId(id);
        data.setTitle(title);
        data.setAct(act);
        data.setThumb(thumb);
        // Falls back to thumb when img is null or empty, so an item that has only a thumb still
        // gets a url; for example, img "" with thumb "a.png" gives url "a.png".
        data.setUrl(TextUtils.isEmpty(img) ? thumb : img);
        return data;
    }
}
