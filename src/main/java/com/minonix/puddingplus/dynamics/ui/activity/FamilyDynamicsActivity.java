/*
 * Shows a family's dynamics entries in a pull-to-refresh list that can also load more pages, and
 * lets the user long-press an entry to save, share or start a multi-select delete. Data goes
 * through the presenter: refresh and loadMore ask it for data, and it reports back through
 * getFamilyDynamicsListSuccess or getFamilyDynamicsListError. setShowData then merges the page
 * into the presenter's show list and pushes that list into the adapter. The adapter is created
 * only after the first layout pass, so pages that arrive earlier are kept by the presenter and
 * handed over when the adapter is built. firstId tracks the largest entry id seen and is saved for
 * the current master in onPause.
 */
package com.minonix.puddingplus.dynamics.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.FamilyDynamicsData;
import com.minonix.puddingplus.bean.FamilyDynamicsEntity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.common.dialog.CommonMenuDialog;
import com.minonix.puddingplus.common.view.RefreshLayout;
import com.minonix.puddingplus.dynamics.presenter.FamilyDynamicsActivityPresenter;
import com.minonix.puddingplus.dynamics.presenter.FamilyDynamicsActivityPresenterImpl;
import com.minonix.puddingplus.dynamics.ui.adapter.FamilyDynamicsAdapter;
import com.minonix.puddingplus.dynamics.ui.view.FamilyDynamicsActivityView;
import com.minonix.puddingplus.gallery.helper.MinonixGalleryHepler;
import com.minonix.puddingplus.wxshare.ui.activity.ShareEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class FamilyDynamicsActivity extends PlusBaseActivity implements
        FamilyDynamicsActivityView{
    public static final String TAG = FamilyDynamicsActivity.class.getSimpleName();
    /**
     * Public key kept for other classes; nothing in this class reads it.
     */
    public static final String LAUNCHER_FROM_FAMILY_DYNAMICS="LAUNCHER_FROM_FAMILY_DYNAMICS";
    @Bind(R.id.butn_left)
    ImageView mIvBack;
    @Bind(R.id.butn_right)
    TextView mBtnRight;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_select)
    TextView mTvSelect;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;
    @Bind(R.id.error_msg)
    TextView errorMsg;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.swipe)
    RefreshLayout mSwipeView;
    @Bind(R.id.root_container)
    FrameLayout rootContainer;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.layout_delete_msg)
    TextView mLayoutDelete;

    private CommonMenuDialog menuDialog;
    private FamilyDynamicsAdapter adapter;
    private FamilyDynamicsActivityPresenter presenter;
    /**
     * True when the launching intent set EXTRA_NOTIFY_TO_FAMILY_DYNAMICS; it is updated on every
     * new intent.
     */
    private boolean notifyFromIntent = false;
    /**
     * True while the multi-select delete bar is shown; back and the right button leave edit mode
     * before they do anything else.
     */
    private boolean editMode;

    /**
     * Starts the activity with no extras, so handleIntent sees notifyFromIntent as false and keeps
     * the current master.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FamilyDynamicsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs before initView, so its refresh can reach the presenter before the
        // adapter exists; bindAdapter later refreshes again.
        handleIntent(getIntent());
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can switch the master and reloads the list without recreating the activity.
        handleIntent(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_family_dynamics;
    }

    @Override
    protected void attachPresenter() {
        presenter = new FamilyDynamicsActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    //包含启动时候的刷新
    private void handleIntent(Intent intent) {
        // If the notification names a master other than the current one, firstId is reset to 0
        // before the switch. The new master's tracking then starts from nothing instead of
        // inheriting the old master's highest id.
        notifyFromIntent = intent.getBooleanExtra("EXTRA_NOTIFY_TO_FAMILY_DYNAMICS", false);
        applyNotifyFlag(notifyFromIntent);
        String masterId = intent.getStringExtra("EXTRA_MASTER_ID");
        if (notifyFromIntent && !TextUtils.isEmpty(masterId)) {
            if (!TextUtils.equals(masterId, AccountUtil.getCurrentMasterId())) {
                firstId = 0;
            }
            Util.changeCurrMaster(masterId);
        }
        refresh();
    }

    private void applyNotifyFlag(boolean notifyFromIntent) {

    }

    private void initView() {
        // The broadcast manager must be set before registerRefreshReceiver, which skips
        // registration while it is null.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        registerRefreshReceiver();
        setupTitleBar();

        mSwipeView.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeView.setColorSchemeResources(R.color.refresh_color,R.color.refresh_color);
        mSwipeView.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture passes true, while the other callers use refresh() and pass
                // false.
                refresh(true);
            }
        });
        mSwipeView.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                presenter.loadMore();
            }
        });

        // Waits for the first layout pass before showing the spinner and building the adapter. The
        // listener removes itself at once, so this runs only one time; the removal method was
        // renamed at API 16, hence the version check.
        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    rootContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                mSwipeView.setRefreshing(true);
                bindAdapter();
            }
        });
    }

    private void setupTitleBar() {
        title.setText(R.string.title_family_dynamics);
        title.setVisibility(View.VISIBLE);
        // The right button shows only the settings icon; enterEditMode later swaps it for a cancel
        // label and exitEditMode restores this state.
        mBtnRight.setText("");
        Drawable menu = getResources().getDrawable(R.drawable.setting_icon);
        // A drawable passed to setCompoundDrawables needs explicit bounds, or it is not drawn.
        menu.setBounds(0, 0, menu.getMinimumWidth(), menu.getMinimumHeight());
        mBtnRight.setCompoundDrawables(menu, null, null, null);
        mBtnRight.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.sel_butn_back);
        mIvBack.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * While a load-more is running, a refresh only hides the pull spinner, so two requests never
     * run at once. Otherwise it asks the presenter for the first page and re-enables load-more,
     * which setShowData turns off once a page comes back empty.
     */
    public void refresh(boolean refresh) {
        try {
            if (mSwipeView != null) {
                if (mSwipeView.isLoading()) {
                    mSwipeView.setRefreshing(false);
                } else {
                    presenter.loadDataFromNet(false,refresh);
                    mSwipeView.setCanLoad(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int firstId;
    /**
     * A non-empty page goes to the presenter and raises firstId to its largest id; for example,
     * firstId 10 with ids 12, 8 and 15 ends at 15. A first page (loadMore false) also clears the
     * adapter's selection and data lists. An empty page shows a toast and, when nothing is shown,
     * the empty view. When loading more, it hides the last row's bottom line. In both cases it
     * stops load-more, since no further pages are expected.
     */
    public void setShowData(boolean loadMore,List<FamilyDynamicsEntity> dataList) {
        try {
            mSwipeView.setCanLoad(true);
            if (dataList != null && !dataList.isEmpty()) {
                presenter.setShowData(loadMore,dataList);

                for (int i = 0; i < dataList.size(); i++) {
                    FamilyDynamicsEntity data = dataList.get(i);
                    if (firstId < data.getId()) {
                        firstId = data.getId();
                    }
                }
                if (adapter != null) {
                    adapter.setShowDatas(presenter.getShowData());
                    adapter.notifyDataSetChanged();
                    if (!loadMore) {
                        adapter.clearCollection();
                        adapter.clearDataList();
                    }
                }
            } else {
                Toaster.show(R.string.not_have_data);
                if (presenter.getShowData() == null || presenter.getShowData().isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    errorMsg.setText(R.string.not_net_lesson);
                    exitEditMode();
                }
                if (loadMore && presenter.getShowData() != null ) {
                    FamilyDynamicsEntity data = presenter.getShowData().get(presenter.getShowData().size()-1);
                    data.setShowBottomLine(false);
                    adapter.notifyDataSetChanged();
                }
                mSwipeView.setCanLoad(false);
                mSwipeView.setLoading(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label shows the action the next tap will take, so it reads the opposite of the adapter's
     * current select-all state.
     */
    private void updateSelectAllText(){
        if(adapter.isSelectAll()){
            mTvSelect.setText(getString(R.string.select_not_all));
        }else{
            mTvSelect.setText(getString(R.string.select_all));
        }
    }
    /**
     * The delete bar becomes clickable and red only while at least one item is checked; otherwise
     * it is grey and ignores taps.
     */
    private void setDeleteEnabled(boolean checked){
        if(checked){
            mLayoutDelete.setClickable(true);
            mLayoutDelete.setTextColor(getResources().getColor(R.color.red_diy));
        }else{
            mLayoutDelete.setClickable(false);
            mLayoutDelete.setTextColor(getResources().getColor(R.color.gray_disable));
        }
    }

    /**
     * Does nothing when no data is shown. Pull-to-refresh is turned off while editing, so a reload
     * cannot replace the list under the user's selection.
     */
    private void enterEditMode() {
        if (presenter.getShowData() != null && !presenter.getShowData().isEmpty()) {
            editMode = true;
            mLayoutDelete.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mBtnRight.setText(R.string.butn_cancel);
            mBtnRight.setCompoundDrawables(null, null, null, null);
            adapter.setEditModle(true);
            mIvBack.setVisibility(View.INVISIBLE);
            mTvSelect.setVisibility(View.VISIBLE);
            mSwipeView.setEnabled(false);
        }
    }

    /**
     * Undoes every change made by enterEditMode and also clears the adapter's selection and
     * disables the delete bar. No checked items are left over for the next edit session.
     */
    private void exitEditMode() {
        editMode = false;
        mLayoutDelete.setVisibility(View.GONE);
        mLine.setVisibility(View.VISIBLE);
        mBtnRight.setText("");
        Drawable menu = getResources().getDrawable(R.drawable.setting_icon);
        menu.setBounds(0, 0, menu.getMinimumWidth(), menu.getMinimumHeight());
        mBtnRight.setCompoundDrawables(menu, null, null, null);
        adapter.setEditModle(false);
        adapter.clearDataList();
        setDeleteEnabled(false);
        mIvBack.setVisibility(View.VISIBLE);
        mTvSelect.setVisibility(View.GONE);
        mSwipeView.setEnabled(true);
    }

    private void bindAdapter() {
        try {
            // The adapter and its listeners are created only once; later calls just reattach it
            // and reload.
            if (adapter == null) {
                adapter = new FamilyDynamicsAdapter(this,presenter.getShowData());
                adapter.setOnCheckChangeListener(new FamilyDynamicsAdapter.OnCheckChangeListener() {
                    @Override
                    public void onChang(boolean checked) {
                        setDeleteEnabled(checked);
                        updateSelectAllText();
                    }
                });
                adapter.setOnItemLongClickListener(new FamilyDynamicsAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(final FamilyDynamicsEntity entity, final Runnable runnable) {
                        showItemMenu(entity,runnable);
                    }
                });
            }
            mListView.setAdapter(adapter);
            emptyLayout.setVisibility(View.GONE);
            // Cached entries are loaded first so the list has content at once, then a network
            // refresh follows.
            presenter.loadDataFromLoc();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showItemMenu(final FamilyDynamicsEntity entity,final Runnable runnable){
        // The dialog is reused, but all three listeners are set again on every call so that they
        // capture the entry that was just long-pressed.
        if(menuDialog == null){
            menuDialog = new CommonMenuDialog(this);
        }
        // Voice entries offer only the delete item.
        if(entity.isVoice()){
            menuDialog.setShowOnlyDeleteItem(true);
        }else{
            menuDialog.setShowOnlyDeleteItem(false);
        }
        menuDialog.setMenuItem1Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MinonixGalleryHepler.getInstance().save(entity.buildMinonixImageEntity());
            }
        });
        menuDialog.setMenuItem2Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //删除
                enterEditMode();
                mTvSelect.setText(getString(R.string.select_all));
                // The runnable comes from the adapter with the long-press, so the adapter decides
                // what the pressed item does once edit mode is on.
                runnable.run();
            }
        });

        menuDialog.setMenuItem3Listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //分享
                shareEntry(entity);
            }
        });
        menuDialog.show();
    }

    private void shareEntry(FamilyDynamicsEntity entry) {
        if (entry != null) {
            String fileUrl = entry.getContent();
            String thumbHash = entry.getThumb();
            // Video entries pass share type 4 and all others pass 3, along with the entry's
            // content, thumb and length.
            int shareType = entry.isVideo() ? 4 : 3;
            int duration = entry.getLength();
            ShareEntryActivity.launch(this, null, null, fileUrl, thumbHash, shareType, duration);
        }
    }

    /**
     * The label text serves as the state: if it reads "select all", it switches to the opposite
     * label; otherwise back. adapter.selectAll() is called in both branches.
     */
    private void toggleSelectAll(){
        if(getString(R.string.select_all).equals(mTvSelect.getText().toString())){
            mTvSelect.setText(getString(R.string.select_not_all));
            List<FamilyDynamicsEntity> dataList = adapter.getFamilyDynamicsDataList();
            if(dataList != null && dataList.size()>0){
                FamilyDynamicsEntity entity = dataList.get(0);
                if(entity != null){
                    if(entity.isVideo()){
                    }
                }
            }
        }else{
            mTvSelect.setText(getString(R.string.select_all));
        }
        adapter.selectAll();
    }

    /**
     * An empty selection only disables the delete bar. Otherwise the presenter deletes the
     * entries, and checkDevice is passed along to the delete request.
     */
    private void deleteEntities(List<FamilyDynamicsEntity> entities,boolean checkDevice) {
        if (entities == null || entities.isEmpty()) {
            setDeleteEnabled(false);
        } else {
            presenter.delMsg(entities,checkDevice);
        }
    }

    private void handleBack(){
        if(editMode){
            exitEditMode();
        }else {
            if (notifyFromIntent) {

            }
            finish();
        }
    }

    /*------------------------broadcast----------------------------*/
    private LocalBroadcastManager localBroadcastManager;
    private RefreshReceiver refreshReceiver;
    /**
     * Any earlier receiver is removed first, so calling this twice never leaves two receivers that
     * each trigger a refresh.
     */
    private void registerRefreshReceiver() {
        unregisterRefreshReceiver();

        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_REFRESH_MINONIX_GALLERY_DATA");
        if (localBroadcastManager != null) {
            localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
        }
    }

    private void unregisterRefreshReceiver() {
        if (localBroadcastManager != null && refreshReceiver != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    final class RefreshReceiver extends BroadcastReceiver {

        private RefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter has only this one.
            if (TextUtils.equals("BROADCAST_REFRESH_MINONIX_GALLERY_DATA", intent.getAction())) {
                refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here is paired with the register call in initView, so the local broadcast
        // manager releases its reference to this activity.
        unregisterRefreshReceiver();
    }
    /*------------------------end broadcast----------------------------*/

    @OnClick({R.id.tv_select,R.id.layout_delete_msg,R.id.butn_left,R.id.butn_right})
    public void onViewClick(View view){
        switch(view.getId()){
            case R.id.tv_select:
                toggleSelectAll();
                break;
            case R.id.layout_delete_msg:
                try {
                    // adapter.getFamilyDynamicsDataList() supplies the entries to delete.
                    // Exceptions are caught here so a failing delete request does not crash the
                    // click.
                    deleteEntities(adapter.getFamilyDynamicsDataList(),true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.butn_left:
                handleBack();
                break;
            case R.id.butn_right:
                // In edit mode the right button is the cancel label; otherwise it is the settings
                // icon and opens the settings screen.
                if(editMode){
                    exitEditMode();
                }else{
                    FamilyDynamicsSettingActivity.launch(this);
                }
                break;
        }
    }

    @Override
    public void setSwipeViewLoading(boolean loading) {
        mSwipeView.setLoading(loading);
    }

    @Override
    public void getFamilyDynamicsListSuccess(FamilyDynamicsData data,boolean loadMore) {
        // Hides the empty view and stops both spinners before the page is merged, so the list is
        // visible even if setShowData then finds the page empty.
        emptyLayout.setVisibility(View.GONE);
        mSwipeView.setRefreshing(false);
        mSwipeView.setLoading(false);
        mBtnRight.setVisibility(View.VISIBLE);
        setShowData(loadMore,data.getMessages());
        // Only a refreshed first page is cached.
        if (!loadMore) {
            presenter.setCacheData(data.getMessages());
        }
        // The adapter's select-all state may have changed with the new data, so the label is set
        // again.
        updateSelectAllText();
    }

    @Override
    public void getFamilyDynamicsListError(ApiException e) {
        // The empty view covers the list only when nothing is shown. It appears only for the
        // network error code; any other error keeps it hidden and sets the fallback text.
        if (presenter.getShowData() == null || presenter.getShowData().isEmpty()) {
            emptyLayout.setVisibility(e.getErrorCode() == ErrorCodeData.NET_BAD_CODE ? View.VISIBLE : View.GONE);
            errorMsg.setText(e.getErrorCode() == ErrorCodeData.NET_BAD_CODE ?
                    R.string.not_bad_net_error : R.string.not_net_lesson);
        }
        mSwipeView.setRefreshing(false);
        mSwipeView.setLoading(false);
        // The toast uses the mapped message for the error code when one exists, and the generic
        // loading-failed text otherwise.
        ApiException apiException = ApiUtil.getApiException(e);
        if (apiException != null) {
            String errMsg = ErrorCodeData.getErrorMsg(apiException.getErrorCode());
            if(TextUtils.isEmpty(errMsg)){
                Toaster.show(R.string.loading_failed);
            }else{
                Toaster.show(errMsg);
            }
        } else {
            Toaster.show(R.string.loading_failed);
        }
    }

    @Override
    public void notifyDataSetChanged(ArrayList<FamilyDynamicsEntity> showData) {
        adapter.setShowDatas(showData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteFinished() {
        // Compares the number of shown entries with the adapter's time item count. When they
        // match, it starts a new load right away.
        if(presenter.getShowData().size() == adapter.getTimeItemCount()){
            MLog.logd(TAG,"delMsgs delete all msg,load new msg list");
            //如果删除消息刚好时将listview分组主要显示完时，将刷新数据
            mSwipeView.setRefreshing(true);
            refresh();
        }
        adapter.clearCollection();
        List<FamilyDynamicsEntity> list = new ArrayList<>();
        // setShowData gets a copy rather than the presenter's own list, which
        // presenter.setShowData then re-merges as a first page. If nothing is left, this path
        // shows the empty view and leaves edit mode.
        list.addAll(presenter.getShowData());
        setShowData(false,list);
        setDeleteEnabled(false);
        adapter.cancelCheckItem();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteFamilyDynamicsSuccess() {
        Toaster.show(R.string.del_msg_succ);
    }

    @Override
    public void deleteFamilyDynamicsError(ApiException e, boolean deviceOffline) {
        // With no exception, deviceOffline decides the outcome: offline shows the failure toast,
        // otherwise the delete counts as finished. With an exception, the mapped message is used
        // if present, or else the exception's own description.
        if(e == null){
            if(deviceOffline) {
                Toaster.show(R.string.del_msg_fail);
            }else{
                deleteFinished();
            }
        }else{
            String errMessage = ErrorCodeData.getErrorMsg(e.getErrorCode());
            if(TextUtils.isEmpty(errMessage)){
                Toaster.show(e.getErrorDesc());
            }else{
                Toaster.show(errMessage);
            }

        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // firstId is stored under the current master's id, so each master keeps its own highest
        // seen entry id.
        SharedPreferencesUtil.setFamilyDynamicsFirstId(AccountUtil.getCurrentMasterId(), firstId);
    }
}
