/*
 * A read-only list of favourites, each a CollectionResponse.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class CollectionReponseData {

    private List<CollectionResponse> list;

    public List<CollectionResponse> getList() {
        return list;
    }
}
