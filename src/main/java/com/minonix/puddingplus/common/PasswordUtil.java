package com.minonix.puddingplus.common;

import com.minonix.appcommon.util.MD5Util;

/**
 * Passwords never leave the phone as typed: the account API takes the MD5 hash of the salted
 * password, as the reset-password request sends it.
 */
public class PasswordUtil {
    private static final String SALT = "geG^_s[3Kl";

    public static String getJuanPassword(String password) {
        return password == null ? null : MD5Util.md5(SALT + password);
    }
}
