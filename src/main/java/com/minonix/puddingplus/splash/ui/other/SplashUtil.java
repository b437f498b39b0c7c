/*
 * Maps splash-image URLs to cache files under external storage, and picks the candidate image that
 * best fits the current display. getSplashImageFile and the download service name files the same
 * way: the MD5 of the URL appended to the directory that getSplashScreenPath returns.
 */
package com.minonix.puddingplus.splash.ui.other;

import android.os.Environment;
import android.util.DisplayMetrics;

import com.minonix.appcommon.util.MD5Util;
import com.minonix.puddingplus.bean.SplashScreenImage;
import com.minonix.puddingplus.common.Util;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SplashUtil {
    public static File getSplashImageFile(String url) {
        String name = MD5Util.md5(url);
        String mPath = getSplashScreenPath() + name;
        return new File(mPath);
    }

    /**
     * Creates the directory on first use. The returned path ends with a separator, so a file name
     * can be appended directly.
     */
    public static String getSplashScreenPath() {
        File file = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/pudding/splashscreen/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * Returns null for a null or empty list. Otherwise it sorts the caller's list in place before
     * choosing.
     */
    public static SplashScreenImage getNearSplashScreenImage(List<SplashScreenImage> imgs) {
        // 遍历所有适合的图片
        if (imgs != null && !imgs.isEmpty()) {

            Collections.sort(imgs, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareSize((SplashScreenImage) lhs, (SplashScreenImage) rhs);
                }

                public int compareSize(SplashScreenImage f1, SplashScreenImage f2) {
                    int s1 = f1.getHeight() + f1.getWidth();
                    int s2 = f2.getHeight() + f2.getWidth();
                    // Sorts descending by width plus height, so 1080x1920 (3000) comes before
                    // 720x1280 (2000).
                    return new Integer(s2).compareTo(new Integer(s1));
                }
            });

            // Sorted largest first, so the last image covering the screen is the smallest one that fits
            SplashScreenImage ap = null;
            DisplayMetrics dm = Util.getDisplayMetrics();

            int width = dm.widthPixels;
            int height = dm.heightPixels;

            for (SplashScreenImage img : imgs) {
                SplashScreenImage iScreenImage = img;
                // Keeps an image only when both its width and height are at least the screen's.
                // For a 1080x1920 screen and images 1440x2560, 1080x1920 and 720x1280, the last
                // one kept is 1080x1920.
                if (!(width > iScreenImage.getWidth() || height > iScreenImage.getHeight())) {
                    ap = iScreenImage;
                }
            }
            // When no image covers the screen, falls back to the first one after sorting, which is
            // the largest.
            if (ap == null) {
                ap = imgs.get(0);
            }

            return ap;

        }
        return null;
    }
}
