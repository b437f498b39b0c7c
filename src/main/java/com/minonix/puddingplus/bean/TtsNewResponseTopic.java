/*
 * One topic entry. The name and list fields match the JSON keys of the same names, titimg keeps
 * its own key, and Gson reads bgimg into itemBg. Keys absent from the JSON, such as titimg and
 * bgimg in the sample on TtsNewResponseData, leave those fields null.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TtsNewResponseTopic {

    private String name;
    private List<TtsNewResponseItem> list;
    private String titimg;

    @SerializedName("bgimg")
    private String itemBg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemBg() {
        return itemBg;
    }

    public void setItemBg(String itemBg) {
        this.itemBg = itemBg;
    }

    public List<TtsNewResponseItem> getList() {
        return list;
    }

    public void setList(List<TtsNewResponseItem> list) {
        this.list = list;
    }

    public String getTitimg() {
        return titimg;
    }

    public void setTitimg(String titimg) {
        this.titimg = titimg;
    }

}
