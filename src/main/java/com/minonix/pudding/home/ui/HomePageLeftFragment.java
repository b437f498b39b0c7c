/*
 * Drives the home side menu: a list of the account's masters, an add-master footer, and fixed
 * entries for settings, gallery, feedback, comment and about. The master list is read from the
 * login data, filled in onCreateView and refilled on two broadcast actions. The receiver is
 * registered with the activity there and removed in onDestroyView. Tapping a master makes it
 * current, clears play caches, tells the host to switch, reloads the centre page data and, after a
 * short delay, shows the content and starts the network service.
 */
package com.minonix.pudding.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordatra.commonapi.net.NetUtils;
import com.minonix.pudding.GlobalApplication;
import com.minonix.pudding.R;
import com.minonix.pudding.activity.AboutMeActivity;
import com.minonix.pudding.home.adapter.HomePageLeftAdapter;
import com.minonix.pudding.home.manager.HomePageDataManager;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.playlist.util.PlayUtil;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.MLog;
import com.minonix.pudding.util.Toaster;

import java.util.ArrayList;

/**
 * Fragment:首页左页面
 */
public class HomePageLeftFragment extends Fragment implements View.OnClickListener {
    private ListView        masterListView;
    private HomePageLeftAdapter masterAdapter;
    /**
     * Last master list read from login data; it keeps its old value when no login data is
     * available.
     */
    private ArrayList<MasterDetail> masters;

    private View footerView;
    private View addButton;
    private View mySettingsView;
    private View suggestView;
    private View commentView;
    private View galleryView;
    private View aboutView;

    /**
     * Main-looper handler used only for the delayed step after a master switch.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    AdapterView.OnItemClickListener masterClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer row sits at position masters.size(), so this bound check skips it and any
            // stale position.
            if (masters.size() > position) {
                final String masterId = masters.get(position).getId();
                final MasterDetail master = AccountUtil.getMasterById(masterId);
                // The id must still resolve in the account data; otherwise the tap does nothing
                // and the current master is unchanged.
                if (master != null) {
                    AccountUtil.setCurrentMasterId(masterId);
                } else {
                    return;
                }
                if (getActivity() != null && getActivity() instanceof HomePageActivity) {
                    final HomePageActivity activity = (HomePageActivity) getActivity();
                    // 切换主控
                    PlayUtil.setPlayingCache("");
                    // Play caches are cleared before switchMaster so the host does not show the
                    // previous master's playback.
                    PlayUtil.setPlayingContentCache("");
                    activity.switchMaster(false);
                    masterAdapter.setCurrentMasterId(masterId);

                    // The adapter gets the new current id and the same list, then redraws to mark
                    // the selection.
                    masterAdapter.setData(masters);
                    masterAdapter.notifyDataSetChanged();

                    HomePageDataManager.getInstance().loadAllHomePageCenterData();//重新加载首页数据
                    // Content is shown and the network service started 350 ms after the data
                    // reload begins.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.showContent();
                            IntentUtil.startNetworkService(GlobalApplication.mApp);//启动网络服务
                        }
                    }, 350);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.act_homepage_left, container, false);
        initViews(result);
        refreshMasterList();
        registerMasterReceiver();
        return result;
    }

    private void initViews(View parent) {
        masterListView = (ListView) parent.findViewById(R.id.homepage_left_lv);
        // The footer is added in initViews, which runs before refreshMasterList sets the adapter,
        // as older Android releases require for footer views.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.add_master_footer,null,false);
        masterListView.addFooterView(footerView);
        addButton = footerView.findViewById(R.id.homepage_left_add);
        mySettingsView = parent.findViewById(R.id.homepage_left_rl_my);
        suggestView = parent.findViewById(R.id.homepage_left_rl_suggest);
        commentView = parent.findViewById(R.id.homepage_left_rl_comment);
        aboutView = parent.findViewById(R.id.homepage_left_rl_about);
        galleryView = parent.findViewById(R.id.homepage_left_rl_gallery);

        addButton.setOnClickListener(this);
        mySettingsView.setOnClickListener(this);
        suggestView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        galleryView.setOnClickListener(this);

        masterListView.setOnItemClickListener(masterClickListener);
    }

    /**
     * 刷新主控列表
     */
    private void refreshMasterList() {
        LoginData data = AccountUtil.getLoginData();
        if (data != null) {
            masters = data.getMasters();
        }
        // The first call creates and attaches the adapter. Later calls, such as from the receiver,
        // reuse it and only refill and notify when the list is non-empty.
        if (masterAdapter == null) {
            masterAdapter = new HomePageLeftAdapter(getActivity());
            if (masters != null && masters.size()>0) {
                masterAdapter.setData(masters);
                MLog.logi("HomePageLeftFragment","homepageleft master name:"+masters.get(0).getName());
            }

            masterListView.setAdapter(masterAdapter);
        } else {
            // Reattaches the kept adapter when a recreated ListView has none.
            if (masterListView.getAdapter() == null) {
                masterListView.setAdapter(masterAdapter);
            }
            if (masters != null && masters.size()>0) {
                masterAdapter.setData(masters);
                MLog.logi("HomePageLeftFragment","homepageleft master name:"+masters.get(0).getName());
                masterAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage_left_rl_my:
                EventAgent.onEvent("65");
                IntentUtil.startSettingUserActivity(getActivity());
                break;
            case R.id.homepage_left_rl_gallery:
                IntentUtil.showPuddingGalleryActivity(getActivity(), "EXTRA_FROM_HOMEPAGELEFT");
                break;
            case R.id.homepage_left_rl_suggest:
                IntentUtil.showOpinionActivity(getActivity());
                break;
            case R.id.homepage_left_rl_comment:
                EventAgent.onEvent("64");
                // The agreement screen opens only with a network connection; otherwise a
                // network-error toast is shown.
                if (NetUtils.hasNetwork(getActivity())) {
                    IntentUtil.showAgreementActivity(getActivity(),305, true);
                } else {
                    Toaster.show(R.string.sync_contacts_toast_net_error);
                }
                break;
            case R.id.homepage_left_rl_about:
                AboutMeActivity.launch(getActivity());
                break;
            case R.id.homepage_left_add:
                EventAgent.onEvent("63");
                IntentUtil.startConfigWifiFirstActivity(getActivity(), 1);
                break;
            default:
                break;
        }
    }

    private void registerMasterReceiver() {
        IntentFilter filter = new IntentFilter("com.minonix.pudding.action.MasterUpdated");
        filter.addAction("com.minonix.pudding.action.receiver.updateMasterDetail");
        // Registered with the activity, not a local broadcast manager, for both master-update
        // actions.
        getActivity().registerReceiver(masterUpdateReceiver, filter);
    }

    private void unregisterMasterReceiver() {
        getActivity().unregisterReceiver(masterUpdateReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so each created view registers exactly
        // once.
        unregisterMasterReceiver();
    }

    private final BroadcastReceiver masterUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MLog.logi("HomePageLeftFragment", "mHomePageLeftReceiver onReceive action:" + action);
            // Both actions lead to the same reread of the login data's master list.
            if ("com.minonix.pudding.action.MasterUpdated".equalsIgnoreCase(action) || "com.minonix.pudding.action.receiver.updateMasterDetail".equalsIgnoreCase(action)) {
                refreshMasterList();
            }
        }
    };
}
