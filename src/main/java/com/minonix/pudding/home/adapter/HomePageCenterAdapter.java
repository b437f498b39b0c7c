/*
 * Binds a list of home-page entries to rows of item_homepage_content, each showing a thumbnail
 * loaded through PicLoader, a title and a "new" badge. setData must be called before the list asks
 * for a count, because getCount reads dataList without a null check. Every view that getView
 * returns is also appended to childrenViews, which getAllChildrenView hands to callers. Whether
 * the badge shows depends on the entry's act string, DBUtil.isDIYGuide() and a per-feature
 * preference flag that defaults to true.
 */
package com.minonix.pudding.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.pudding.R;
import com.minonix.pudding.home.model.HomePageCenterData;
import com.minonix.pudding.imageloader.PicLoader;
import com.minonix.pudding.util.DBUtil;
import com.minonix.pudding.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePageCenterAdapter extends BaseAdapter {
    private List<HomePageCenterData> dataList;
    private LayoutInflater inflater = null;
    private Context context;

    /**
     * Placeholder drawables passed to PicLoader, picked by row position modulo the array length,
     * so rows cycle through the three icons.
     */
    private int[] defaultIcons = new int[3];

    /**
     * Grows by one on every getView call, including recycled views and repeated binds of the same
     * row, so one View can appear several times.
     */
    private List<View> childrenViews;

    public static class ViewHolder {
        public ImageView mImageView; //图标
        public ImageView mImageViewNew; //New 图标
        public TextView mTextView;
    }

    public HomePageCenterAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.defaultIcons[0] = R.drawable.icon_home_default_01;
        this.defaultIcons[1] = R.drawable.icon_home_default_02;
        this.defaultIcons[2] = R.drawable.icon_home_default_03;
        this.childrenViews = new ArrayList<View>();

    }

    public void setData(List<HomePageCenterData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row caches its child views in a ViewHolder stored as the tag, and recycled rows
        // read them back instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homepage_content, null);

            holder = new ViewHolder();
            holder.mImageViewNew = (ImageView) convertView.findViewById(R.id.item_iv_new);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.item_iv);
            holder.mTextView = (TextView) convertView.findViewById(R.id.item_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HomePageCenterData data = dataList.get(position);

        // For example, position 4 gives 4 % 3 = 1, which selects icon_home_default_02 as the
        // fallback.
        PicLoader.getInstance().loadImage(holder.mImageView, data.getThumb(), defaultIcons[(position % (defaultIcons.length))]);
        holder.mTextView.setText(data.getTitle());

        // The badge is hidden first because a recycled row may still be showing it from its
        // previous item.
        holder.mImageViewNew.setVisibility(View.GONE);
        // Each of the three checks compares act ignoring case, and at most one of them can match a
        // given entry.
        if ("morningcall".equalsIgnoreCase(data.getAct())) {
            if (DBUtil.isDIYGuide() && SharedPreferencesUtil.getBooleanValue("SP_MORNIGCALL_NEED_SHOW", true)) {
                holder.mImageViewNew.setVisibility(View.VISIBLE);
            }
        }

        if ("bedtime".equalsIgnoreCase(data.getAct())) {
            if (DBUtil.isDIYGuide() && SharedPreferencesUtil.getBooleanValue("SP_BEDTIME_NEED_SHOW", true)) {
                holder.mImageViewNew.setVisibility(View.VISIBLE);
            }
        }

        if ("inter_story".equalsIgnoreCase(data.getAct())) {
            if (DBUtil.isDIYGuide() && SharedPreferencesUtil.getBooleanValue("SP_INTERACTIVE_STORY_SHOW", true)) {
                holder.mImageViewNew.setVisibility(View.VISIBLE);
            }
        }

        childrenViews.add(convertView);
        return convertView;
    }

    public List<View> getAllChildrenView() {
        return childrenViews;
    }
}
