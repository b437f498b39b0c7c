/*
 * Feeds a grid from a list of EmotionData. Each cell inflates or reuses an item view, fills it
 * with the expression's picture and name, and gets a click handler that forwards the expression to
 * the registered listener.
 */
package com.minonix.puddingplus.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.EmotionData;

import java.util.List;

/**
 * Grid of the robot's expressions: picture and name; a tap hands the expression on.
 */
public class EmoticonsGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<EmotionData> emotions;
    private OnEmotionClickListener onEmotionClickListener;

    public EmoticonsGridAdapter(Context context, List<EmotionData> emotions) {
        this.inflater = LayoutInflater.from(context);
        this.emotions = emotions;
    }

    public void setOnEmotionClickListener(OnEmotionClickListener listener) {
        this.onEmotionClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid, so getItem is never called on it.
        return emotions == null ? 0 : emotions.size();
    }

    @Override
    public EmotionData getItem(int position) {
        return emotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view keeps its old contents until the lines below overwrite them.
            convertView = inflater.inflate(R.layout.item_emoticon, parent, false);
        }
        final EmotionData data = getItem(position);
        ((ImageView) convertView.findViewById(R.id.emoticon_icon)).setImageResource(data.getDrawable());
        ((TextView) convertView.findViewById(R.id.emoticon_name)).setText(data.getName());
        // A new handler is set on each bind, so a recycled view forwards its current expression,
        // not the one it showed before. The listener field is read at click time, so a listener
        // set after binding still gets taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEmotionClickListener != null) {
                    onEmotionClickListener.clickItem(data);
                }
            }
        });
        return convertView;
    }

    public interface OnEmotionClickListener {
        void clickItem(EmotionData data);
    }
}
