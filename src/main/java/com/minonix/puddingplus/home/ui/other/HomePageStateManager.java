/*
 * Keeps the home page status banner in step with the master device, using a small state machine of
 * four inner states kept in one map and chosen by integer code. Each state's onEnterState stores
 * the incoming StateListData in the shared outer field, then either reports a StateResult to the
 * registered listener or hands the same data to the matching state through enterState, which also
 * updates currentState. The checks run in a fixed order: offline first, then playing, then new
 * message, then paused (handled by the playing state), then idle. refreshMasterStatus fetches
 * fresh status over the network and feeds it into a given state, and each state's click handler
 * opens the screen that fits what it shows.
 */
package com.minonix.puddingplus.home.ui.other;

import android.app.Activity;
import android.text.TextUtils;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.home.entity.PlayInfoContent;
import com.minonix.pudding.home.entity.PlayInfoData;
import com.minonix.pudding.home.entity.PlayInfoExtras;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MasterStatusData;
import com.minonix.puddingplus.bean.StateListData;
import com.minonix.puddingplus.bean.StateResult;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.BitmapUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.morningnight.ui.activity.MorningCallActivity;
import com.minonix.puddingplus.morningnight.ui.activity.NightCallActivity;
import com.minonix.puddingplus.msgcenter.ui.activity.MsgCenterActivity;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;
import com.minonix.puddingplus.soundbind.ui.activity.ConfigWifiFirstActivity;

import java.util.HashMap;

/**
 * Process-wide singleton: get it through getInstance, then call init with a listener, because
 * currentState stays null until the first enterState.
 */
public class HomePageStateManager {

    public static final String TAG = HomePageStateManager.class.getSimpleName();
    /**
     * Volatile flag checked before and after taking the lock; it is written after instance is
     * assigned, so a thread that reads it as true also sees that instance.
     */
    private volatile static boolean initialized = false;
    private static HomePageStateManager instance = null;
    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Latest status snapshot shared by all four states; it is replaced on every onEnterState and
     * read by the click handlers and the is* queries.
     */
    private StateListData stateListData = new StateListData();
    private HomePageState currentState;
    /**
     * Holds the baby tip text that the idle state last reported.
     */
    private String lastTips;

    /**
     * Registers one instance of each state under its code so enterState can look it up; a code
     * missing from this map would leave currentState null and throw in enterState.
     */
    private HomePageStateManager() {
        statesByCode = new HashMap<Integer, HomePageState>();
        statesByCode.put(HomePageState.OFFLINE, new OfflineState());
        statesByCode.put(HomePageState.PLAYING, new PlayingState());
        statesByCode.put(HomePageState.NEWMSG, new NewMsgState());
        statesByCode.put(HomePageState.IDLE, new IdleState());
    }

    public static HomePageStateManager getInstance() {

        // Fast path that skips locking once the singleton exists.
        if (initialized) {
            return instance;
        }
        synchronized (lock) {
            // Checked again under the lock so two threads that both pass the first check still
            // build only one instance.
            if (initialized) {
                return instance;
            }
            instance = new HomePageStateManager();
            initialized = true;
        }
        return instance;
    }


    /**
     * Base of the four states; it is an inner, non-static class so subclasses read and write the
     * manager's fields directly. Subclasses call super.onEnterState first so stateListData is set
     * before they inspect it.
     */
    public abstract class HomePageState {
        public static final int OFFLINE = 0;
        public static final int PLAYING = 1;
        public static final int NEWMSG = 2;
        public static final int IDLE = 3;

        private final int state;

        public HomePageState(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }

        ;

        /**
         * Replaces the shared snapshot with obj when it is a StateListData and with a fresh empty
         * one otherwise, so stateListData is non-null afterwards.
         */
        public void onEnterState(Object obj) {
            MLog.logi(TAG, "HomePageState onEnterState obj:" + obj);
            if (obj != null && (obj instanceof StateListData)) {
                stateListData = (StateListData) obj;
            } else {
                stateListData = new StateListData();
            }
        }

