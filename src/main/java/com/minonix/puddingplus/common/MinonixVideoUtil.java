package com.minonix.puddingplus.common;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.minonix.puddingplus.AppConfig;

import java.io.File;

/**
 * Files and animations of the video screen: the recording and snapshot folders, a recording's
 * thumbnail, and the animation that flies a new snapshot into its thumbnail.
 */
public class MinonixVideoUtil {

    private static final long SNAPSHOT_ANIM_DURATION = 600;

    public static void createRecordDir() {
        new File(AppConfig.VIDEO_RECORD_CACHE_DIR).mkdirs();
        new File(AppConfig.VIDEO_SNAPSHOT_CACHE_DIR).mkdirs();
    }

    /**
     * Writes the first frame of a recording beside it, as NAME.jpg for NAME.mp4; its path, or
     * null when no frame could be read.
     */
    public static String createVideoThumbnail(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        int dot = videoPath.lastIndexOf('.');
        File thumbnail = new File((dot > videoPath.lastIndexOf('/') ? videoPath.substring(0, dot) : videoPath) + ".jpg");
        return BitmapUtil.compressQuanlity(bitmap, thumbnail) ? thumbnail.getAbsolutePath() : null;
    }

    /**
     * From the video area to the portrait thumbnail: {from x, from y, to x, to y}, the centres of
     * the two views on screen.
     */
    public static int[] getSnapshotAnimationSetParams(View videoView, View thumbnailView, boolean landscape) {
        int[] from = new int[2];
        int[] to = new int[2];
        videoView.getLocationOnScreen(from);
        thumbnailView.getLocationOnScreen(to);
        return new int[]{from[0] + videoView.getWidth() / 2, from[1] + videoView.getHeight() / 2,
                to[0] + thumbnailView.getWidth() / 2, to[1] + thumbnailView.getHeight() / 2};
    }

    /**
     * Shrinks the snapshot while moving its centre from (fromX, fromY) to (toX, toY).
     */
    public static AnimationSet getSnapshotAnimationSet(int fromX, int fromY, int toX, int toY) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0.1f, 1f, 0.1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new TranslateAnimation(0, toX - fromX, 0, toY - fromY));
        set.setDuration(SNAPSHOT_ANIM_DURATION);
        return set;
    }

    /**
     * Landscape: the snapshot shrinks towards the thumbnail at the right edge and fades.
     */
    public static AnimationSet getLandSnapshotAnimationSet() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0.1f, 1f, 0.1f,
                ScaleAnimation.RELATIVE_TO_SELF, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0.3f));
        set.setDuration(SNAPSHOT_ANIM_DURATION);
        return set;
    }
}
