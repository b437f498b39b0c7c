/*
 * Serializable wrapper for a list response. Gson reads the JSON key list into responseListDatas,
 * so renaming that key requires changing the annotation. An absent key leaves the list null.
 */
package com.minonix.puddingplus.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseList implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("list")
    private List<ResponseListData> responseListDatas;

    public List<ResponseListData> getResponseListDatas() {
        return responseListDatas;
    }

    public void setResponseListDatas(List<ResponseListData> responseListDatas) {
        this.responseListDatas = responseListDatas;
    }

}
