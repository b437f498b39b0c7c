/*
 * Binds a list of MasterDetail records to rows of item_masterlist, each showing a name, a settings
 * button and a battery indicator drawn on a CircleView. The row whose id equals currentMasterId is
 * highlighted, and its settings icon opens the settings screen. setData refreshes currentMasterId
 * from AccountUtil, while setCurrentMasterId overrides it only until the next setData. getView
 * picks one of three indicator states: offline; online and charging, which spins below 100%; or
 * online on battery, with an arc and colours set by charge band. Any exception during binding is
 * swallowed, and the row stays only partly bound.
 */
package com.minonix.pudding.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minonix.pudding.R;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.Util;
import com.minonix.pudding.view.CircleView;

import java.util.List;

public class HomePageLeftAdapter extends BaseAdapter {

    private List<MasterDetail> masterList;

    private LayoutInflater inflater = null;

    private Context context;

    /**
     * Compared with MasterDetail.getId to choose the highlighted row; when null or empty, no row
     * is highlighted.
     */
    private String currentMasterId;

    public static class ViewHolder {
        public ImageView mImageView1;
        public TextView mTextView1;
        public ImageView imageSetting;
        public ImageView imageViewCharge;
        public CircleView circleView;
        public RelativeLayout rlOnline;
        public RelativeLayout rlOffline;
    }

    public HomePageLeftAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCurrentMasterId(String currentMasterId) {
        this.currentMasterId = currentMasterId;
    }

    public void setData(List<MasterDetail> masterList) {
        this.masterList = masterList;
        // Replaces any value given earlier through setCurrentMasterId.
        currentMasterId = AccountUtil.getCurrentMasterId();
    }

    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows and getItem returns null.
        return masterList == null ? 0 : masterList.size();
    }

    @Override
    public Object getItem(int position) {
        return masterList == null ? null : masterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_masterlist, null);

            holder = new ViewHolder();
            holder.mImageView1 = (ImageView) convertView.findViewById(R.id.item_iv1);
            holder.mTextView1 = (TextView) convertView.findViewById(R.id.item_tv1);
            holder.imageSetting = (ImageView) convertView.findViewById(R.id.im_setting);
            holder.circleView = (CircleView) convertView.findViewById(R.id.circleview);
            holder.imageViewCharge = (ImageView) convertView.findViewById(R.id.im_charge);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Any failure from here to the end of binding, including an index past the list, lands
            // in the empty catch block.
            final MasterDetail detail = masterList.get(position);

            holder.mTextView1.setText(detail.getName());
            // TextUtils.isEmpty also covers null, so equals is never called on a null id.
            if (!TextUtils.isEmpty(currentMasterId) && currentMasterId.equals(detail.getId())) {
                holder.mTextView1.setBackgroundResource(R.drawable.bg_pudding_selected);
                holder.mTextView1.setTextColor(context.getResources().getColor(R.color.white));

                holder.imageSetting.setVisibility(View.VISIBLE);
                // The listener casts the constructor's context to Activity, so a tap throws
                // ClassCastException unless the adapter was built with an Activity.
                holder.imageSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.startSettingNomalActivity((Activity) context);
                    }
                });
            } else {
                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable; clearing it removes a highlight left on a recycled row.
                if (Build.VERSION.SDK_INT >= 16) {
                    holder.mTextView1.setBackground(null);
                } else {
                    holder.mTextView1.setBackgroundDrawable(null);
                }
                holder.mTextView1.setTextColor(context.getResources().getColor(R.color.color_60_white));

                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                holder.imageSetting.setVisibility(View.INVISIBLE);
            }
            if (detail.isOnline()) {
                int battery = detail.getBattery();

                // Either flag counts as charging; the plain battery icon is hidden and the charge
                // icon shown.
                if (detail.isPowerSupply() ||detail.isPower()) {
                    holder.mImageView1.setVisibility(View.GONE);
                    holder.imageViewCharge.setVisibility(View.VISIBLE);

                    // A full charge stops any spin and draws the complete 360-degree ring in
                    // opaque white.
                    if (battery == 100) {
                        holder.circleView.clearAnimation();
                        holder.imageViewCharge.setImageResource(R.drawable.charge);
                        holder.circleView.setProgress(360);
                        holder.circleView.setOuterColor(0xffffffff);

                        holder.circleView.setDotBitmapResource(R.drawable.charge_battery_dot);
                    } else {
                        // A new animation starts only when none is attached, so rebinding a
                        // charging row does not restart the spin.
                        if (holder.circleView.getAnimation() == null) {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_roating_charge);
                            LinearInterpolator lin = new LinearInterpolator();
                            animation.setInterpolator(lin);
                            holder.circleView.startAnimation(animation);
                        }

                        holder.imageViewCharge.setImageResource(R.drawable.charge);
                        holder.circleView.setDotBitmapResource(R.drawable.charge_battery_dot);

                        // Colour 0 is fully transparent ARGB, so no outer ring colour is drawn
                        // while charging.
                        holder.circleView.setOuterColor(0);
                    }
                } else {
                    // Clears any spin a recycled view may have kept from a charging row.
                    holder.circleView.clearAnimation();

                    holder.mImageView1.setVisibility(View.VISIBLE);
                    holder.imageViewCharge.setVisibility(View.GONE);

                    // Float division keeps fractions; for example, battery 45 gives 360 × 0.45 =
                    // 162 degrees, whereas integer 45 / 100 would give 0.
                    float angle = 360 * (battery / 100.0f);
                    holder.circleView.setProgress(angle);
                    // When none of the three Util checks matches, the icon, ring colour and dot
                    // keep whatever the view had before.
                    if (Util.isLowBarrery(battery)) {
                        holder.mImageView1.setImageResource(R.drawable.low_battery);
                        holder.circleView.setOuterColor(0xFFFA5759);

                        holder.circleView.setDotBitmapResource(R.drawable.low_battery_dot);
                    } else if (Util.isMidBarrery(battery)) {
                        holder.mImageView1.setImageResource(R.drawable.mid_battery);
                        holder.circleView.setOuterColor(0xFFF0C857);

                        holder.circleView.setDotBitmapResource(R.drawable.mid_battery_dot);
                    } else if (Util.isHeightBarrery(battery)) {
                        holder.mImageView1.setImageResource(R.drawable.full_battery);
                        holder.circleView.setOuterColor(0xFF6AC553);

                        holder.circleView.setDotBitmapResource(R.drawable.full_battery_dot);
                    }
                }

            } else {
                // Offline rows show the not-online image, a transparent ring and no spin, and the
                // progress value is left unchanged.
                holder.circleView.clearAnimation();
                holder.mImageView1.setVisibility(View.GONE);
                holder.imageViewCharge.setVisibility(View.VISIBLE);
                holder.imageViewCharge.setImageResource(R.drawable.battery_not_online);
                holder.circleView.setOuterColor(0);
                holder.circleView.setDotBitmapResource(0);
            }
        } catch (Exception e) {
        }

        // The view is returned even when binding threw, so the list always gets a row.
        return convertView;
    }
}
