/*
 * Shows the current master's family dynamics feed as a pull-to-refresh list grouped under day
 * headers, with paging, batch deletion, adding, sharing and a way to switch the feature on.
 * onCreate and onNewIntent read the notification extras. After the first layout, the adapter is
 * built, the cached first page for the current master is shown through rebuildList, and
 * requestList asks the server. Responses pass through setShowData, which rebuilds dynamicsList,
 * dateKeys, lastEntity and maxId; rebuildList, paging and deletion share these fields. Edit mode,
 * opened from an item's long-press menu, deletes selected items in batches of at most 100, and
 * settings changes come back through the IFamilyDynamicsSettingView callbacks.
 */
package com.minonix.pudding.dynamics.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minonix.pudding.BaseActivity;
import com.minonix.pudding.GlobalApplication;
import com.minonix.pudding.R;
import com.minonix.pudding.dialog.CommonMenuDialog;
import com.minonix.pudding.dialog.ProgressView;
import com.minonix.pudding.dialog.UpdateMasterDialog;
import com.minonix.pudding.dynamics.adapter.FamilyDynamicsAdapter;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsAddReq;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsDeleteReq;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsEntity;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsListReq;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsListRsp;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsTrackEntity;
import com.minonix.pudding.dynamics.presenter.FamilyDynamicsSettingPresenter;
import com.minonix.pudding.model.data.ErrorCodeData;
import com.minonix.pudding.model.data.JuanRspData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.network.api.VolleyErrorHelper;
import com.minonix.pudding.network.exception.ApiException;
import com.minonix.pudding.statistics.EventAgent;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.DBUtil;
import com.minonix.pudding.util.DateUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.MLog;
import com.minonix.pudding.util.NotifyUtil;
import com.minonix.pudding.util.SharedPreferencesUtil;
import com.minonix.pudding.util.Toaster;
import com.minonix.pudding.util.Util;
import com.minonix.pudding.view.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the select-all, open, delete and three guide views, and onClick
 * dispatches on the view id.
 */
