/*
 * Shows a child's growth plan. On create it builds the adapters and asks the presenter for data. A
 * successful result fills the summary texts, a row of module bars, a radar chart of the first
 * module's tags and that module's resource rows. Tapping a bar recolours the bars and radar panel,
 * swaps in that module's chart, description and resources, and slides a triangle marker under it;
 * currentPosition and isAnimating, shared by the tap handler and the slide, make taps during a
 * slide do nothing. Resuming refreshes the child's name, age and avatar, and the share button
 * saves a screenshot of the scroll content.
 */
package com.minonix.puddingplus.growthplan.ui.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.GrowthPlanData;
import com.minonix.puddingplus.bean.GrowthPlanMod;
import com.minonix.puddingplus.bean.GrowthPlanResource;
import com.minonix.puddingplus.bean.GrowthPlanTag;
import com.minonix.puddingplus.bind.ui.activity.AddBabyInfoActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.BitmapUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.common.view.CircleImageView;
import com.minonix.puddingplus.common.view.Triangle;
import com.minonix.puddingplus.growthplan.presenter.GrowthPlanPresenter;
import com.minonix.puddingplus.growthplan.presenter.GrowthPlanPresenterImpl;
import com.minonix.puddingplus.growthplan.ui.adapter.GrowthPlanAdapter;
import com.minonix.puddingplus.growthplan.ui.adapter.GrowthPlanListAdapter;
import com.minonix.puddingplus.growthplan.ui.view.GrowthPlanView;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GrowthPlanActivity extends PlusBaseActivity
        implements GrowthPlanAdapter.AdapterCylinderClickListenner,
        GrowthPlanListAdapter.AdapterResourceClickListenner, GrowthPlanView {
    private static final String LOG_TAG = GrowthPlanActivity.class.getSimpleName();
    /**
     * Bar i uses Colors[i % 7]; alphaColor holds the same seven hues behind a 0x33 alpha prefix
     * (51 of 255, about 20% opacity) for the radar panel background and the triangle.
     */
    public static final String[] Colors = {"#ff8291", "#ffac5a", "#ffe420",
            "#8fe531", "#5af0cf", "#3cc5f9", "#e980ff"};
    public static final String[] alphaColor = {"#33ff8291", "#33ffac5a", "#33ffe420",
            "#338fe531", "#335af0cf", "#333cc5f9", "#33e980ff"};
    public static final float[] actualHeight = {0.4f, 0.3f, 0.7f, 0.2f, 0.9f, 0.5f, 1.6f};
    @Bind(R.id.bar_chart_item_layout)
    LinearLayout barChartLayout;
    @Bind(R.id.triangle)
    Triangle triangle;
    private GrowthPlanPresenter presenter;
    /**
     * Both adapters are used only to build row views, which are then copied into plain
     * LinearLayouts rather than shown by an AdapterView.
     */
    private GrowthPlanListAdapter resourceAdapter;
    private GrowthPlanAdapter adapter;
    /**
     * Index of the bar the triangle points at; moveTriangle uses it as the starting point of each
     * slide.
     */
    private int currentPosition;
    /**
     * True from the start to the end of a triangle slide; bar taps are ignored while it is set.
     */
    private boolean isAnimating;
    @Bind(R.id.ll_resource)
    LinearLayout mLlResource;
    @Bind(R.id.radarchart)
    RadarChart mRadarChart;
    @Bind(R.id.tv_growth_special)
    TextView mTvSpecial;
    @Bind(R.id.tv_earyly_edu)
    TextView mTvEarlyEdu;
    @Bind(R.id.tv_radar_tes)
    TextView mTvRadarDes;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_age)
    TextView mTvAge;
    @Bind(R.id.profile_image)
    CircleImageView mCircleImageAvatar;
    @Bind(R.id.my_scroll)
    ScrollView myScroll;
    @Bind(R.id.ll_growth_plan)
    LinearLayout mLlGrowthPlan;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;
    @Bind(R.id.error_msg)
    TextView errorMsg;
    @Bind(R.id.im_back)
    ImageView mImBack;
    @Bind(R.id.im_share)
    ImageView mShareBtn;
    @Bind(R.id.ll_radar)
    LinearLayout mLlRadar;
    @Bind(R.id.setting_icon)
    ImageView settingIcon;

    /**
     * Starts the screen without extras; everything shown is fetched or read from account data.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, GrowthPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before the load so adapter and resourceAdapter exist when the result
        // arrives; loadGrowthPlanData also needs presenter to be non-null at this point.
        initViews();
        loadGrowthPlanData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_growth_plan;
    }

    @Override
    protected void attachPresenter() {
        presenter = new GrowthPlanPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        // With presenter nulled, loadGrowthPlanData must not be called after detaching.
        presenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on the baby info screen opened from here appear
        // when the user comes back.
        refreshBabyInfo();
    }

    private void initViews() {
        adapter = new GrowthPlanAdapter(this);
        adapter.setInterface(this);
        resourceAdapter = new GrowthPlanListAdapter(this, this);
        triangle.setColor(Color.parseColor(alphaColor[0]));
        myScroll.smoothScrollTo(0, 0);
    }

    private void refreshBabyInfo() {
        BabyInfoData babyInfoData
                = AccountUtil.getCurrentBabyInfoData(AccountUtil.getCurrentMasterId());
        // With no stored baby info, name, age and avatar keep whatever they showed before.
        if (null != babyInfoData) {
            mTvName.setText(TextUtils.isEmpty(babyInfoData.getNickname())
                    ? "" : babyInfoData.getNickname());
            mTvAge.setText(TextUtils.isEmpty(babyInfoData.getAge())
                    ? "" : babyInfoData.getAge());
            ImageLoadUtil
                    .setCropBitmap(TextUtils.isEmpty(babyInfoData.getImg())
                                    ? "" : babyInfoData.getImg(),
                            mCircleImageAvatar, R.drawable.icon_growth_plan_avatar);
            MLog.logi("test", "growthplan image = " + babyInfoData.getImg());
        }
    }

    @Override
    public void onCylinderAdapterOnClick(int position) {
        try {
            // Tapping the bar already selected, or any bar while the triangle is sliding, does
            // nothing.
            if (position == currentPosition || isAnimating) {
                return;
            }
            highlightBar(position);
            // position % length stays below the colour count, so colours repeat after seven bars.
            mLlRadar.setBackgroundColor(Color.parseColor(alphaColor[position % alphaColor.length]));
            // Bar positions match adapter item positions because showBars added one view per
            // module in list order.
            GrowthPlanMod growthPlanMod = (GrowthPlanMod) adapter.getItem(position);
            showRadarDescription(growthPlanMod.getDes());
            showRadarChart(Color.parseColor(Colors[position % Colors.length]),
                    growthPlanMod.getTags());
            showResources(growthPlanMod.getResources());
            // Order matters: moveTriangle reads the old currentPosition to compute the slide
            // distance, so the new position is stored only afterwards.
            moveTriangle(position);
            currentPosition = position;
        } catch (Exception e) {

        }
    }

    @Override
    public void onResourceItemOnClick(GrowthPlanResource resource) {
        PlayPageActivity.startPlayPageActivityGrowthPlan(this, resource.buildHomePageCenterData(),
                "");
    }

    private void showResources(List<GrowthPlanResource> growthPlanResources) {
        // Rows are rebuilt from scratch: old children are removed and each row is created with a
        // null convertView, so nothing is reused between modules.
        resourceAdapter.setList(growthPlanResources);
        mLlResource.removeAllViews();
        for (int i = 0; i < resourceAdapter.getCount(); i++) {
            mLlResource.addView(resourceAdapter.getView(i, null, null));
        }
    }

    private void showRadarChart(int color, List<GrowthPlanTag> growthPlanTags) {
        // A null tag list leaves the chart showing the previous module's data.
        if (null != growthPlanTags) {
            mRadarChart = (RadarChart) findViewById(R.id.radarchart);
            mRadarChart.getYAxis().setEnabled(false);
            mRadarChart.setDescription("");
            mRadarChart.setWebLineWidthInner(0);
            mRadarChart.setWebColor(Color.parseColor("#9b9b9b"));

            Legend l = mRadarChart.getLegend();
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            l.setXEntrySpace(6f);
            l.setYEntrySpace(6f);

            l.setEnabled(false);

            XAxis xAxis = mRadarChart.getXAxis();
            xAxis.setTextSize(13f);
            xAxis.setTextColor(Color.parseColor("#9b9b9b"));

            YAxis yAxis = mRadarChart.getYAxis();
            // The second argument forces exactly one y-axis label per tag, though
            // setDrawLabels(false) below hides them.
            yAxis.setLabelCount(growthPlanTags.size(), true);
            yAxis.setTextSize(8f);
            yAxis.setStartAtZero(true);
            yAxis.setDrawLabels(false);

            int count = growthPlanTags.size();

            ArrayList<Entry> entries1 = new ArrayList<Entry>();
            RadarDataSet set1 = new RadarDataSet(entries1, "");
            ArrayList<String> xVals = new ArrayList<String>();
            int pos = 0;
            // Each tag's value becomes an entry whose x index is its place in the list, matching
            // the label at the same index in xVals; for example tags [A=3, B=5] give entries (3,0)
            // and (5,1) with labels [A, B].
            for (GrowthPlanTag tag : growthPlanTags) {
                entries1.add(new Entry(tag.getVal(), pos));
                xVals.add(tag.getName());
                pos++;
            }
            set1.setColor(color);
            set1.setFillColor(color);
            set1.setDrawFilled(true);
            set1.setDrawValues(false);
            set1.setLineWidth(0f);
            // 127 of 255 fills the polygon at about half opacity over the web lines.
            set1.setFillAlpha(127);

            ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
            sets.add(set1);

            RadarData data = new RadarData(xVals, sets);
            data.setValueTextSize(8f);
            data.setDrawValues(false);

            mRadarChart.setData(data);
            mRadarChart.invalidate();

        }
    }

    private void setModules(List<GrowthPlanMod> modules, int currentIndex) {
        adapter.setList(modules);
        // The selection index is set on the adapter before showBars asks it for the bar views.
        adapter.setSelect(currentIndex);
        showBars(modules);
    }

    private void highlightBar(int position) {
        // Each child's tag is cast to GrowthPlanAdapter.ViewHolder, so every view in
        // barChartLayout must carry one.
        int count = barChartLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            GrowthPlanAdapter.ViewHolder holder = (GrowthPlanAdapter.ViewHolder) barChartLayout
                    .getChildAt(i).getTag();
            // Bar i takes Colors[i % length], so colours repeat after seven bars.
            int color = Color.parseColor(Colors[i % Colors.length]);
            // The chosen bar gets its colour on both line and name, and every other bar is reset
            // to a white line and grey text, so the old highlight is cleared without being
            // tracked.
            if (position == i) {
                holder.hirLine.setBackgroundColor(color);
                holder.headName.setTextColor(color);
            } else {
                holder.hirLine.setBackgroundColor(Color.WHITE);
                holder.headName.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            }
        }

    }

    private void showBars(List<GrowthPlanMod> modules) {
        if (null != modules) {
            // A null list keeps the existing bars, while an empty list clears them.
            barChartLayout.removeAllViews();
            for (int i = 0; i < modules.size(); i++) {
                barChartLayout.addView(adapter.getView(i, null, null));
            }
        }

    }

    private void resetTriangle() {
        // The offset is half an item width minus Util.dip2px(11); for example a 120px item with
        // that call returning 33 gives 60 - 33 = 27px.
        int toX = adapter.getItemWidth() / 2 - Util.dip2px(getApplicationContext(),
                11);
        // A zero duration applies the shift at once, and translationXBy adds it to the current
        // translation.
        triangle.animate().translationXBy(toX).setDuration(0).start();
        currentPosition = 0;
    }

    private void moveTriangle(int position) {
        if (isAnimating || position == currentPosition) {
            return;
        }
        triangle.setColor(Color.parseColor(alphaColor[position % alphaColor.length]));
        // Slides by item width times the bar distance over 500ms; for example with 100px items,
        // bar 1 to bar 4 moves 300px right and bar 4 to bar 0 moves 400px left.
        triangle.animate().translationXBy(adapter.getItemWidth() * (position - currentPosition))
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Raised when the slide starts and lowered when it ends, so
                        // onCylinderAdapterOnClick ignores taps for the length of the slide.
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).setDuration(500).start();
    }

    private void showSpecialAndEduTexts(String special, String edu) {
        // Empty strings leave the previous text in place rather than blanking the views.
        if (!TextUtils.isEmpty(special)) {
            mTvSpecial.setText(special);
        }
        if (!TextUtils.isEmpty(edu)) {
            mTvEarlyEdu.setText(edu);
        }
    }

    private void showRadarDescription(String des) {
        if (!TextUtils.isEmpty(des)) {
            mTvRadarDes.setText(des);
        }
    }

    private void showGrowthPlanData(GrowthPlanData data) {
        if (null == data || null == data) {
            return;
        }
        showSpecialAndEduTexts(data.getDes(), data.getTips());

        List<GrowthPlanMod> modules = data.getMod();
        // The first module is selected after every load, and its chart uses Colors[0] to match the
        // first bar's highlight.
        setModules(modules, 0);

        if (null != modules && !modules.isEmpty()) {
            GrowthPlanMod module = modules.get(0);
            if (null != module) {
                showRadarChart(Color.parseColor(Colors[0]), module.getTags());
                showRadarDescription(module.getDes());
                showResources(module.getResources());
            }
        }
        // resetTriangle runs even when the module list is null or empty.
        resetTriangle();
    }

    private void loadGrowthPlanData() {
        presenter.getGrowthPlanData();
    }

    @Override
    public void getGrowthPlanDataSuccess(GrowthPlanData data) {
        mLlGrowthPlan.setVisibility(View.VISIBLE);
        // A result arriving while the activity is finishing is not drawn.
        if (Util.isActivityFinishing(this)) {
            return;
        }
        showGrowthPlanData(data);
    }

    @Override
    public void getGrowthPlanDataError(ApiException ae) {
        if (Util.isActivityFinishing(this)) {
            return;
        }
        // On failure the content area is swapped for the empty layout carrying a network error
        // message.
        mLlGrowthPlan.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        errorMsg.setText(R.string.not_bad_net_error);
    }

    @OnClick({R.id.im_back, R.id.im_share, R.id.profile_image, R.id.setting_icon})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_share:
                // The whole scroll view is captured as a bitmap and saved; a null path skips both
                // the media scan and the toast.
                String savePic = BitmapUtil.savePic(BitmapUtil.getBitmapByView(myScroll));
                if (null != savePic) {
                    File file = new File(savePic);
                    Intent localIntent = new Intent(
                            "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri localUri = Uri.fromFile(file);
                    localIntent.setData(localUri);
                    GrowthPlanActivity.this.sendBroadcast(localIntent);
                    Toast.makeText(getApplicationContext(), "截图已保存到/savePic相册中",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.profile_image:
            case R.id.setting_icon:
                // The avatar and the settings icon both open the baby info screen with the same
                // argument, 2.
                AddBabyInfoActivity.startAddBabyInfoActivity(this, 2);
                break;
            default:
                break;
        }
    }
}
