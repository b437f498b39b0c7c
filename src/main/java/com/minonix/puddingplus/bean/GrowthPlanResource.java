/*
 * Holds one growth-plan resource as read-only data and converts it into a HomePageCenterData; id
 * and cid become the result's id and pid, and des becomes its description.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

/**
 * A resource advised by the growth plan: resource id in category cid.
 */
public class GrowthPlanResource {

    private int id;
    private int cid;
    private String title;
    private String des;
    private String img;
    private List<String> keywords;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getImg() {
        return img;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public HomePageCenterData buildHomePageCenterData() {
        HomePageCenterData data = new HomePageCenterData();
        data.setId(id);
        data.setPid(cid);
        data.setTitle(title);
        data.setDescription(des);
        data.setThumb(img);
        // The image is also used as the url, and act is fixed to "leaf", so the result is marked
        // as a resource entry.
        data.setUrl(img);
        data.setAct("leaf");
        return data;
    }
}
