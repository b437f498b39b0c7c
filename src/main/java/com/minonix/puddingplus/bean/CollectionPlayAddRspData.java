package com.minonix.puddingplus.bean;

import java.util.List;
import java.util.Map;

/**
 * The favourites made: each entry maps "rid"/"cid" and the new favourite "id".
 */
public class CollectionPlayAddRspData {

    private List<Map<String, Integer>> list;

    public List<Map<String, Integer>> getList() {
        return list;
    }
}