        /**
         * On a push, clears the cached playing id and asks the server for fresh status, which is
         * then run through the current state; the banner changes only if that request returns
         * data.
         */
        public void onPushIncoming() {
            MLog.logi(TAG, "HomePageState onPushIncoming...");
            PlayUtil.setPlayingCache("");
            refreshMasterStatus(currentState);
        }

        public void onLeave() {
        }

        public void onClick(Activity activity) {

        }
    }

    /**
     * Enters idle with the current snapshot; idle forwards to whichever state matches, so the
     * first banner reflects whatever stateListData holds at that moment.
     */
    public void init(OnStateUpdateListener listener) {
        this.listener = listener;
        enterState(HomePageState.IDLE, stateListData);
    }

    public HomePageState getCurrentHomePageState() {
        return currentState;
    }

    public interface OnStateUpdateListener {
        void onStateUpdate(StateResult result);
    }

    private OnStateUpdateListener listener;

    public void setOnStateUpdateListener(OnStateUpdateListener listener) {
        this.listener = listener;
    }

    public void clearOnStateUpdateListener() {
        if (this.listener != null) {
            this.listener = null;
        }
    }

    public void clearData() {
        clearOnStateUpdateListener();
    }

    /**
     * Sets currentState before running its onEnterState, so when one state hands off to another,
     * currentState ends on the last one entered. Hand-offs stop after one hop because each target
     * handles the case that sent the data to it.
     */
    private void enterState(int state, Object obj) {
        currentState = statesByCode.get(state);
        currentState.onEnterState(obj);
    }


    private HashMap<Integer, HomePageState> statesByCode;


    /**
     * Reports the disconnected banner for offline data; for online data it reports nothing itself
     * and forwards to the playing, new message or idle state.
     */
    class OfflineState extends HomePageState {

        public OfflineState() {
            super(OFFLINE);
        }

        @Override
        public void onEnterState(Object obj) {
            super.onEnterState(obj);
            MLog.logi(TAG, "OfflineState onEnterState mStateListData:" + stateListData);

            if (stateListData != null) {
                //判断是否在线
                if (!stateListData.isOnline()) {//不在线
                    if (listener != null) {
                        StateResult result = new StateResult();
                        result.bitmap = BitmapUtil.decodeResource(R.drawable.icon_status_wifi_off);
                        result.text = "网络连接已断开";
                        listener.onStateUpdate(result);
                    }
                    // Clears the playing cache unless the snapshot still says playing, so no item
                    // stays marked as playing while offline.
                    if (!stateListData.isPlaying())
                        PlayUtil.setPlayingCache("");
                } else {//在线的
                    if (stateListData.isPlaying()) {//是否在播放
                        enterState(PLAYING, stateListData);
                    } else {//不在播放 有没有 新消息
                        if (stateListData.isNewMsg())
                            enterState(NEWMSG, stateListData);
                        else if (stateListData.isPause()) {//是否是 暂停状态
                            enterState(PLAYING, stateListData);
                        } else {//到这一步了 就真的是了 空闲模式
                            enterState(IDLE, stateListData);
                        }
                    }

                }

            }
        }


        @Override
        public void onClick(Activity activity) {
            //跳转到绑定音箱
            if (AccountUtil.getCurrentMaster().isPuddingPLUS()) {
                Toaster.show(R.string.master_network_error);
            } else {
                ConfigWifiFirstActivity.launch(activity, 2);
            }
        }

        @Override
        public void onLeave() {

        }

    }

    /**
     * Shows the playing or paused banner and records the current item in PlayUtil's caches;
     * offline data, a new message while not playing, or data that is neither playing nor paused is
     * passed on.
     */
    class PlayingState extends HomePageState {

        public PlayingState() {
            super(PLAYING);
        }

