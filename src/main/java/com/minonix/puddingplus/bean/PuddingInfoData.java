/*
 * Serializable wrapper for a list of InfoItem entries; the list has a getter but no setter.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

public class PuddingInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<InfoItem> list;

    public List<InfoItem> getList() {
        return list;
    }
}