public class FamilyDynamicsActivity extends BaseActivity implements View.OnClickListener,IFamilyDynamicsSettingView {
    public static final String LAUNCHER_FROM_FAMILY_DYNAMICS = "LAUNCHER_FROM_FAMILY_DYNAMICS";
    private ListView listView;
    private View emptyView;
    private View guideView;
    private View guideView2;
    private View guideView3;
    private FamilyDynamicsSettingPresenter settingPresenter;
    /**
     * Rows handed to the adapter. Each day starts with a header entry of category -1, built here,
     * followed by that day's items, whose category is rewritten to -2.
     */
    private ArrayList<FamilyDynamicsEntity> dynamicsList;
    private FamilyDynamicsAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Day keys from DateUtil.formatDate2 that already have a header, in list order. They are kept
     * across load-more pages, so a day that spans two pages gets only one header.
     */
    private ArrayList<String> dateKeys;
    /**
     * True while items can be checked for deletion. While it is set, the right title button works
     * as cancel and pull-to-refresh is disabled.
     */
    private boolean editMode = false;
    /**
     * Last non-header item placed in the list. Its id is sent as maxid to fetch the next page, so
     * paging stops when it is null or has an id of 0 or less.
     */
    private FamilyDynamicsEntity lastEntity;
    private View openDynamicsView;
    private TextView openButton;
    /**
     * Shared by showProgress/hideProgress and by the presenter callbacks
     * showProgressView/hideProgressView. A non-null value makes showProgress keep the dialog that
     * is already open.
     */
    private ProgressView progressView;
    // api
    private ApiHelper apiHelper;
    private TextView selectAllButton;
    private TextView deleteButton;
    // menu
    private CommonMenuDialog menuDialog;
    private UpdateMasterDialog updateMasterDialog;
    private TextView rightButton;
    private ImageView leftButton;
    private View dividerLine;
    /**
     * Set from the intent. It makes back open the home page before finishing, and it cancels the
     * posted notification.
     */
    private boolean fromNotification = false;
    private LocalBroadcastManager mLocalBroadcastManager;
    private FamilyDynamicsReceiver receiver;
    /**
     * Highest item id seen while building the list. It is saved per master in onPause and reset to
     * 0 when a notification switches to a different master.
     */
    private int maxId;
    private View videoTipsView;
    /**
     * Message code 100 hides the top tip. showTopTips posts it 2000 ms after the tip slides in.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    hideTopTips();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // handleIntent runs before the layout is set, so its refresh call finds refreshLayout
            // null and sends nothing. The first request comes from the global layout listener
            // installed in initViews.
            handleIntent(getIntent());
            try {
                // A failure to inflate the layout is swallowed here. The view lookups that follow
                // would then throw, and the outer catch reports that error.
                setContentView(R.layout.act_family_dynamics);
            }catch (Exception e)
            {

            }
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            // registerReceiver runs after mLocalBroadcastManager is assigned, because it registers
            // only when the manager is non-null.
            registerReceiver();
            settingPresenter = new FamilyDynamicsSettingPresenter(this);
            initViews();
            initTitleBar();
            // Requests are first sent after the first layout pass, which happens after onCreate
            // returns, so apiHelper is assigned before it is used.
            apiHelper = ApiHelper.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // Every catch block in this class prints the stack trace and reports the exception to
            // Umeng analytics, then carries on.
            MobclickAgent.reportError(this.getApplicationContext(),e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void handleIntent(Intent intent) {
        fromNotification = intent.getBooleanExtra("EXTRA_NOTIFY_TO_FAMILY_DYNAMICS", false);
        String masterId = intent.getStringExtra("EXTRA_MASTER_ID");
        // The master is switched only for a notification launch that names a master id. A plain
        // launch keeps the current master.
        if (fromNotification && !TextUtils.isEmpty(masterId)) {
            if (!masterId.equals(AccountUtil.getCurrentMasterId())) {
                // Resetting maxId stops the previous master's highest id from being saved under
                // the new master in onPause.
                maxId = 0;
            }
            Util.changeCurrMaster(masterId);
        }
        cancelNotification(fromNotification);
        // When called from onNewIntent, the views exist and this fetches the first page for the
        // possibly switched master.
        refresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void cancelNotification(boolean isCancel) {
        if (isCancel) {
            // Removes the posted notification with id 106 when the screen was opened from a
            // notification.
            NotifyUtil.mNotificationManager.cancel(106);
        }
    }

    private void initViews() {
        View rootView = findViewById(R.id.root_container);
        listView = (ListView) findViewById(R.id.list);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe);
        openDynamicsView = findViewById(R.id.open_falimy_dynamics);
        openButton = (TextView) findViewById(R.id.btn_open);
        emptyView = findViewById(R.id.msg_empty);
        dividerLine = findViewById(R.id.line);
        deleteButton = (TextView) findViewById(R.id.layout_delete_msg);
        deleteButton.setOnClickListener(this);

        selectAllButton = (TextView) findViewById(R.id.tv_select);
        selectAllButton.setOnClickListener(this);

        openButton.setOnClickListener(this);
        openDynamicsView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        refreshLayout.setColorSchemeResources(R.color.refresh_color, R.color.refresh_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh passes true, so the top tip may slide in when tracking is
                // enabled.
                refresh(true);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // Scrolling to the bottom requests the page after lastEntity. requestList stops
                // the loading state itself when there is no anchor.
                loadNextPage();
            }
        });
        // Runs once, after the first layout. It shows the refresh spinner and builds the adapter,
        // which shows the cached page and starts the first request.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The removal method was renamed at API 16, and the listener removes
                        // itself so that later layouts do not rebuild the adapter.
                        if (Build.VERSION.SDK_INT >= 16) {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        refreshLayout.setRefreshing(true);
                        setupAdapter();
                    }
                });
        guideView = findViewById(R.id.guide_ll);
        guideView.setVisibility(View.GONE);
        // The first guide overlay stays hidden once DBUtil reports that it was seen. Tapping it
        // records the dismissal in onClick.
        if (!DBUtil.isFamilyDynamicsGuide()) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(this);
        }
        guideView2 = findViewById(R.id.guide_l2);
        guideView2.setVisibility(View.GONE);
        guideView3 = findViewById(R.id.guide_l3);
        guideView3.setVisibility(View.GONE);
        videoTipsView = findViewById(R.id.layout_guide_video_tips);
        videoTipsView.setVisibility(View.GONE);
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.title_family_dynamics);
        title.setVisibility(View.VISIBLE);

        rightButton = (TextView) findViewById(R.id.butn_right);
        // The text is cleared so that only the settings icon shows. exitEditMode restores the same
        // state after the cancel label.
        rightButton.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.setting_icon);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightButton.setCompoundDrawables(drawable,null,null,null);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In edit mode this button reads cancel and leaves edit mode. Otherwise it opens
                // the settings screen.
                if (editMode) {
                    exitEditMode();
                } else {
                    IntentUtil.showFamilyDynamicsSettingActivity(FamilyDynamicsActivity.this);
                }

            }
        });

        leftButton = (ImageView) findViewById(R.id.butn_left);
        leftButton.setImageResource(R.drawable.sel_butn_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
    }
    private void updateSelectAllText()
    {
        // Sets the label from the adapter's selection state. If every item is selected, the button
        // offers to deselect all.
        if (adapter.isSelectAll())
        {
            selectAllButton.setText(getString(R.string.select_not_all));
        }
        else{
            selectAllButton.setText(getString(R.string.select_all));
        }
    }
    /**
     * Turns the delete button on or off by clickability and colour only, and it stays visible
     * either way.
     */
    private void setDeleteEnabled(boolean enable){
        if (enable) {
            deleteButton.setClickable(true);
            deleteButton.setTextColor(getResources().getColor(R.color.red_diy));
        } else {
            deleteButton.setClickable(false);
            deleteButton.setTextColor(getResources().getColor(R.color.gray_disable));
        }
    }

