/*
 * Shows one page of the home grid, holding a full item list and this page's slice of it. onCreate
 * restores the full list and page index and registers a local update receiver, and onCreateView
 * builds the grid from that slice. Tapping a cell dispatches on the item's act: "play" sends a
 * command to the server, and other acts open screens. A successful play updates the host's state
 * area and schedules a status refresh through stateHandler. commandPending is shared by the tap,
 * the network callbacks and that handler.
 */
package com.minonix.pudding.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minonix.pudding.R;
import com.minonix.pudding.activity.AboutMeActivity;
import com.minonix.pudding.activity.MorningCallActivity;
import com.minonix.pudding.activity.NightCallActivity;
import com.minonix.pudding.home.adapter.HomePageCenterAdapter;
import com.minonix.pudding.home.entity.SendHomePageCommand;
import com.minonix.pudding.home.manager.HomePageDataManager;
import com.minonix.pudding.home.manager.HomePageStateManager;
import com.minonix.pudding.home.model.HomePageCenterData;
import com.minonix.pudding.home.model.StateResult;
import com.minonix.pudding.imageloader.PicLoader;
import com.minonix.pudding.model.data.JuanRspData;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.network.api.VolleyErrorHelper;
import com.minonix.pudding.newstructure.view.interactivestory.InteractiveStoryListActivity;
import com.minonix.pudding.playlist.util.PlayUtil;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.BitmapUtil;
import com.minonix.pudding.util.DialogUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.MLog;
import com.minonix.pudding.util.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment: 首页中间页面
 */
public class HomePageCenterFragment extends Fragment {
    /**
     * Argument key for the zero-based page this fragment shows, multiplied by HOMEPAGE_PAGE_COUNT
     * in loadPageData.
     */
    public static final String     EXTRA_PAGEINDEX              = "EXTRA_PAGEINDEX";                       // 页面位置
    public static final String     EXTRA_INSTANCESTATE_DATAS    = "EXTRA_INSTANCESTATE_DATAS";             // 保存的页面数据

    /**
     * Full item list across all pages. It is saved with the instance state and replaced by the
     * manager's list whenever that list is non-empty.
     */
    private List<HomePageCenterData> rootPageDatas;
    /**
     * Slice of rootPageDatas for this page. Grid positions index straight into it in the click
     * listener.
     */
    private List<HomePageCenterData> pageDatas;
    private int                    pageIndex;                                                     // 分页索引

    private HomePageCenterAdapter  gridAdapter;
    private GridView               gridView;
    private LocalBroadcastManager  broadcastManager;
    private HomePageCenterReceiver updateReceiver;

    /**
     * Blocks a second "play" tap while one is running. The tap sets it, and the error listener, a
     * response that cannot be shown, or the delayed message 0 clears it.
     */
    private boolean commandPending = false;

    public HomePageCenterFragment() {
        this.rootPageDatas = new ArrayList<>();
        this.pageDatas = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored bundle may hold no list, in which case getParcelableArrayList returns
            // null.
            this.rootPageDatas = savedInstanceState.getParcelableArrayList(EXTRA_INSTANCESTATE_DATAS);
            if (this.rootPageDatas != null) {
                MLog.logd("HomePageCenterFragment", "onCreate  mHomePageCenterDatas size:" + this.rootPageDatas.size());
            }
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments pageIndex stays 0, the first page.
            pageIndex = bundle.getInt(EXTRA_PAGEINDEX);
        }

