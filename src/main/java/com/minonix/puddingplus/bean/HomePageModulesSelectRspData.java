/*
 * Wraps the list of HomePageSelectModeles entries behind a single getter.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class HomePageModulesSelectRspData {

    private List<HomePageSelectModeles> list;

    public List<HomePageSelectModeles> getList() {
        return list;
    }
}
