/*
 * Binds a growing list of HomePageCenterData to recycled play-list rows. Callers append pages with
 * addAll, turn covers on with setCanLoadImage and register a PlayListFragmentCallBack. getView
 * then fills each row from the item at its position and asks PlayUtil, row by row, whether that
 * item is playing. A tap on the stop view hands the row's item to the callback.
 */
package com.minonix.puddingplus.video.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the video screen's play list: cover (category pages only), title, and a stop button on
 * the row the robot is playing.
 */
public class PlayListFragmentAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<HomePageCenterData> items = new ArrayList<>();
    /**
     * Starts false, so covers stay hidden until it is set; the setter does not refresh the list,
     * so a change shows only on rows bound afterwards.
     */
    private boolean canLoadImage;
    private PlayListFragmentCallBack callBack;

    public PlayListFragmentAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCanLoadImage(boolean canLoadImage) {
        this.canLoadImage = canLoadImage;
    }

    public void setOnPlayListFragentListener(PlayListFragmentCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Appends to what is already held and never clears; a null list is ignored without a refresh.
     */
    public void addAll(List<HomePageCenterData> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /** Height of one row in pixels. */
    public int getmItemHeight() {
        return activity.getResources().getDimensionPixelSize(R.dimen.video_play_list_item_height);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_play_list, parent, false);
        }
        final HomePageCenterData data = items.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        // Both the flag and a non-empty URL are needed; hiding the view otherwise keeps a recycled
        // row from showing the cover of the item it held before.
        if (canLoadImage && !TextUtils.isEmpty(data.getUrl())) {
            cover.setVisibility(View.VISIBLE);
            ImageLoadUtil.showImageForUrl(data.getUrl(), cover);
        } else {
            cover.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(data.getTitle());
        View stop = convertView.findViewById(R.id.iv_stop);
        // Worked out again on every bind, so the stop view only moves to a new row once the list
        // is redrawn.
        stop.setVisibility(PlayUtil.isPlaying(data.getPid(), data.getId()) ? View.VISIBLE : View.GONE);
        // A fresh listener per bind captures this position's item, so a recycled row stops the
        // item it now shows; with no callback set the tap does nothing.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onStop(data);
                }
            }
        });
        return convertView;
    }

    public interface PlayListFragmentCallBack {
        void onStop(HomePageCenterData data);
    }
}
