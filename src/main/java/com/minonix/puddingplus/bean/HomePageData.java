/*
 * Holds the home page content as a list of HomePageMoudles modules plus one HomePageMessage, both
 * exposed through getters.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HomePageMoudles> modules;
    private HomePageMessage message;

    public List<HomePageMoudles> getModules() {
        return modules;
    }

    public HomePageMessage getMessage() {
        return message;
    }
}
