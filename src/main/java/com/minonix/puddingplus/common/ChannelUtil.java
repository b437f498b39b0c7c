/*
 * Both getters read the manifest meta-data bundle through getMetaData, which looks up this package
 * with GET_META_DATA; a failed lookup, or a manifest without meta-data, gives null, and each
 * getter turns that into its own default.
 */
package com.minonix.puddingplus.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The release channel, from the manifest's meta-data UMENG_CHANNEL (name) and CHANNEL_NUMBER.
 */
public class ChannelUtil {

    public static String getChannelName(Context context) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? null : metaData.getString("UMENG_CHANNEL");
    }

    public static int getChannelNumber(Context context) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt also returns 0 for a missing key, so an absent number and an absent bundle
        // look the same.
        return metaData == null ? 0 : metaData.getInt("CHANNEL_NUMBER");
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
