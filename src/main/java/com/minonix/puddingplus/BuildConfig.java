package com.minonix.puddingplus;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final boolean LOG_ENABLED = true;
    public static final String APPLICATION_ID = "com.minonix.puddingplus";
}
