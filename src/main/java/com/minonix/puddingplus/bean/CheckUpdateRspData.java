/*
 * Answer to an update check: download urls, the file's md5, whether the update is forced, the
 * version, feature text and file name, all read-only.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

public class CheckUpdateRspData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A list, so several download urls can be given; it stays null if the answer never sets it.
     */
    private List<String> url;
    private String md5;
    private boolean force;
    private String version;
    private String feature;
    private String fileName;

    public List<String> getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isForce() {
        return force;
    }

    public String getVersion() {
        return version;
    }

    public String getFeature() {
        return feature;
    }

    public String getFileName() {
        return fileName;
    }
}