        @Override
        public void onEnterState(Object obj) {
            super.onEnterState(obj);
            MLog.logi(TAG, "PlayingState onEnterState mStateListData:" + stateListData);

            if (stateListData != null) {
                //判断是否在线
                if (!stateListData.isOnline()) {//不在线
                    enterState(OFFLINE, stateListData);
                } else {//在线的
                    if (stateListData.isPlaying()) {//是否在播放 正常情况
                        if (listener != null) {

                            PlayInfoData data = stateListData.getPlayinfo();
                            PlayInfoContent content = getContentOf(data);
                            // Records the play type before the content check, so it is set even
                            // when content is missing.
                            PlayUtil.setMasterPlay(data.getType());
                            String target;
                            // The playing cache key is built from the category id and content id;
                            // when extras or content is absent, the cache is set to "0" and the
                            // title falls back to the unknown-resource string.
                            if (content != null) {
                                PlayUtil.setPlayingCache(PlayUtil.getPlayingOnlyId(content.getCatid(), content.getId()));
                                PlayUtil.setPlayingContentCache(content.getTitle());
                                if (TextUtils.isEmpty(content.getTitle())) {
                                    target = BaseApplication.mApp.getString(R.string.unknow_resource);
                                } else {
                                    target = content.getTitle();
                                }
                            } else {
                                //默认缺省值
                                target = BaseApplication.mApp.getString(R.string.unknow_resource);
                                PlayUtil.setPlayingCache("0");
                                PlayUtil.setPlayingContentCache(target);
                            }

                            StateResult result = new StateResult();
                            result.bitmap = BitmapUtil.decodeResource(R.drawable.icon_status_playing);
                            result.text = "";
                            // Text stays empty for this banner; the listener gets only the playing
                            // icon and the isPlaying flag.
                            result.isPlaying = true;
                            listener.onStateUpdate(result);
                        }
                    } else {//不在播放 有没有 新消息
                        if (stateListData.isNewMsg())
                            enterState(NEWMSG, stateListData);
                        else if (stateListData.isPause()) {//是否是 暂停状态
                            if (listener != null) {

                                PlayInfoData data = stateListData.getPlayinfo();
                                PlayInfoContent content = getContentOf(data);
                                String target;
                                if (content != null) {
                                    // Paused content moves out of the playing cache into the
                                    // stopped cache, keyed by the same category and content id
                                    // pair; with no content, the stopped cache gets "0".
                                    PlayUtil.setPlayingCache("");
                                    PlayUtil.setStopedCache(PlayUtil.getStopedOnlyId(content.getCatid(), content.getId()));
                                    if (TextUtils.isEmpty(content.getTitle())) {
                                        target = BaseApplication.mApp.getString(R.string.unknow_resource);
                                    } else {
                                        target = content.getTitle();
                                    }
                                } else {
                                    //默认缺省值
                                    target = BaseApplication.mApp.getString(R.string.unknow_resource);
                                    PlayUtil.setPlayingCache("");
                                    PlayUtil.setStopedCache("0");
                                }

                                StateResult result = new StateResult();
                                result.bitmap = BitmapUtil.decodeResource(R.drawable.icon_status_playing);
                                result.text = "";
                                // Uses the same icon as playing; only isPauseing sets the paused
                                // banner apart.
                                result.isPauseing = true;
                                listener.onStateUpdate(result);
                            }
                        } else {
                            enterState(IDLE, stateListData);
                        }
                    }

                }

            }

        }

        /**
         * Walks from playinfo to extras to content and returns null as soon as either step is
         * null.
         */
        private PlayInfoContent getContentOf(PlayInfoData data) {
            if (data != null) {
                PlayInfoExtras extras = data.getExtras();
                if (extras != null) {
                    return extras.getContent();
                }
            }
            return null;
        }


