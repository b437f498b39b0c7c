package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The modules offered for one age (id) in the resource filter.
 */
public class HomePageSelectModeles implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private List<HomePageMoudles> modules;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<HomePageMoudles> getModules() {
        return modules;
    }
}
