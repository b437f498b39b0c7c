/*
 * Wraps the list of MasterDetail entries, and the getter returns the held ArrayList itself.
 */
package com.minonix.puddingplus.bean;

import com.minonix.pudding.model.data.MasterDetail;

import java.util.ArrayList;

public class MainctrlListData {

    private ArrayList<MasterDetail> masters;

    public ArrayList<MasterDetail> getMasters() {
        return masters;
    }
}
