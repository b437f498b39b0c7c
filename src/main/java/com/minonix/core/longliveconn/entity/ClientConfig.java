/*
 * Immutable settings for one connection: the server list, tried in turn, and six strings that the
 * auth body sends to the server. The address list is copied at construction, so later edits to the
 * caller's list do not reach it.
 */
package com.minonix.core.longliveconn.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The servers to try, in order, and what the client tells the server about itself.
 */
public class ClientConfig {
    private final List<AddressInfo> addresses;
    private final String appId;
    private final String packageName;
    private final String version;
    private final String versionCode;
    private final String channel;
    private final String source;

    public ClientConfig(List<AddressInfo> addresses, String appId, String packageName, String version,
                        String versionCode, String channel, String source) {
        // A null list becomes an empty one, which makes runConnection stop the connection.
        this.addresses = addresses == null ? new ArrayList<AddressInfo>() : new ArrayList<>(addresses);
        this.appId = appId;
        this.packageName = packageName;
        this.version = version;
        this.versionCode = versionCode;
        this.channel = channel;
        this.source = source;
    }

    public List<AddressInfo> getAddresses() {
        return addresses;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getSource() {
        return source;
    }

    /**
     * Equality and the hash compare all seven fields in order; the address lists compare element
     * by element through AddressInfo.equals.
     */
    private Object[] fields() {
        return new Object[]{addresses, appId, packageName, version, versionCode, channel, source};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClientConfig && Arrays.equals(fields(), ((ClientConfig) o).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }
}
