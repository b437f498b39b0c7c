package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the picture viewer. Its pages hold {@link TouchImageView}s: a zoomed picture pans
 * under a swipe until its edge, and only then does the swipe turn the page.
 */
public class GalleryViewPager extends MyViewPage {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