        /**
         * Copies the current content into a HomePageCenterData and opens the screen for its kind;
         * nothing happens when playinfo, extras or content is missing.
         */
        @Override
        public void onClick(Activity activity) {
            //跳转到当前 播放详情
            PlayInfoData data = stateListData.getPlayinfo();
            if (data != null) {
                PlayInfoExtras extras = data.getExtras();
                if (extras != null) {
                    PlayInfoContent content = extras.getContent();
                    if (content != null) {
                        HomePageCenterData homePageCenterData = new HomePageCenterData();
                        homePageCenterData.setId(content.getId());
                        homePageCenterData.setPid(content.getCatid());
                        homePageCenterData.setTitle(content.getTitle());
                        homePageCenterData.setUrl(content.getUrl());
                        homePageCenterData.setPlayType(data.getType());
                        homePageCenterData.setLength(content.getLength());
                        homePageCenterData.setSrc(content.getSrc());
                        // The favorite id is copied only for favorited content, so other items
                        // keep the default.
                        if (content.isFarorite()) {
                            homePageCenterData.setFavoriteId(content.getFavoriteId());
                        }
                        //设置cateimageurl
                        homePageCenterData.setCateImageUrl(content.getCateImageUrl());

                        String cateName = content.getCname();
                        // Checked in this order, so content flagged as more than one kind opens
                        // the first match: morning, then night, then interactive story, then the
                        // normal play page.
                        if (content.isChildrenMorning()){
                            MorningCallActivity.launch(activity,content.getId());
                        }else  if (content.isChildrenNight()){
                            NightCallActivity.launch(activity);
                        }else if (content.isInterStory()) {
                            PlayPageActivity.startPlayPageActivityInterStoroy(activity, homePageCenterData, cateName, false, false,true);
                        }else {
                            PlayPageActivity.startPlayPageActivity(activity, homePageCenterData, cateName, false, false, true);
                        }

                    }
                }
            }

        }

        @Override
        public void onLeave() {

        }
    }

    /**
     * Shows the new-message banner unless the device is offline or playing; a waiting message
     * outranks a paused item because it is checked first.
     */
    class NewMsgState extends HomePageState {

        public NewMsgState() {
            super(NEWMSG);
        }

        @Override
        public void onEnterState(Object obj) {
            super.onEnterState(obj);
            MLog.logi(TAG, "NewMsgState onEnterState mStateListData:" + stateListData);

            if (stateListData != null) {
                //判断是否在线
                if (!stateListData.isOnline()) {//不在线
                    enterState(OFFLINE, stateListData);
                } else {//在线的
                    if (stateListData.isPlaying()) {//是否在播放 正常情况
                        enterState(PLAYING, stateListData);
                    } else {//不在播放 有没有 新消息
                        if (stateListData.isNewMsg()) {
                            if (listener != null) {
                                StateResult result = new StateResult();
                                result.bitmap = BitmapUtil.decodeResource(R.drawable.icon_status_message);
                                result.text = BaseApplication.mApp.getString(R.string.you_have_new_message);
                                listener.onStateUpdate(result);
                            }
                            // The device is not playing on this branch, so the cached playing id
                            // is cleared.
                            if (!stateListData.isPlaying())
                                PlayUtil.setPlayingCache("");
                        } else if (stateListData.isPause()) {//是否是 暂停状态
                            enterState(PLAYING, stateListData);
                        } else {
                            enterState(IDLE, stateListData);
                        }
                    }

                }

            }

        }

        /**
         * Opens the message center, then stores the newest message id from the snapshot; that step
         * is skipped when there is no message info.
         */
        @Override
        public void onClick(Activity activity) {
            //跳转到 消息列表界面
            MsgCenterActivity.launch(activity);
            //第一条 消息不为空
            if (stateListData != null && stateListData.getMsginfo() != null)
                SharedPreferencesUtil.setMsgFirstId(stateListData.getMsginfo().getMaxid());
        }

        @Override
        public void onLeave() {

        }
    }


    /**
     * Final fallback: reports the baby tip text with no icon when the device is online and neither
     * playing, paused nor holding a new message.
     */
    class IdleState extends HomePageState {

        public IdleState() {
            super(IDLE);
        }

