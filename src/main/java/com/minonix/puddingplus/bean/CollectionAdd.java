/*
 * Request to add favourites, each a CollectionResourceReq pairing a category id with a resource
 * id.
 */
package com.minonix.puddingplus.bean;

import java.util.ArrayList;

public class CollectionAdd extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private ArrayList<CollectionResourceReq> ids;

    public void setIds(ArrayList<CollectionResourceReq> ids) {
        this.ids = ids;
    }
}
