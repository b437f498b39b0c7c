package com.minonix.puddingplus.common;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.minonix.applogcat.MLog;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list drawable frame by frame into an ImageView, loading one frame at a time
 * instead of all of them as AnimationDrawable does, so long full-screen animations fit in memory.
 */
public class MyAnimationDrawable {
    private static final String TAG = MyAnimationDrawable.class.getSimpleName();
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Plays the frames of the animation-list once; onStart runs before the first frame and
     * onComplete after the last one has been shown for its duration. A list without frames
     * plays nothing and never completes.
     */
    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
            final Runnable onStart, final Runnable onComplete) {
        final List<int[]> frames = readFrames(imageView.getContext(), resourceId);
        if (frames.isEmpty()) {
            return;
        }
        if (onStart != null) {
            onStart.run();
        }
        showFrame(new Handler(Looper.getMainLooper()), frames, 0, imageView, onComplete);
    }

    private static void showFrame(final Handler handler, final List<int[]> frames, final int index,
            final ImageView imageView, final Runnable onComplete) {
        if (index >= frames.size()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        imageView.setImageResource(frames.get(index)[0]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFrame(handler, frames, index + 1, imageView, onComplete);
            }
        }, frames.get(index)[1]);
    }

    /**
     * The {drawable, duration} of each item of the animation-list.
     */
    private static List<int[]> readFrames(Context context, int resourceId) {
        List<int[]> frames = new ArrayList<>();
        try {
            XmlResourceParser parser = context.getResources().getXml(resourceId);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    frames.add(new int[]{parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0),
                            parser.getAttributeIntValue(ANDROID_NS, "duration", 100)});
                }
            }
            parser.close();
        } catch (Exception e) {
            MLog.loge(TAG, "read animation " + resourceId + " failed: " + e);
        }
        return frames;
    }
}