        @Override
        public void onEnterState(Object obj) {
            super.onEnterState(obj);
            MLog.logi(TAG, "IdleState onEnterState mStateListData:" + stateListData);

            if (stateListData != null) {
                //判断是否在线
                if (!stateListData.isOnline()) {//不在线
                    enterState(OFFLINE, stateListData);
                } else {//在线的
                    if (stateListData.isPlaying()) {//是否在播放
                        enterState(PLAYING, stateListData);
                    } else {//不在播放 有没有 新消息
                        if (stateListData.isNewMsg()) {
                            enterState(NEWMSG, stateListData);
                        } else if (stateListData.isPause()) {//是否是 暂停状态
                            enterState(PLAYING, stateListData);
                        } else {//到这一步了 就真的是了 空闲模式
                            if (listener != null) {
                                StateResult result = new StateResult();
                                result.bitmap = null;
                                // The tip is both sent to the listener and kept in lastTips.
                                String tips = AccountUtil.getBabyTips();
                                result.text = tips;
                                lastTips = tips;
                                listener.onStateUpdate(result);
                            }
                            if (!stateListData.isPlaying())
                                PlayUtil.setPlayingCache("");
                        }
                    }

                }

            }

        }

        @Override
        public void onLeave() {

        }

    }

    /**
     * Returns the shared snapshot itself, so a caller that changes it through its setters changes
     * what the states read.
     */
    public StateListData getCurrentStateListData() {
        return stateListData;
    }


    /**
     * True only when current content exists and is marked as favorite; any missing link returns
     * false.
     */
    public boolean isCollection() {

        PlayInfoData data = stateListData.getPlayinfo();
        if (data != null) {
            PlayInfoExtras extras = data.getExtras();
            if (extras != null) {
                PlayInfoContent content = extras.getContent();
                if (content != null && content.isFarorite()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Flag queries on the current content; each one returns false when there is no content.
     */
    public boolean isChildrenMorning(){
        PlayInfoContent infoContent = getCurrentPlayInfoContent();
        return infoContent!=null && infoContent.isChildrenMorning();
    }
    public boolean isChildrenHistory(){
        PlayInfoContent infoContent = getCurrentPlayInfoContent();
        return infoContent!=null && infoContent.isChildrenHistory();
    }
    public boolean isChildrenNight(){
        PlayInfoContent infoContent = getCurrentPlayInfoContent();
        return infoContent!=null && infoContent.isChildrenNight();
    }

    private PlayInfoContent getCurrentPlayInfoContent(){
        PlayInfoData data = stateListData.getPlayinfo();
        if (data!=null){
            PlayInfoExtras extras = data.getExtras();
            if (extras != null) {
               PlayInfoContent content =  extras.getContent();
                if (content!=null){
                    return content;
                }
            }
        }
        return null;
    }

    /*获取 master 状态，并交给传入的状态处理
    * */
    public void refreshMasterStatus(HomePageState excuteState) {
        // Requests status for the current master id. The callback runs later, so the state passed
        // in is the one chosen at call time, even if currentState has changed since.
        String mainctl = AccountUtil.getCurrentMasterId();
        JuanReqData requestData = new JuanReqData();
        requestData.setMainctl(mainctl);
        MasterInfoModelImpl masterInfoModel = new MasterInfoModelImpl(BaseApplication.mApp);
        masterInfoModel.getMasterStatus(requestData, new CommonResponseCallback.Listener<MasterStatusData>() {
            @Override
            public void onResponse(BaseResponse<MasterStatusData> response) {
                // Only the online flag, playinfo and msginfo are copied into a new snapshot.
                // Calling the state's onEnterState directly skips enterState, so currentState
                // changes only if that state forwards to another.
                if (response != null && response.getData() != null) {
                    MasterStatusData masterStatusData = response.getData();
                    StateListData listData = new StateListData();
                    listData.setOnline(masterStatusData.isOnline());
                    listData.setPlayinfo(masterStatusData.getPlayinfo());
                    listData.setMsginfo(masterStatusData.getMsginfo());
                    excuteState.onEnterState(listData);
                }
            }

        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {

            }
        });
    }

}
