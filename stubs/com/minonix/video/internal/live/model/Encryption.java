// Stand-in for part of the video engine's signalling messages (com.minonix.video.internal.live.model),
// which no registry serves; the in-tree message classes of this package build on it.
package com.minonix.video.internal.live.model;

public class Encryption {

    private final String nativeUserId;
    private final String algorithm;
    private final String secret;

    public Encryption(String nativeUserId, String algorithm, String secret) {
        this.nativeUserId = nativeUserId;
        this.algorithm = algorithm;
        this.secret = secret;
    }
}
