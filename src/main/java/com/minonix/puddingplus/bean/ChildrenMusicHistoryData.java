package com.minonix.puddingplus.bean;

/**
 * A resource played by a wake-up or bedtime call: srcid in category pid; fid is its favourite
 * id, 0 when it is no favourite.
 */
public class ChildrenMusicHistoryData {

    private int srcid;
    private int pid;
    private String title;
    private int fid;

    public int getSrcid() {
        return srcid;
    }

    public int getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public boolean isFavoride() {
        return fid > 0;
    }
}
