/*
 * Holds a total count and a list of HomePageCateItem categories; serialVersionUID 1L fixes its
 * Java serialization version.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCatModluesData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int total;
    private List<HomePageCateItem> categories;

    public int getTotal() {
        return total;
    }

    public List<HomePageCateItem> getCategories() {
        return categories;
    }
}
