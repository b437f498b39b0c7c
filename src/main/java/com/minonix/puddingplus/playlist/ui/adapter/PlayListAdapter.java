/*
 * Fills play list rows from a list of HomePageCenterData, inflating a row view only when there is
 * none to reuse. Each row gets its 1-based number, its title, a formatted length for "leaf" items
 * only, and a playing mark. The mark comes from PlayUtil.isPlaying, which compares against the
 * stored "category_resource" id. Rows with pid 0 borrow the id of the list set through
 * setParentHomedata, so that setter should run before rows are drawn.
 */
package com.minonix.puddingplus.playlist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a play list: number, title and length of each resource, with a mark on the one the
 * robot is playing. A sub-list row ("tag") shows no length.
 */
public class PlayListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<HomePageCenterData> data = new ArrayList<>();
    private HomePageCenterData parentData;

    public PlayListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<HomePageCenterData> data) {
        // A null list becomes an empty one, so getCount returns 0 and getView is never asked for a
        // row.
        this.data = data == null ? new ArrayList<HomePageCenterData>() : data;
    }

    /**
     * The list itself; its id stands in for the category of rows that carry none.
     */
    public void setParentHomedata(HomePageCenterData parentData) {
        this.parentData = parentData;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HomePageCenterData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, as the rows carry no separate key here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated; every field below is set on each call, so a reused row
        // keeps nothing from the item it showed before.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_playlist, parent, false);
        }
        HomePageCenterData item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_index)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        TextView length = (TextView) convertView.findViewById(R.id.tv_length);
        // The act test ignores case; any other act, or null, writes "" so a reused row does not
        // keep the length of an earlier leaf.
        length.setText("leaf".equalsIgnoreCase(item.getAct()) ? DateUtil.formatPlayTotalTime(item.getLength()) : "");
        // With pid 0, parent id 12 and item id 5, the row is checked against "12_5"; without a
        // parent it stays "0_5".
        int categoryId = item.getPid() == 0 && parentData != null ? parentData.getId() : item.getPid();
        ImageView playing = (ImageView) convertView.findViewById(R.id.iv_playing);
        // INVISIBLE rather than GONE keeps the icon's space in the row, so rows keep their layout
        // whether marked or not.
        playing.setVisibility(PlayUtil.isPlaying(categoryId, item.getId()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
