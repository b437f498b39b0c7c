/*
 * Fills a flow layout with tag views made by a TagAdapter and rebuilds them each time that adapter
 * reports a change. setAdapter registers this layout as the adapter's listener and builds the tags
 * at once; onChanged removes all children and asks the adapter for one view per item, wiring each
 * view's click to the tag listener with its position.
 */
package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link FlowLayout} of tags made by a {@link TagAdapter}; a tap on a tag reports the tag and
 * its position.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter keeps a single listener, so when one adapter is given to several layouts
        // only the last one is rebuilt on notifyDataChanged.
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Rebuilds every tag from the adapter.
     */
    @Override
    public void onChanged() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tag = buildTag(adapter, i);
            // The view and position are captured as finals so each click reports its own tag; the
            // tag listener is read at click time, so one set later still applies.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    /**
     * The generic helper binds T, so the item from getItem can be passed to getView of a wildcard
     * adapter without a cast.
     */
    private <T> View buildTag(TagAdapter<T> tagAdapter, int position) {
        return tagAdapter.getView(this, position, tagAdapter.getItem(position));
    }
}
