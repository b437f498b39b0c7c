package com.minonix.puddingplus.bean;

import java.io.Serializable;

/**
 * A resource to add to the favourites: its category (cid) and its id (rid, 0 for a whole category).
 */
public class CollectionResourceReq implements Serializable {
    private static final long serialVersionUID = 1L;

    private int cid;
    private int rid;

    public int getCid() {
        return cid;
    }

    public int getRid() {
        return rid;
    }

    public CollectionResourceReq(int cid, int rid) {
        this.cid = cid;
        this.rid = rid;
    }
}
