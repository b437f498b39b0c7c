/*
 * Request to delete favourites, listed by their integer ids.
 */
package com.minonix.puddingplus.bean;

import java.util.ArrayList;

public class CollectionDeleteReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private ArrayList<Integer> ids;

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }
}
