package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling, so the play list can fade its title and load the next
 * page at the bottom.
 */
public class PlayListScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    private OnScrollChangedListener listener;

    public PlayListScrollView(Context context) {
        super(context);
    }

    public PlayListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            listener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
