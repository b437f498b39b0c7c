/*
 * A page of play history: a count and the played resources, each a ChildrenMusicHistoryData.
 */
package com.minonix.puddingplus.bean;

import java.util.List;

public class ChildrenMusicHistory {

    private int count;
    private List<ChildrenMusicHistoryData> resources;

    public int getCount() {
        return count;
    }

    public List<ChildrenMusicHistoryData> getResources() {
        return resources;
    }
}
