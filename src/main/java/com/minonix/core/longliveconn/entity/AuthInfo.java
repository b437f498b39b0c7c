package com.minonix.core.longliveconn.entity;

import java.util.Arrays;

/**
 * Who logs in on the long connection: the user id, the server's RSA public key (Base64 X.509)
 * that protects the token, and the user's token.
 */
public class AuthInfo {
    private final String uid;
    private final String pubKey;
    private final String token;

    public AuthInfo(String uid, String pubKey, String token) {
        this.uid = uid;
        this.pubKey = pubKey;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AuthInfo)) {
            return false;
        }
        AuthInfo other = (AuthInfo) o;
        return Arrays.equals(new Object[]{uid, pubKey, token}, new Object[]{other.uid, other.pubKey, other.token});
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{uid, pubKey, token});
    }
}
