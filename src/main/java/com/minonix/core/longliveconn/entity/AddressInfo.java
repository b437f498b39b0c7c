/*
 * Immutable host and port pair used as a connection target; equality and the hash cover both
 * fields and allow a null host.
 */
package com.minonix.core.longliveconn.entity;

/**
 * Host and port of a long-connection server.
 */
public class AddressInfo {
    private final String host;
    private final int port;

    public AddressInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AddressInfo)) {
            return false;
        }
        AddressInfo other = (AddressInfo) o;
        // Hosts compare with equals and ports numerically, so two instances for the same host:port
        // are equal.
        return port == other.port && (host == null ? other.host == null : host.equals(other.host));
    }

    @Override
    public int hashCode() {
        return (host == null ? 0 : host.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
