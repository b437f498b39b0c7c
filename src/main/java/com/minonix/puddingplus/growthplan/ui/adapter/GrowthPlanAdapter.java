/*
 * Shows growth-plan items as a row of coloured bars in an AdapterView, each bar with a name label
 * and a height set by the item's value. The caller first passes the items to setList, which also
 * splits the screen width into equal bar widths. Selection is kept in the items' own checked
 * flags: setSelect sets them, and getView reads them to colour the selected bar's line and label.
 * Taps are passed on to one registered listener as the bar's position.
 */
package com.minonix.puddingplus.growthplan.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.GrowthPlanMod;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.growthplan.ui.activity.GrowthPlanActivity;

import java.util.ArrayList;
import java.util.List;

public class GrowthPlanAdapter extends BaseAdapter {
    private Context         context;
    /**
     * Starts as an empty list. setList then replaces it with the caller's own list, not a copy, so
     * setSelect changes the caller's items.
     */
    private List<GrowthPlanMod> modList;
    /**
     * Width in pixels of every bar. It stays 0 until setList gets a non-empty list.
     */
    private int                 itemWidth;

    public GrowthPlanAdapter(Context context) {
        this.context = context;
        modList = new ArrayList<>();
    }

    public void setList(List<GrowthPlanMod> list) {
        // A null or empty list is ignored, which keeps the earlier items and width and also avoids
        // a division by zero below.
        if (list != null && !list.isEmpty()) {
            modList = list;
            // The screen width minus a 50 dp margin is split equally, e.g. 1080 px minus 150 px
            // (at density 3) over five items gives 186 px each.
            itemWidth = (int) ((Util.getDisplayMetrics().widthPixels - Util.dip2px(context, 50)) / modList.size() * 1.0f);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so changes made through it show up on the next redraw.
     */
    public List<GrowthPlanMod> getItem() {
        return modList;
    }

    /**
     * Clears every item's flag and then marks the one at position. A position out of range leaves
     * nothing selected.
     */
    public void setSelect(int position) {
        for (int i = 0; i < modList.size(); i++) {
            if (i == position) {
                modList.get(i).setChecked(true);
            }
            else
                modList.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    public int getCount() {
        return modList.size();
    }

    @Override
    public Object getItem(int position) {
        return modList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bar_chart_item, null);
            viewHolder.headName = (TextView) convertView.findViewById(R.id.head_name);
            viewHolder.actualHeight = convertView.findViewById(R.id.actual_height);
            viewHolder.hirLine = convertView.findViewById(R.id.hir_line);
            viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GrowthPlanMod growthPlanMod = modList.get(position);
        // Colors repeat after seven bars, as in GrowthPlanActivity.
        int color = Color.parseColor(GrowthPlanActivity.Colors[position % GrowthPlanActivity.Colors.length]);
        viewHolder.headName.setText(growthPlanMod.getName());
        viewHolder.actualHeight.setBackgroundColor(color);
        ViewGroup.LayoutParams params = viewHolder.actualHeight.getLayoutParams();
        // The bar is scaled so that a value of 100 gives 144 dp. For example, a value of 50 gives
        // 72 dp, which is 216 px at density 3.
        params.height = dip2px(context, 144f * growthPlanMod.getVal() / 100f);
        viewHolder.actualHeight.setLayoutParams(params);
        if (growthPlanMod.isChecked()) {
            viewHolder.hirLine.setBackgroundColor(color);
            viewHolder.headName.setTextColor(color);
        }
        else {
            viewHolder.hirLine.setBackgroundColor(Color.WHITE);
            viewHolder.headName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
        }
        // The width is set again on every bind, so recycled views pick up the value from the
        // latest setList.
        LinearLayout.LayoutParams rltLp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        viewHolder.rlItem.setLayoutParams(rltLp);
        // The click reports the position this view is bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cylinderClickListener != null)
                    cylinderClickListener.onCylinderAdapterOnClick(position);
            }
        });
        return convertView;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. For example, 72 dp at density
     * 3 is 216.5, which becomes 216.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public class ViewHolder {
        public TextView headName;
        public View     actualHeight;
        public View     hirLine;
        public RelativeLayout rlItem;
    }

    /**
     * Can be null, in which case taps on a bar are ignored.
     */
    private AdapterCylinderClickListenner cylinderClickListener;

    public void setInterface(AdapterCylinderClickListenner cylinderClickListener) {
        this.cylinderClickListener = cylinderClickListener;
    }

    public interface AdapterCylinderClickListenner {
        void onCylinderAdapterOnClick(int adapterSelectCylinderTag);
    }
}
