/*
 * Holds an operation entry as a string id and a list of imgs strings, both read through getters.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageOperateData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private List<String> imgs;

    public String getId() {
        return id;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