    private void enterEditMode() {
        // Does nothing on an empty list, so the long-press menu cannot open edit mode with nothing
        // to select.
        if(dynamicsList==null || dynamicsList.isEmpty())
        {
            return;
        }
        editMode = true;
        deleteButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.butn_cancel);
        rightButton.setCompoundDrawables(null, null, null, null);
        adapter.setEditModle(true);
        leftButton.setVisibility(View.INVISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);
        // Pull-to-refresh is disabled so that a refresh cannot rebuild dynamicsList while items
        // are checked.
        refreshLayout.setEnabled(false);
    }

    private void exitEditMode()
    {
        editMode = false;
        deleteButton.setVisibility(View.GONE);
        dividerLine.setVisibility(View.VISIBLE);
        rightButton.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.setting_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightButton.setCompoundDrawables(drawable, null, null, null);
        adapter.setEditModle(false);
        // Clears the adapter's data list, the same list that the delete button sends to
        // deleteEntities, so no selection survives into the next edit session.
        adapter.clearDataList();
        setDeleteEnabled(false);
        leftButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        refreshLayout.setEnabled(true);
    }

    private void setupAdapter() {
        try {
            if(dynamicsList==null || dynamicsList.isEmpty())
            {
                // The adapter is created over this list object. Later rebuilds clear and refill it
                // in place rather than replace it, except in this method.
                dynamicsList = new ArrayList<FamilyDynamicsEntity>();
            }
            if (adapter == null) {
                adapter = new FamilyDynamicsAdapter(this,dynamicsList);
                // Each check change updates the delete button's state and the select-all label.
                adapter.setOnCheckChangeListener(new FamilyDynamicsAdapter.OnCheckChangeListener() {
                    @Override
                    public void onChang(boolean checked) {
                        setDeleteEnabled(checked);
                        updateSelectAllText();
                    }
                });
                adapter.setOnItemLongClickListener(new FamilyDynamicsAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(FamilyDynamicsEntity entity, Runnable r) {
                        // The adapter supplies the runnable; menu item 2 runs it after entering
                        // edit mode.
                        showItemMenu(entity, r);
                    }
                });
            }
            listView.setAdapter(adapter);
            // The cached page is drawn first, so rows appear before the network answer. The
            // refresh then replaces them with fresh data.
            rebuildList();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this.getApplicationContext(),e);
        }
    }
    public void refresh()
    {
        refresh(false);
    }
    /**
     * Sends a first-page request unless a load-more is running. In that case it only stops the
     * pull spinner, so two requests do not race to rebuild the list.
     */
    public void refresh(boolean isShowTopTips) {
        try {
            // refreshLayout is null when handleIntent calls this from onCreate, before initViews.
            if (refreshLayout == null) {
                return;
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.setRefreshing(false);
                return;
            }
            requestList(false,isShowTopTips);
            // Loading more is re-enabled, because a new first page may be followed by further
            // pages even after an earlier empty page turned loading off.
            refreshLayout.setCanLoad(true);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this.getApplicationContext(),e);
        }
    }

    private void loadNextPage() {
        loadList(true);
    }

    private void loadList(boolean isLoadMore) {
        requestList(isLoadMore,false);
    }

    /**
     * A first page is requested without maxid. A next page sends lastEntity's id as maxid, and
     * results go through setShowData in both cases.
     */
    private void requestList(final boolean isLoadMore,final boolean isShowTopTips) {

        try {
            FamilyDynamicsListReq req = new FamilyDynamicsListReq();
            if (isLoadMore) {
                // Without a positive anchor id there is nothing to page from, so the loading
                // indicator is stopped and no request is sent.
                if (lastEntity != null && lastEntity.getId() > 0) {
                    req.setMaxid(lastEntity.getId());
                } else {
                    refreshLayout.setLoading(false);
                    return;
                }
            }
            apiHelper.getFamilyDynamicsList(req, "FamilyDynamicsActivity", new Response
                    .Listener() {
                @Override
                public void onResponse(Object response) {
                    handleListResponse((FamilyDynamicsListRsp) response);
                }

                public void handleListResponse(FamilyDynamicsListRsp rsp) {
                    // Both overlay views and both spinners are reset first, so each outcome below
                    // starts from the same screen state.
                    emptyView.setVisibility(View.GONE);
                    openDynamicsView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // The open-feature prompt replaces the list, the settings button is hidden,
                    // and edit mode is left, because there is nothing to edit.
                    if (isEmptyGuideState(rsp)) {
                        MLog.logd("FamilyDynamicsActivity","show guide open");
                        openDynamicsView.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        guideView3.setVisibility(View.GONE);
                        exitEditMode();
                    } else {
                        // The video guide and the top tip appear only when the presenter's cached
                        // face track value is "1". The tip appears only on a pull-to-refresh.
                        if(isTrackEnabled())
                        {
                            showVideoGuide();
                            if(isShowTopTips)
                            {
                                showTopTips();
                            }
                        }
                        rightButton.setVisibility(View.VISIBLE);
                        // The settings button has already been restored, so a null body only
                        // leaves the list as it was.
                        if (rsp == null) {
                            MLog.logd("FamilyDynamicsActivity","load message list fail by response data is null");
                            return;
                        }
                        setShowData(isLoadMore, rsp.getData().getMessages());
                        // Only a refreshed first page is cached. Other masters' entries are kept
                        // in the map that is passed in.
                        if (!isLoadMore) {
                            cacheList(rsp.getData().getMessages());
                        }
                        updateSelectAllText();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The empty view appears only when nothing is shown, so a failed refresh keeps
                    // the rows already on screen.
                    if (dynamicsList == null || dynamicsList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        openDynamicsView.setVisibility(View.GONE);
                    }
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // An API error code mapped by ErrorCodeData shows its own text. An unmapped
                    // code or a non-API error shows the generic loading failure.
                    ApiException exception = Util.getApiException(error);
                    if (exception != null) {
                        String errorMsg = ErrorCodeData.getErrorMsg(exception.getErrorCode());
                        if (TextUtils.isEmpty(errorMsg)) {
                            Toaster.show(R.string.loading_failed);
                        } else {
                            Toaster.show(errorMsg);
                        }
                    } else {
                        Toaster.show(R.string.loading_failed);
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
            MobclickAgent.reportError(this.getApplicationContext(),e);
        }
    }

    /**
     * Returns true only when no rows are shown, the response carries no messages, and the current
     * master's face track value is "0". Any rows or any other value keep the normal list view.
     */
    private boolean isEmptyGuideState(FamilyDynamicsListRsp rsp) {
        boolean isEmptyGuideState = false;
        if ((dynamicsList == null || dynamicsList.size() <= 0) && (rsp == null || rsp
                .getData().getMessages() == null || rsp
                .getData().getMessages().size() == 0)) {
            MasterDetail masterDetail = AccountUtil.getCurrentMaster();
            if (masterDetail != null && masterDetail.getFaceTrack() != null
                    && "0".equals(masterDetail.getFaceTrack().getFaceTrack())) {
                isEmptyGuideState = true;
            }
        }
        return isEmptyGuideState;
    }

    /**
     * Fills the list from the cached page for the current master, using the same day grouping as
     * setShowData. dateKeys is cleared here as well.
     */
    private void rebuildList() {
        try {
            List<FamilyDynamicsEntity> list = getCachedList();
            // With no cache for the current master, the list is left unchanged and the empty and
            // open views keep their state.
            if(list==null || list.size()==0)
            {
                return;
            }
            emptyView.setVisibility(View.GONE);
            openDynamicsView.setVisibility(View.GONE);
            if (dynamicsList == null) {
                dynamicsList = new ArrayList<FamilyDynamicsEntity>();
            }
            dynamicsList.clear();
            if (dateKeys == null) {
                dateKeys = new ArrayList<String>();
            }
            dateKeys.clear();
            FamilyDynamicsEntity item;
            int length = list.size();
            for (int i = 0; i < length; i++) {
                item = list.get(i);
                // Header rows built by this grouping are skipped, and each real item is marked -2
                // so that it is never treated as a header later.
                if (item.getCategory() == -1) {
                    continue;
                }
                item.setCategory(-2);
                lastEntity = item;
                String key = DateUtil.formatDate2(item.getTime());
                // Items whose time yields no day key are skipped, but lastEntity has already moved
                // to them.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if(maxId<item.getId())
                {
                    maxId = item.getId();
                }
                // The first item of a new day gets a header and no top line, and the row before
                // the header loses its bottom line, which closes the previous day's group.
                if (!dateKeys.contains(key)) {
                    if (!dateKeys.isEmpty()) {
                        dynamicsList.get(dynamicsList.size() - 1).setShowBottomLine(false);
                    }
                    dateKeys.add(key);
                    FamilyDynamicsEntity dateTip = new FamilyDynamicsEntity();
                    dateTip.setCategory(-1);
                    dateTip.setTime(item.getTime());
                    dynamicsList.add(dateTip);
                    item.setShowTopLine(false);
                    item.setShowBottomLine(true);
                    dynamicsList.add(item);
                } else {
                    item.setShowTopLine(true);
                    item.setShowBottomLine(true);
                    dynamicsList.add(item);
                }
            }
            // The adapter already holds dynamicsList, so a change notification is enough here.
            adapter.notifyDataSetChanged();
        }catch (Exception e)
        {
            e.printStackTrace();
            MobclickAgent.reportError(this.getApplicationContext(),e);
        }

    }

    /**
     * Rebuilds the rows for a first page (isLoadMore false) or appends the rows for a next page.
     * For example, items A and B on day 1 and C on day 2 become [header1, A, B, header2, C]. A has
     * no top line, B's bottom line is turned off when header2 starts, and C has no top line.
     */
    public void setShowData(boolean isLoadMore, List<FamilyDynamicsEntity> list) {

        try {
            refreshLayout.setCanLoad(true);

            // An empty page shows a no-data toast and turns further loading off. The empty view
            // and leaving edit mode apply only when nothing is displayed.
            if (list == null || list.isEmpty()) {
                Toaster.show(R.string.not_have_data);
                if (dynamicsList == null || dynamicsList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    openDynamicsView.setVisibility(View.GONE);
                    exitEditMode();
                }
                if (isLoadMore && dynamicsList != null) {
                    // On an empty next page, the last row loses its bottom line, which closes the
                    // final group.
                    dynamicsList.get(dynamicsList.size() - 1).setShowBottomLine(false);
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.setCanLoad(false);
                refreshLayout.setLoading(false);

            } else {
                if (dateKeys == null) {
                    dateKeys = new ArrayList<String>();
                }
                if (dynamicsList == null) {
                    dynamicsList = new ArrayList<FamilyDynamicsEntity>();
                }
                // A first page clears the day keys and rows. A next page keeps them, so its items
                // join an existing day group without a second header.
                if (!isLoadMore) {
                    if (dateKeys != null && !dateKeys.isEmpty()) {
                        dateKeys.clear();
                    }
                    if (dynamicsList != null && !dynamicsList.isEmpty()) {
                        dynamicsList.clear();
                    }
                }
                FamilyDynamicsEntity item;
                int length = list.size();
                for (int i = 0; i < length; i++) {
                    item = list.get(i);
                    // Skipping category -1 lets onDeleteDone pass the displayed list, headers
                    // included, back through this method to regroup it.
                    if (item.getCategory() == -1) {
                        continue;
                    }
                    item.setCategory(-2);
                    lastEntity = item;
                    String key = DateUtil.formatDate2(item.getTime());
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if(maxId<item.getId())
                    {
                        maxId = item.getId();
                    }
                    if (!dateKeys.contains(key)) {
                        if (!dateKeys.isEmpty()) {
                            dynamicsList.get(dynamicsList.size() - 1).setShowBottomLine(false);
                        }
                        dateKeys.add(key);
                        FamilyDynamicsEntity dateTip = new FamilyDynamicsEntity();
                        dateTip.setCategory(-1);
                        dateTip.setTime(item.getTime());
                        dynamicsList.add(dateTip);
                        item.setShowTopLine(false);
                        item.setShowBottomLine(true);
                        dynamicsList.add(item);
                    } else {
                        item.setShowTopLine(true);
                        item.setShowBottomLine(true);
                        dynamicsList.add(item);
                    }
                }
                if (adapter != null) {
                    adapter.setShowDatas(dynamicsList);
                    adapter.notifyDataSetChanged();
                    // After a new first page, the adapter's collection and data lists are cleared,
                    // so no selection refers to rows that are gone.
                    if (!isLoadMore) {
                        adapter.clearCollection();
                        adapter.clearDataList();
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            MobclickAgent.reportError(this.getApplicationContext(),e);
        }
    }

    private List<FamilyDynamicsEntity> getCachedList() {
        try {
            Map<String, List<FamilyDynamicsEntity>> dataCache = AccountUtil.getFamilyDynamicsDataList();
            String currentMasterId = AccountUtil.getCurrentMasterId();
            // Returns null when the cache is missing or empty, or when no master is selected.
            // rebuildList treats null as no cache.
            if (dataCache == null || dataCache.size() <= 0 || TextUtils.isEmpty(currentMasterId)) {
                return null;
            }
            return dataCache.get(currentMasterId);
        }catch (Exception e)
        {
            e.printStackTrace();
            MobclickAgent.reportError(this.getApplicationContext(),e);
        }
        return null;
    }

    private void cacheList(List<FamilyDynamicsEntity> list) {
        try {

            // An empty page is never written, so the last non-empty cache stays.
            if (list != null && list.size() != 0) {
                // A fresh map is filled from the stored one, and only the current master's entry
                // is replaced before the map is saved back.
                HashMap<String, List<FamilyDynamicsEntity>> cacheData = new HashMap<String, List<FamilyDynamicsEntity>>();
                Map<String, List<FamilyDynamicsEntity>> oldCache = AccountUtil.getFamilyDynamicsDataList();
                if (oldCache != null) {
                    cacheData.putAll(oldCache);
                }
                cacheData.put(AccountUtil.getCurrentMasterId(), list);
                AccountUtil.setFamilyDynamicsDataList(cacheData);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            MobclickAgent.reportError(this.getApplicationContext(),e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with result 200 redraws from the cache without a request. Result 201
        // fetches a new first page with the spinner showing.
        if (requestCode == 0 && resultCode == 200) {
            rebuildList();
        } else if (requestCode == 0 && resultCode == 201) {
            refreshLayout.setRefreshing(true);
            loadList(false);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tv_select:
                    toggleSelectAll();
                    break;
                case R.id.btn_open:
                    openFamilyDynamics();
                    break;
                case R.id.guide_ll:
                    // The dismissal is recorded through DBUtil before the guide is hidden, so it
                    // stays recorded even if the activity closes.
                    DBUtil.saveGuideToDB("FALG_FAMILY_DYNAMICS");
                    guideView.setVisibility(View.GONE);
                    break;
                case R.id.guide_l2:
                    DBUtil.saveGuideToDB("FALG_ADD_FAMILY_DYNAMICS");
                    guideView2.setVisibility(View.GONE);
                    break;
                case R.id.layout_delete_msg:
                    try {
                        EventAgent.onEvent("121");
                        // The adapter's data list is sent for deletion; an empty list only
                        // disables the button.
                        deleteEntities(adapter.getFamilyDynamicsDataList(), true);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case R.id.guide_l3:
                    DBUtil.saveGuideToDB("FALG_VIDEO_FAMILY_DYNAMICS");
                    guideView3.setVisibility(View.GONE);
                    break;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            MobclickAgent.reportError(this.getApplicationContext(),e);
        }
    }

    private void toggleSelectAll() {
        // The action follows the button's current text. Select flips the label to deselect and
        // reports an event chosen by whether the first entity in the adapter's list is a video.
        if(getString(R.string.select_all).equals(selectAllButton.getText().toString()))
        {
            selectAllButton.setText(getString(R.string.select_not_all));
            List<FamilyDynamicsEntity> entities = adapter.getFamilyDynamicsDataList();
            if (entities != null && entities.size()>0) {
                FamilyDynamicsEntity entity = entities.get(0);
                if (entity != null && entity.isVideo()) {
                    EventAgent.onEvent("142");
                }else{
                    EventAgent.onEvent("145");
                }
            }
        }
        else{
            selectAllButton.setText(getString(R.string.select_all));
        }
        // adapter.selectAll runs in both cases and toggles the selection inside the adapter.
        adapter.selectAll();
    }

    /**
     * Deletes in batches of at most 100 ids. For example, 250 selected items are sent as 100, then
     * 100, then 50. After each full batch, the succeeded rows are removed and the rest is sent 10
     * ms later with showFaileTips false.
     */
    private void deleteEntities(final List<FamilyDynamicsEntity> entities, final boolean showFaileTips) {
        if(entities==null || entities.isEmpty())
        {
            setDeleteEnabled(false);
            return;
        }
        List<FamilyDynamicsEntity> subList = new ArrayList<>();
        if(entities.size()>100)
        {
            subList = entities.subList(0,100);
        }
        else {
            subList = entities;
        }
        // Ids are joined with commas and no trailing comma, for example 5, 9 and 12 become
        // "5,9,12".
        StringBuffer buffer = new StringBuffer();
        for (int i=0;i<subList.size();i++) {
            buffer.append(subList.get(i).getId());
            if (i<subList.size()-1) {
                buffer.append(",");
            }
        }
        FamilyDynamicsDeleteReq req = new FamilyDynamicsDeleteReq();
        req.setIds(buffer.toString());
        // Later batches call this again while the dialog is still up, and showProgress keeps the
        // existing one.
        showProgress();
        apiHelper.deleteFamilyDynamics(req, "FamilyDynamicsActivity", new Response
                .Listener() {
            @Override
            public void onResponse(Object response) {
                handleDeleteResponse((JuanRspData) response);
            }

            public void handleDeleteResponse(JuanRspData rsp) {
                List<FamilyDynamicsEntity> subList = new ArrayList<FamilyDynamicsEntity>();
                if(entities.size()>100)
                {
                    // The same first 100 are taken again, because entities has not changed since
                    // the request was built.
                    subList = entities.subList(0,100);
                    for (FamilyDynamicsEntity item : subList) {
                        dynamicsList.remove(item);
                    }
                    // The first 100 are removed from entities only after the loop over the sublist
                    // view ends, so the view is never read after its backing list changes.
                    for(int i=0;i<100;i++)
                    {
                        entities.remove(0);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The next batch is skipped if the activity is finishing.
                            if(!isFinishing())
                                deleteEntities(entities,false);
                        }
                    },10);
                }else{
                    for (FamilyDynamicsEntity item : entities) {
                        dynamicsList.remove(item);
                    }
                    // The last batch hides the progress dialog, regroups the remaining rows, and
                    // shows the success toast.
                    hideProgress();
                    onDeleteDone();
                    Toaster.show(R.string.del_msg_succ);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                ApiException exception = Util.getApiException(error);
                // A first-batch failure only shows a toast. A later-batch failure also calls
                // onDeleteDone to show the rows already deleted, and the no-API-error case reports
                // how many items remain.
                if (exception == null) {
                    if(showFaileTips)
                    {
                        Toaster.show(R.string.del_fail);
                    }
                    else{
                        onDeleteDone();
                        Toaster.show(getString(R.string.del_not_all,entities.size()));
                    }
                } else {
                    if (!showFaileTips) {
                        onDeleteDone();
                    }
                    String errorMsg = ErrorCodeData.getErrorMsg(exception.getErrorCode());
                    if (TextUtils.isEmpty(errorMsg)) {
                        Toaster.show(exception.getErrorDesc());
                    } else {
                        Toaster.show(errorMsg);
                    }
                }
            }
        });
    }

    private void onDeleteDone() {
        // When the row count equals the adapter's getTimeItemCount(), a first-page refresh is
        // started with the spinner showing.
        if (dynamicsList.size() == adapter.getTimeItemCount()) {
            MLog.logd("delMsgs delete all msg,load new msg list");
            refreshLayout.setRefreshing(true);
            refresh();
        }
        adapter.clearCollection();
        // A copy is passed because setShowData clears dynamicsList for a first page before reading
        // its input. The headers in the copy are skipped and rebuilt.
        List<FamilyDynamicsEntity> entities = new ArrayList<FamilyDynamicsEntity>();
        entities.addAll(dynamicsList);
        setShowData(false, entities);
        setDeleteEnabled(false);
        adapter.cancelCheckItem();
        adapter.notifyDataSetChanged();
    }

    private void openFamilyDynamics() {
        EventAgent.onEvent("136");
        // The presenter reports back through showProgressView, hideProgressView and
        // onSetFamilyDynamicsSuccess or onSetFamilyDynamicsFailed.
        settingPresenter.setFamilyDynamicsState("2","ft");
    }

    private void showProgress() {
        // Creates and shows the dialog only if none is held, so repeated calls during batch
        // deletion keep one dialog.
        if (progressView == null) {
            progressView = new ProgressView(this, R.string.del_msging);
            progressView.show();
        }
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.hide();
            // Clearing the field lets the next showProgress create a new dialog.
            progressView = null;
        }
    }

    private void onBackAction() {
        // Back leaves edit mode first. Otherwise a notification launch opens the home page before
        // this screen finishes.
        if (editMode) {
            exitEditMode();
        } else {
            if (fromNotification) {
                IntentUtil.showHomePageActivity(this);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves maxId under the master that is current at pause time.
        SharedPreferencesUtil.setFamilyDynamicsFirstId(AccountUtil.getCurrentMasterId(),maxId);
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering releases the receiver that registerReceiver held on the local broadcast
        // manager.
        unregisterReceiver();
    }

    //*************************************** implements IFamilyDynamicsSettingView **************************************

    @Override
    public void showProgressView(String title, String msg) {
        // Called by the presenter. It replaces any held dialog with the opening dialog and shows
        // it only while the activity is not finishing. The title and msg arguments are not used.
        progressView = new ProgressView(this, R.string.opening_family_dynamics);
        if (null != progressView && !isFinishing()) {
            progressView.show();
        }
    }

    @Override
    public void hideProgressView() {
        if (null != progressView && !isFinishing()) {
            progressView.hide();
        }
        // The field is cleared even when the activity is finishing, so showProgress can create a
        // new dialog later.
        progressView = null;
    }

    @Override
    public void onSetFamilyDynamicsSuccess(String state,String type) {
        FamilyDynamicsTrackEntity entity = settingPresenter.getFamilyDynamicsTrackEntityCache();
        // Only the "ft" type updates the face track value. The entity is then written back to the
        // presenter cache, which isTrackEnabled reads on the refresh below.
        if("ft".equalsIgnoreCase(type))
        {
            entity.setFaceTrack(state);
        }
        Toaster.show("开启成功");
        settingPresenter.setFamilyDynamicsTrackEntityCache(entity);
        openDynamicsView.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void onSetFamilyDynamicsFailed(Object object) {
        if (VolleyErrorHelper.isApiException(object)) {
            int errorCode = ((ApiException) object).getErrorCode();
            // Error code -558 opens the update dialog, which links to settings. Any other failure
            // shows the helper's message, or the fixed fallback text.
            if (-558 == errorCode) {
                showMasterUpdateNeeded();
            } else {
                Toaster.show(VolleyErrorHelper.getMessage(GlobalApplication.mApp, object, "开启失败"));
            }
        } else {
            Toaster.show(VolleyErrorHelper.getMessage(GlobalApplication.mApp, object, "开启失败"));
        }
    }

    private void registerReceiver() {
        // Any earlier receiver is removed first, so calling this twice never leaves two
        // registrations.
        unregisterReceiver();
        receiver = new FamilyDynamicsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.minonix.pudding.action.receiver.familydynamicsstate");
        filter.addAction("BROADCAST_REFRESH_MINONIX_GALLERY_DATA");
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (mLocalBroadcastManager != null && receiver != null) {
            mLocalBroadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    final class FamilyDynamicsReceiver extends BroadcastReceiver {
        private FamilyDynamicsReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions only refresh the first page.
            if(TextUtils.equals("com.minonix.pudding.action.receiver.familydynamicsstate",intent.getAction()))
            {
                refresh();
            }
            else if(TextUtils.equals("BROADCAST_REFRESH_MINONIX_GALLERY_DATA",intent.getAction()))
            {
                refresh();
            }

        }
    }

    private void showItemMenu(final FamilyDynamicsEntity entity, final Runnable r) {
        // The dialog is reused, but its three listeners are set again on each call, so they refer
        // to the entity and runnable of this long press.
        if (menuDialog == null) {
            menuDialog = new CommonMenuDialog(this);
        }
        menuDialog.setMenuItem1Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addEntity(entity);
            }
        });
        menuDialog.setMenuItem2Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                enterEditMode();
                selectAllButton.setText(getString(R.string.select_all));
                // The adapter's runnable runs after edit mode is on and the label reads select
                // all.
                r.run();
            }
        });
        menuDialog.setMenuItem3Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareEntity(entity);
            }
        });
        menuDialog.show();
    }

    private void addEntity(FamilyDynamicsEntity entity) {
        if (entity != null) {
            EventAgent.onEvent("138");
            // The add request carries a single id, that of the long-pressed entity.
            ArrayList<Integer> ids = new ArrayList<Integer>();
            ids.add(entity.getId());
            FamilyDynamicsAddReq req = new FamilyDynamicsAddReq();
            req.setIds(ids);
            showProgress();
            apiHelper.addFamilyDynamics(req, "FamilyDynamicsActivity", new Response
                    .Listener() {
                @Override
                public void onResponse(Object response) {
                    handleAddResponse((JuanRspData) response);
                }

                public void handleAddResponse(JuanRspData rsp) {
                    hideProgress();
                    // After a successful add, the second guide shows until DBUtil reports it as
                    // seen, and tapping it records that in onClick.
                    if (!DBUtil.isAddFamilyDynamicsGuide()) {
                        guideView2.setVisibility(View.VISIBLE);
                        guideView2.setOnClickListener(FamilyDynamicsActivity.this);
                    }
                    Toaster.show("添加成功");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toaster.show("添加失败");
                }
            });
        }
    }
    private void shareEntity(FamilyDynamicsEntity entity)
    {
        if(entity!=null)
        {
            EventAgent.onEvent("165");
            String content = entity.getContent();
            String thumb = entity.getThumb();
            // The title and device id are always passed as null; only the entity's content,
            // thumbnail, type and length are shared.
            String title = null;
            String deviceId = null;
            int cnt_length = entity.getLength();
            // 3 = picture, 4 = video
            int type = 3;
            if (entity.isVideo()){
                type = 4;
            }
            IntentUtil.showShareEntryActivity(this,title,deviceId,content,thumb,type,cnt_length);
        }
    }
    private void showMasterUpdateNeeded() {
        showUpdateMasterDialog();
    }
    private void showUpdateMasterDialog() {
        // A new dialog is built only when none is showing. A stale, hidden one is cancelled first,
        // so repeated failures never stack dialogs.
        if (null == updateMasterDialog || !updateMasterDialog.isShowing()) {

            if (null != updateMasterDialog) {
                updateMasterDialog.cancel();
                updateMasterDialog = null;
            }

            String hintMsg = getString(R.string.family_dynamics_update_master_info);
            updateMasterDialog = new UpdateMasterDialog(this);
            updateMasterDialog.setMessageGravity(Gravity.LEFT);
            updateMasterDialog.setTitle(R.string.family_dynamics_update_master_title);
            updateMasterDialog.setMessage(hintMsg);
            updateMasterDialog.setCancel(R.string.butn_cancel, null);
            updateMasterDialog.setConfirm(R.string.btn_now_update, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming opens the settings screen, where the master can be updated.
                    openSettingPage();
                }
            });
            updateMasterDialog.show();
        }
    }

    private void openSettingPage() {
        IntentUtil.startSettingNomalActivity(this);
    }
    private boolean isTrackEnabled() {
        // Returns true only when the presenter cache holds an entity whose face track value is
        // "1". A null cache, null value or any other value gives false.
        FamilyDynamicsTrackEntity entity = settingPresenter.getFamilyDynamicsTrackEntityCache();
        String faceTrackState = null;
        if (null != entity ) {
            faceTrackState = entity.getFaceTrack();
            boolean isFaceTrackEnabled = ("0".equals
                    (faceTrackState) ? false : true);
            if(isFaceTrackEnabled && "1".equals(faceTrackState))
            {
                return true;
            }
        }
        return false;
    }
    private void showVideoGuide()
    {
        // The video guide appears only after the first guide has been dismissed and while the
        // video guide has not been.
        if (!DBUtil.isVideoFamilyDynamicsGuide() && DBUtil.isFamilyDynamicsGuide()) {
            guideView3.setVisibility(View.VISIBLE);
            guideView3.setOnClickListener(FamilyDynamicsActivity.this);
        }
    }
    private void showTopTips() {
        // The tip becomes visible when the slide-in starts, not when it ends.
        Animation translateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_view_in);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                videoTipsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

        });
        videoTipsView.clearAnimation();
        videoTipsView.startAnimation(translateAnimation);
        // A pending hide is removed and posted again, so each pull restarts the 2000 ms timer
        // instead of hiding the tip early.
        if (handler.hasMessages(100)) {
            handler.removeMessages(100);
        }
        handler.sendEmptyMessageDelayed(100, 2000);
    }

    private void hideTopTips() {
        Animation translateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_view_out);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only after the slide-out finishes, so the animation stays
                // visible.
                videoTipsView.setVisibility(View.GONE);
            }

        });
        videoTipsView.clearAnimation();
        videoTipsView.startAnimation(translateAnimation);
    }
}