        // The receiver is registered here and removed in onDestroy, so it survives view recreation
        // while the fragment lives.
        this.broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.act_homepage_center, container, false);
        initView(result, inflater);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.logd("HomePageCenterFragment", "onResume  mHomePageCenterDatas size:" + this.rootPageDatas.size());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MLog.logd("HomePageCenterFragment", "onSaveInstanceState  mHomePageCenterDatas size:" + this.rootPageDatas.size());
        // Saving the whole root list, not only this page, lets loadPageData slice it again after
        // recreation.
        outState.putParcelableArrayList(EXTRA_INSTANCESTATE_DATAS, (ArrayList) this.rootPageDatas);
    }

    /**
     * initView
     */
    private void initView(View root, LayoutInflater layoutInflater) {
        this.gridView = (GridView) root.findViewById(R.id.homepage_center_gv);
        gridAdapter = new HomePageCenterAdapter(getActivity());
        // The returned list is the pageDatas field itself, so the adapter and the click listener
        // read the same items.
        List<HomePageCenterData> mPageDatas = loadPageData(pageIndex);
        gridAdapter.setData(mPageDatas);
        gridView.setAdapter(gridAdapter);

        MLog.logd("HomePageCenterFragment", "HomePageCenterFragment gridView child view count:" + gridView.getCount());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> eventParams = new HashMap<>();
                // The tapped grid position is sent with event "74" as its "index" parameter.
                eventParams.put("index", position + "");
                EventAgent.onEvent("74", eventParams);

                final HomePageCenterData item = pageDatas.get(position);
                onItemSelected(item);
            }
        });
    }

    /**
     * 根据分页位置装载数据
     *
     * @param pageIndex 分页位置
     */
    private List<HomePageCenterData> loadPageData(int pageIndex) {
        List<HomePageCenterData> homePageCenterDatas = HomePageDataManager.getInstance().getRootHomePageCenterDatas();
        MLog.logd("HomePageCenterFragment", "getDataByPage  homePageCenterDatas size:" + (homePageCenterDatas == null ? 0 : homePageCenterDatas.size()));
        if (homePageCenterDatas != null && homePageCenterDatas.size() > 0) {
            // Only a non-empty manager list replaces the current one, so a restored list is kept
            // when the manager has none yet.
            rootPageDatas = homePageCenterDatas;
        }
        // pageDatas is cleared and refilled in place rather than replaced, so the object handed
        // out earlier stays current.
        pageDatas.clear();
        // 计算起始索引和结束索引(均包含)
        int beginIndex = pageIndex * HomePageDataManager.HOMEPAGE_PAGE_COUNT;
        // endIndex is clamped to the last item. If the page count were 6 and there were 10 items,
        // page 1 gives begin 6 and end min(11, 9) = 9, so four cells. A page starting past the end
        // gets endIndex below beginIndex and stays empty.
        int endIndex = (beginIndex + HomePageDataManager.HOMEPAGE_PAGE_COUNT - 1 > rootPageDatas.size() - 1) ? rootPageDatas.size() - 1 : beginIndex + HomePageDataManager.HOMEPAGE_PAGE_COUNT - 1;
        MLog.logi("HomePageCenterFragment", "getDataByPage beginIndex:" + beginIndex + "   endIndex:" + endIndex);
        for (int i = beginIndex; i <= endIndex; i++) {
            pageDatas.add(rootPageDatas.get(i));
        }

        return pageDatas;
    }

    private void onItemSelected(final HomePageCenterData item) {

        final String act_name = item.getAct();

        if ("play".equalsIgnoreCase(act_name)) {
            // A second play tap while one is pending only shows a toast.
            if (commandPending) {
                Toaster.show(R.string.operater_too_offen);
                return;
            }
            // Set before the request so quick repeated taps are blocked even before any reply.
            commandPending = true;

            // Items 8001–8003 each log their own event; other play items log none.
            if (8001 == item.getId()) {
                EventAgent.onEvent("168");
            } else if (8002 == item.getId()) {
                EventAgent.onEvent("169");
            } else if (8003 == item.getId()) {
                EventAgent.onEvent("170");
            }
            SendHomePageCommand command = new SendHomePageCommand();
            command.setActid(item.getId());
            command.setMainctl(AccountUtil.getCurrentMasterId());
            ApiHelper.getInstance().sendHomePageCommand(command, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JuanRspData juanRspData = (JuanRspData) response;
                    handleCommandResponse(juanRspData);
                }

                public void handleCommandResponse(JuanRspData rspData) {
                    if (rspData != null) {
                        commandPending = true;
                        // After a non-null response the state area is updated, and commandPending
                        // stays set until the delayed message 0 clears it, unless the host cannot
                        // show the state.
                        updateHomePageState(item);
                    } else {
                        // A null body releases the guard at once so the user can tap again.
                        commandPending = false;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    commandPending = false;
                    // The message helper is given a default text built from the item title.
                    Toaster.show(VolleyErrorHelper.getMessage(getActivity(), error, "播放" + item.getTitle() + "失败！"));
                }
            });
        } else if ("morningcall".equalsIgnoreCase(act_name)) {
            EventAgent.onEvent("152");
            MorningCallActivity.launch(getActivity());
        } else if ("bedtime".equalsIgnoreCase(act_name)) {
            EventAgent.onEvent("159");
            NightCallActivity.launch(getActivity());
        } else if ("inter_story".equalsIgnoreCase(act_name)) {
            EventAgent.onEvent("171");
            InteractiveStoryListActivity.intent(item.getId(), item.getTitle());
        } else if ("cate".equalsIgnoreCase(act_name) || "tag".equalsIgnoreCase(act_name) || "leaf".equalsIgnoreCase(act_name)) {
            // These three acts share the play-list screen, which receives the whole item.
            IntentUtil.startPlayListActivity(getActivity(), item);
        } else {
            // Any unrecognised act offers an update prompt; the first button opens the About
            // screen and the second only closes the dialog.
            DialogUtil.showGuideUpdateAppDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AboutMeActivity.launch(getActivity());
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }); // 不支持该act
        }
    }

    /**
     * Handles the delayed message 0 on the looper of the thread that created the fragment. It
     * refreshes the master's status from the current state, then releases the play guard.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    HomePageStateManager.getInstance().refreshMasterStatus(HomePageStateManager.getInstance().getCurrentHomePageState());
                    commandPending = false;
                    break;
            }
        }
    };

    /**
     * Shows the played item's title, and its cached thumbnail if one exists, in the host's state
     * area, then starts the 5-second status refresh.
     */
    private void updateHomePageState(HomePageCenterData data) {
        if (getActivity() != null && getActivity() instanceof HomePageActivity) {
            HomePageActivity homePageActivity = (HomePageActivity) getActivity();
            StateResult stateResult = new StateResult();
            stateResult.text = data.getTitle();

            // Only a bitmap already held by PicLoader is used; if there is none, or rounding
            // fails, the state carries text only.
            Bitmap bitmap = PicLoader.getInstance().getBitmapByUrl(data.getThumb());
            if (bitmap != null) {
                Bitmap roundBitmap = BitmapUtil.getRoundBitmap(bitmap, 512);
                if (roundBitmap != null) {
                    stateResult.bitmap = roundBitmap;
                }
            }
            homePageActivity.onHomePageStateUpdate(stateResult);
            // Clears the cached playing value once the home-page command has taken effect.
            PlayUtil.setPlayingCache("");

            // Removing a pending message first means a newer success restarts the 5-second wait
            // instead of queuing a second refresh.
            if (stateHandler.hasMessages(0)) {
                stateHandler.removeMessages(0);
            }
            stateHandler.sendEmptyMessageDelayed(0, 5000);
        } else {
            // A host that is not HomePageActivity cannot show the state, so the guard is released
            // here.
            commandPending = false;
        }

    }

    //返回中间页面的gridview
    public GridView getGridView() {
        return gridView;
    }

    /**
     * 注册数据更新广播
     */
    private void registerReceiver() {
        // Unregistering first keeps repeated calls from registering two receivers.
        unregisterReceiver();
        updateReceiver = new HomePageCenterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_UPDATE_HOMEPAGECENTER_FRAGMENT");

        if (this.broadcastManager != null) {
            this.broadcastManager.registerReceiver(updateReceiver, filter);
        }
    }

    /**
     * 取消注册数据更新广播
     */
    private void unregisterReceiver() {
        if (this.broadcastManager != null && this.updateReceiver != null) {
            this.broadcastManager.unregisterReceiver(updateReceiver);
            // Nulling the field makes later unregister calls no-ops.
            this.updateReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /***
     * 数据更新广播
     */
    final class HomePageCenterReceiver extends BroadcastReceiver {

        private HomePageCenterReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast only redraws the adapter's current items; it does not reload the page
            // slice.
            if (TextUtils.equals("BROADCAST_UPDATE_HOMEPAGECENTER_FRAGMENT", intent.getAction())) {
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
