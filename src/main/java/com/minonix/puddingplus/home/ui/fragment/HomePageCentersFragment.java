/*
 * Shows the home page centre as a four-column grid whose rows the presenter builds from
 * HomePageData, and it routes taps from the adapter to other screens. Data comes from newInstance
 * arguments or refreshAdapter, and setItems asks the presenter for rows and hands them to the
 * adapter. Achievement taps open the achievement screen only when a baby profile exists for the
 * current master id; otherwise a dialog offers to add one. The fragment registers on the default
 * EventBus in onCreate and unregisters in onDestroy, and any String event redraws the grid.
 */
package com.minonix.puddingplus.home.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.base.BaseFragment;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.achievement.ui.activity.AchievementActivity;
import com.minonix.puddingplus.bean.HomePageCateItem;
import com.minonix.puddingplus.bean.HomePageData;
import com.minonix.puddingplus.bind.ui.activity.AddBabyInfoActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.puddingplus.growthplan.ui.activity.GrowthPlanActivity;
import com.minonix.puddingplus.home.presenter.HomePageCentersFragmentPresenter;
import com.minonix.puddingplus.home.presenter.HomePageCentersFragmentPresenterImpl;
import com.minonix.puddingplus.home.ui.activity.AllResourceSelectActivity;
import com.minonix.puddingplus.home.ui.adapter.HomePageCentersAdapter;
import com.minonix.puddingplus.home.ui.view.HomePageCentersFragmentView;
import com.minonix.puddingplus.lesson.ui.activity.CourseDetailsActivity;
import com.minonix.puddingplus.lesson.ui.activity.LessonActivity;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomePageCentersFragment extends BaseFragment implements
        HomePageCentersAdapter.OnHomePageAdapterCallBack, HomePageCentersFragmentView{


    public static final String TAG = HomePageCentersFragment.class.getSimpleName();

    /**
     * Created in attachPresenter and nulled in detachPresenter, and buildItems uses it unchecked,
     * so rows can only be built while it is attached.
     */
    private HomePageCentersFragmentPresenter presenter;

    @Bind(R.id.recycle_view)
    RecyclerView recycleView;

    private HomePageCentersAdapter adapter;

    /**
     * Passed to the presenter as it is, so it may be null when the fragment has no arguments.
     */
    private HomePageData homePageData;

    private OnFragmentInteractionListener listener;

    /**
     * Kept while showing and nulled by its dismiss listener, so the next showBabyInfoDialog builds
     * a fresh dialog.
     */
    private CustomDialog dialog;

    public static HomePageCentersFragment newInstance(HomePageData homePageData) {
        HomePageCentersFragment fragment = new HomePageCentersFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_data", homePageData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homePageData = (HomePageData) getArguments().getSerializable("key_data");
        }
        // The isRegistered check avoids registering the same instance twice, which greenrobot
        // EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycleView();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_homepage_centers;
    }

    @Override
    protected void attachPresenter() {
        presenter = new HomePageCentersFragmentPresenterImpl(getActivity());
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private void setupRecycleView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        adapter = new HomePageCentersAdapter(this);
        recycleView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, types [0,1,1,1,1,4] give a full-width first row, four one-cell
                // items on the second row, and the last item wrapping to a third row.
                int type = adapter.getItem(position).getType();
                // Item types 1 and 4 take one cell, all others span the whole row
                switch (type) {
                    case 1:
                    case 4: {
                        return 1;
                    }
                }
                return 4;
            }
        });
        setItems();
    }

    /**
     * The adapter is null before onViewCreated and after onDestroy, so calls then are ignored.
     */
    public void setItems() {
        if (adapter != null) {
            adapter.setItems(buildItems());
        }
    }

    /**
     * While the activity is finishing, the new data is dropped instead of stored.
     */
    public void refreshAdapter(HomePageData homePageData) {
        if(!Util.isActivityFinishing(getActivity())) {
            this.homePageData = homePageData;
            setItems();
        }
    }


    private List<HomePageCentersAdapter.HomepageItem> buildItems() {
        return presenter.buildItems(homePageData);
    }


    /**
     * This returns without showing anything if the dialog is already up or the activity is
     * finishing, and it needs an attached activity because getActivity is dereferenced.
     */
    private void showBabyInfoDialog() {
        if (dialog == null) {
            dialog = new CustomDialog(getActivity());
        }
        if (dialog.isShowing() || getActivity().isFinishing()) {
            return;
        }
        dialog.setTitle(R.string.title_notify);
        dialog.setMessage(R.string.has_not_set_babyinfo);
        dialog.setConfirm(BaseApplication.mApp.getString(R.string.butn_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAddBabyInfo();
                    }
                });
        dialog.setCancel(getActivity().getString(R.string.butn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing triggers the dismiss listener below, which clears the field.
                HomePageCentersFragment.this.dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This refers to the fragment's field, not the callback's dialog parameter, and
                // clearing it lets the next call build a new dialog.
                HomePageCentersFragment.this.dialog = null;
            }
        });
        dialog.show();
    }

    private void trackModuleClick(String id) {
    }

    private void trackAllClick(String moudleId) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.logi(TAG, "HomePageCenterFragment onDestroy called...");
        adapter = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Any showing dialog is dismissed first, and the reference is then dropped even when the
        // dismiss listener has already cleared it.
        dialog = null;
        // This pairs with the registration in onCreate, so no events reach the fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks run in this order: growth plan, baby achievement, bilingual, and otherwise the
     * all-resource screen for that title item. Only the last path calls trackAllClick.
     */
    @Override
    public void onAllClick(HomePageCentersAdapter.HomepageTitleItem homepageItem) {
        if(!Util.isActivityFinishing(getActivity())) {
            if(homepageItem.isGrowthPlan()) {
                    GrowthPlanActivity.launch(getActivity());
            }else if(homepageItem.isBabyAchievement()) {
               // The same profile check is used in onAchievementItemClick, and without a profile
               // the user is offered the add-profile dialog.
               if(AccountUtil.getCurrentBabyInfoData(AccountUtil.getCurrentMasterId()) != null) {
                   AchievementActivity.launch(getActivity());
               } else {
                   showBabyInfoDialog();
               }

            } else if(homepageItem.isBilingual()) {
                LessonActivity.launch(getActivity());
            } else {
                trackAllClick("" + homepageItem.getId());
                AllResourceSelectActivity.launch(getActivity(), homepageItem);
            }

        }
    }

    @Override
    public void onIconClick(HomePageCateItem homePageCateItem) {
        if(!Util.isActivityFinishing(getActivity())) {
            // Resource items open the play page directly, and all others go through
            // PlayUtil.startPlayStatus after trackModuleClick.
            if (homePageCateItem.isResource()) {
                PlayPageActivity.startPlayPageActivity(getActivity(), homePageCateItem.buildHomePageCenterData(),
                        "", false, false, true);
            } else {
                trackModuleClick("" + homePageCateItem.getMoudleId());
                PlayUtil.startPlayStatus(getActivity(), homePageCateItem.buildHomePageCenterData());
            }
        }
    }


    @Override
    public void onAddBabyInfo() {
        if(!Util.isActivityFinishing(getActivity())) {
            AddBabyInfoActivity.startAddBabyInfoActivity(getActivity(), 2);
        }
    }

    @Override
    public void onAchievementItemClick() {
        if(!Util.isActivityFinishing(getActivity())) {
            if (AccountUtil.getCurrentBabyInfoData(AccountUtil.getCurrentMasterId()) != null) {
                AchievementActivity.launch(getActivity());
            } else {
                showBabyInfoDialog();
            }
        }

    }

    @Override
    public void onBilingualItemClick(HomePageCateItem homePageCateItem) {
        if(!Util.isActivityFinishing(getActivity())) {
            // A locked course shows a toast and never opens its details.
            if(homePageCateItem.isLocked()) {
                Toaster.show("课程未解锁！");
            } else {
                CourseDetailsActivity.launch(getActivity(), homePageCateItem.getId());
            }
        }
    }

    /**
     * Every String event, whatever its value, redraws the current rows on the main thread without
     * rebuilding them from homePageData.
     */
    public void onEventMainThread(String eventType) {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
