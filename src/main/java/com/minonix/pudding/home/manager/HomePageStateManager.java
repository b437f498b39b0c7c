/*
 * Keeps the home page status line in step with the master device, using a small state machine with
 * one state object per status code. A singleton holds the four state instances, the latest
 * StateListData snapshot they all share, the activity and the update listener. switchState looks a
 * state up by code and enters it; entering stores the snapshot, then either reports a StateResult
 * to the listener or hands off to the state that handles the snapshot. init must run first to
 * supply the activity and listener and to start from idle. refreshMasterStatus fetches fresh
 * status and re-enters a state, while the play-info query methods read the stored snapshot.
 */
package com.minonix.pudding.home.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minonix.pudding.GlobalApplication;
import com.minonix.pudding.R;
import com.minonix.pudding.activity.MorningCallActivity;
import com.minonix.pudding.activity.NightCallActivity;
import com.minonix.pudding.home.entity.MasterStatusData;
import com.minonix.pudding.home.entity.MasterStatusRsp;
import com.minonix.pudding.home.entity.PlayInfoContent;
import com.minonix.pudding.home.entity.PlayInfoData;
import com.minonix.pudding.home.entity.PlayInfoExtras;
import com.minonix.pudding.home.model.HomePageCenterData;
import com.minonix.pudding.home.model.StateListData;
import com.minonix.pudding.home.model.StateResult;
import com.minonix.pudding.model.data.JuanReqData;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.playlist.util.PlayUtil;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.BitmapUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.MLog;

import java.util.HashMap;

public class HomePageStateManager {

    public static final String TAG = "HomePageStateManager";

    /**
     * Volatile, so a thread that reads true here also sees the instance assigned before the flag
     * was set.
     */
    private static volatile boolean initialized = false;
    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    private final static byte[] lock = new byte[0];

    private static HomePageStateManager instance = null;

    /**
     * Set by init and used by the onClick handlers to launch screens; it stays null until init is
     * called.
     */
    private Activity activity;

    /**
     * Null until the first switchState, so getCurrentHomePageState returns null before init.
     */
    private HomePageState currentState;

    /**
     * May be null; every state checks it before reporting, so without a listener no StateResult is
     * built.
     */
    private OnStateUpdateListener stateUpdateListener;

    /**
     * Snapshot shared by all states and the query methods; each state entry replaces the object
     * rather than changing it.
     */
    private StateListData stateListData;

    /**
     * Keyed by the STATE_* codes; switchState depends on every code it is given having an entry
     * here.
     */
    private HashMap<Integer, HomePageState> stateMap;

    private HomePageStateManager() {
        super();
        stateListData = new StateListData();
        stateMap = new HashMap<>();

        // One instance per code; a code with no entry would make switchState call onEnterState on
        // null and throw NullPointerException.
        stateMap.put(HomePageState.STATE_OFFLINE, new OfflineState());
        stateMap.put(HomePageState.STATE_PLAYING, new PlayingState());
        stateMap.put(HomePageState.STATE_NEW_MSG, new NewMsgState());
        stateMap.put(HomePageState.STATE_IDLE, new IdleState());
    }

    /**
     * 获取{@link HomePageStateManager}对象
     *
     * @see HomePageStateManager
     */
    public static HomePageStateManager getInstance() {
        // Fast path: once the instance exists, callers return it without taking the lock.
        if (initialized) {
            return instance;
        }
        synchronized (lock) {
            // Second check under the lock, so two threads racing past the first check create only
            // one instance.
            if (initialized) {
                return instance;
            }
            instance = new HomePageStateManager();
            // The flag is set only after the instance is assigned, so the unlocked fast path never
            // returns null.
            initialized = true;
            return instance;
        }
    }

    /**
     * 初始化{@link HomePageStateManager}对象
     *
     * @param activity            首页activity
     * @param stateUpdateListener 状态更新回调{@link OnStateUpdateListener}
     */
    public void init(Activity activity, OnStateUpdateListener stateUpdateListener) {
        this.activity = activity;
        this.stateUpdateListener = stateUpdateListener;
        // Always starts at idle with the current snapshot; IdleState then forwards to whichever
        // state matches the flags.
        switchState(HomePageState.STATE_IDLE, stateListData);
    }

    /**
     * 获取当前状态（{@link com.minonix.pudding.home.manager.HomePageStateManager.HomePageState}）
     *
     * @return 当前状态
     */
    public HomePageState getCurrentHomePageState() {
        return currentState;
    }

    /**
     * 设置状态更新监听
     *
     * @param stateUpdateListener 状态更新回调{@link OnStateUpdateListener}
     */
    public void setOnStateUpdateListener(OnStateUpdateListener stateUpdateListener) {
        // Replaces the listener without re-entering a state, so the new listener hears nothing
        // until the next state entry.
        this.stateUpdateListener = stateUpdateListener;
    }

    private void switchState(int state, Object obj) {
        // Re-entrant: onEnterState may call switchState again, so currentState ends as the last
        // state entered. Every state checks the flags in the same order (offline, playing, new
        // message, paused, otherwise idle). A hand-off therefore lands on the state that reports
        // that case. For example, entering idle with an offline snapshot makes OfflineState
        // current, and it reports the disconnected text.
        this.currentState = stateMap.get(state);
        this.currentState.onEnterState(obj);
    }

    public StateListData getCurrentStateListData() {
        // Returns the stored snapshot itself; since every entry stores a different object, a
        // caller holding it keeps the old data after a refresh.
        return stateListData;
    }

    /**
     * 当前播放设备上的内容是否已收藏
     *
     * @return 是否收藏
     */
    public boolean isCollection() {
        // Walks playinfo to extras to content; a null at any step, or content not marked favorite,
        // gives false.
        PlayInfoData playInfoData = stateListData.getPlayinfo();
        if (playInfoData != null) {
            PlayInfoExtras extras = playInfoData.getExtras();
            if (extras != null) {
                PlayInfoContent content = extras.getContent();
                //收藏
                if (content != null && content.isFarorite()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 是否播放早安儿歌
     */
    public boolean isChildrenMorning() {
        // False when there is no current content; otherwise the content's own flag decides.
        PlayInfoContent content = getPlayInfoContent();
        if (content != null && content.isChildrenMorning()) {
            return true;
        }
        return false;
    }

    /**
     * 是否是历史上的今天
     */
    public boolean isChildrenHistory() {
        PlayInfoContent content = getPlayInfoContent();
        if (content != null && content.isChildrenHistory()) {
            return true;
        }
        return false;
    }

    /**
     * 是否是晚安儿歌
     */
    public boolean isChildrenNight() {
        PlayInfoContent content = getPlayInfoContent();
        if (content != null && content.isChildrenNight()) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前的播放内容
     */
    private PlayInfoContent getPlayInfoContent() {
        // Returns null if the play info, its extras or its content is missing, so the is-children
        // checks only need one null test.
        PlayInfoData playInfoData = stateListData.getPlayinfo();
        if (playInfoData != null) {
            PlayInfoExtras extras = playInfoData.getExtras();
            if (extras != null) {
                PlayInfoContent content = extras.getContent();
                if (content != null) {
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * A non-static inner class, so each state reads and writes the manager's snapshot, current
     * state and listener and can call switchState.
     */
    public abstract class HomePageState {
        /**
         * 离线状态
         */
        public static final int STATE_OFFLINE = 0;
        /**
         * 正在播放
         */
        public static final int STATE_PLAYING = 1;
        /**
         * 有新消息
         */
        public static final int STATE_NEW_MSG = 2;
        /**
         * 空闲状态
         */
        public static final int STATE_IDLE = 3;
        /**
         * Code this instance was registered under; refreshMasterStatus uses it to re-enter the
         * same state after a fetch.
         */
        private final int state;

        public HomePageState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        /**
         * Replaces the shared snapshot: a StateListData argument is stored as is, anything else
         * (including null) becomes an empty StateListData, so after this call stateListData is
         * never null.
         */
        public void onEnterState(Object obj) {
            MLog.logi(TAG, "HomePageState onEnterState obj:" + obj);
            if (obj != null && obj instanceof StateListData) {
                stateListData = (StateListData) obj;
            } else {
                stateListData = new StateListData();
            }
        }

        /**
         * Clears the cached playing id, then asks for fresh status in the current state. The
         * request is asynchronous, so the cache stays empty until the response enters a state that
         * sets it again. On a failed request the error listener does nothing, so it stays empty.
         */
        public void onPushIncoming() {
            MLog.logi(TAG, "HomePageState onPushIncoming...");
            // 将播放的ID设置为无效ID
            PlayUtil.setPlayingCache("");
            // 在当前的状态下刷新
            refreshMasterStatus(currentState);
        }

        public void onClick() {

        }

        public void onLeave() {

        }

    }

    /**
     * Reports only when the device is online, not playing, has no new message and is not paused;
     * any other snapshot is forwarded.
     */
    class IdleState extends HomePageState {

        public IdleState() {
            super(HomePageState.STATE_IDLE);
        }

        @Override
        public void onEnterState(Object obj) {
            super.onEnterState(obj);
            MLog.logi(TAG, "IdleState onEnterState mStateListData:" + stateListData);

            if (stateListData != null) {
                if (!stateListData.isOnline()) {
                    switchState(HomePageState.STATE_OFFLINE, stateListData);
                } else if (stateListData.isPlaying()) {
                    switchState(HomePageState.STATE_PLAYING, stateListData);
                } else if (stateListData.isNewMsg()) {
                    switchState(HomePageState.STATE_NEW_MSG, stateListData);
                } else if (stateListData.isPause()) {
                    switchState(HomePageState.STATE_PLAYING, stateListData);
                } else {
                    // Hint text with no bitmap; it is shown only when a listener is present.
                    if (stateUpdateListener != null) {
                        StateResult result = new StateResult();
                        result.bitmap = null;
                        result.text = "点击下面的图标试试吧";
                        stateUpdateListener.onStateUpdate(result);
                    }
                    // This branch is reached only when isPlaying was false, so the playing id is
                    // cleared whenever idle reports.
                    if (!stateListData.isPlaying()) {
                        PlayUtil.setPlayingCache("");
                    }
                }
            }
        }

        @Override
        public void onLeave() {

        }

        @Override
        public void onClick() {

        }

    }

    /**
     * Reports the new-message status; a click opens the message center.
     */
    class NewMsgState extends HomePageState {

        public NewMsgState() {
            super(HomePageState.STATE_NEW_MSG);
        }

        @Override
        public void onEnterState(Object obj) {
            super.onEnterState(obj);
            MLog.logi(TAG, "NewMsgState onEnterState mStateListData:" + stateListData);

            if (stateListData != null) {
                if (!stateListData.isOnline()) {
                    switchState(HomePageState.STATE_OFFLINE, stateListData);
                } else if (stateListData.isPlaying()) {
                    switchState(HomePageState.STATE_PLAYING, stateListData);
                } else if (stateListData.isNewMsg()) {
                    // Decodes the message icon on each entry; the cache is cleared only when the
                    // snapshot is not playing.
                    if (stateUpdateListener != null) {
                        StateResult result = new StateResult();
                        result.bitmap = BitmapUtil
                                .decodeResource(R.drawable.icon_status_message);
                        result.text = "您有新消息";
                        stateUpdateListener.onStateUpdate(result);
                    }
                    if (!stateListData.isPlaying()) {
                        PlayUtil.setPlayingCache("");
                    }
                } else if (stateListData.isPause()) {
                    switchState(HomePageState.STATE_PLAYING, stateListData);
                } else {
                    switchState(HomePageState.STATE_IDLE, stateListData);
                }
            }
        }

        @Override
        public void onLeave() {

        }

        @Override
        public void onClick() {
            IntentUtil.showMsgCenterActivity(activity);
        }

    }

    /**
     * Reports the disconnected status; a click starts Wi-Fi configuration, passing 2 along with
     * the activity.
     */
    class OfflineState extends HomePageState {

        public OfflineState() {
            super(HomePageState.STATE_OFFLINE);
        }

        @Override
        public void onEnterState(Object obj) {
            super.onEnterState(obj);
            MLog.logi(TAG, "OfflineState onEnterState mStateListData:" + stateListData);

            if (stateListData != null) {
                if (!stateListData.isOnline()) {
                    if (stateUpdateListener != null) {
                        StateResult result = new StateResult();
                        result.bitmap = BitmapUtil
                                .decodeResource(R.drawable.icon_status_wifi_off);
                        result.text = "网络连接已断开";
                        stateUpdateListener.onStateUpdate(result);
                    }
                    // 将播放的ID设置为无效ID
                    if (!stateListData.isPlaying()) {
                        PlayUtil.setPlayingCache("");
                    }
                } else if (stateListData.isPlaying()) {
                    switchState(HomePageState.STATE_PLAYING, stateListData);
                } else if (stateListData.isNewMsg()) {
                    switchState(HomePageState.STATE_NEW_MSG, stateListData);
                } else if (stateListData.isPause()) {
                    switchState(HomePageState.STATE_PLAYING, stateListData);
                } else {
                    switchState(HomePageState.STATE_IDLE, stateListData);
                }
            }
        }

        @Override
        public void onLeave() {

        }

        @Override
        public void onClick() {
            IntentUtil.startConfigWifiFirstActivity(activity, 2);
        }

    }

    /**
     * Handles both playing and paused snapshots: both use the same icon, but they fill different
     * caches and set different flags.
     */
    class PlayingState extends HomePageState {

        public PlayingState() {
            super(HomePageState.STATE_PLAYING);
        }

        @Override
        public void onEnterState(Object obj) {
            super.onEnterState(obj);
            MLog.logi(TAG, "PlayingState onEnterState mStateListData:" + stateListData);

            if (stateListData != null) {
                if (!stateListData.isOnline()) {
                    switchState(HomePageState.STATE_OFFLINE, stateListData);
                    return;
                } else if (stateListData.isPlaying()) {
                    // The playing caches and master play type are updated only inside this
                    // listener check, so with no listener they are left as they were.
                    if (stateUpdateListener != null) {
                        PlayInfoData playInfoData = stateListData.getPlayinfo();
                        PlayInfoContent playInfoContent = extractContent(playInfoData);

                        PlayUtil.setMasterPlay(playInfoData.getType());

                        String title;
                        if (playInfoContent != null) {
                            // The playing id is built by PlayUtil from the category id and content
                            // id. Missing content stores "0" instead, unlike the "" other states
                            // use to clear it.
                            PlayUtil.setPlayingCache(PlayUtil.getPlayingOnlyId(
                                    playInfoContent.getCatid(), playInfoContent.getId()));
                            PlayUtil.setPlayingContentCache(playInfoContent.getTitle());
                            // An empty title falls back to the unknown-resource string, for
                            // example content titled "" shows that string after the prefix.
                            title = TextUtils.isEmpty(playInfoContent.getTitle()) ? GlobalApplication.mApp
                                    .getString(R.string.unknow_resource) : playInfoContent
                                    .getTitle();
                        } else {
                            title = GlobalApplication.mApp.getString(R.string.unknow_resource);
                            PlayUtil.setPlayingCache("0");
                            PlayUtil.setPlayingContentCache(title);
                        }

                        StateResult result = new StateResult();
                        result.bitmap = BitmapUtil
                                .decodeResource(R.drawable.icon_status_playing_default);
                        // A title "Song" gives the text "正在播放：Song" with isPlaying set, so the
                        // listener can tell playing from paused.
                        result.text = "正在播放：" + title;
                        result.isPlaying = true;
                        stateUpdateListener.onStateUpdate(result);
                    }
                } else if (stateListData.isNewMsg()) {
                    switchState(HomePageState.STATE_NEW_MSG, stateListData);
                } else if (stateListData.isPause()) {
                    if (stateUpdateListener != null) {
                        PlayInfoData playInfoData = stateListData.getPlayinfo();
                        PlayInfoContent content = extractContent(playInfoData);
                        String title;
                        if (content != null) {
                            // 在暂停的时候播放ID应该置为空
                            PlayUtil.setPlayingCache("");
                            PlayUtil.setStopedCache(PlayUtil.getStopedOnlyId(content.getCatid(),
                                    content.getId()));
                            title = TextUtils.isEmpty(content.getTitle()) ? GlobalApplication.mApp
                                    .getString(R.string.unknow_resource) : content.getTitle();
                        } else {
                            title = GlobalApplication.mApp.getString(R.string.unknow_resource);
                            // 在暂停的时候播放ID应该置为空
                            PlayUtil.setPlayingCache("");
                            PlayUtil.setStopedCache("0");
                        }

                        StateResult result = new StateResult();
                        result.bitmap = BitmapUtil
                                .decodeResource(R.drawable.icon_status_playing_default);
                        result.text = "暂停：" + title;
                        // Paused results set isPauseing instead of isPlaying; the text uses the
                        // "暂停：" prefix with the same title fallback.
                        result.isPauseing = true;
                        stateUpdateListener.onStateUpdate(result);
                    }
                } else {
                    // Neither playing, paused nor new message while online, so idle takes over and
                    // shows the hint text.
                    switchState(HomePageState.STATE_IDLE, stateListData);
                }
            }
        }

        @Override
        public void onLeave() {

        }

        /**
         * 提取 PlayInfoContent
         */
        private PlayInfoContent extractContent(PlayInfoData playInfoData) {
            if (playInfoData != null) {
                PlayInfoExtras extras = playInfoData.getExtras();
                if (extras != null) {
                    return extras.getContent();
                }
                return null;
            } else {
                return null;
            }
        }

        @Override
        public void onClick() {
            // Does nothing unless play info, extras and content are all present; otherwise copies
            // the content into a HomePageCenterData for the play screens.
            PlayInfoData playInfoData = stateListData.getPlayinfo();
            if (playInfoData != null) {
                PlayInfoExtras extras = playInfoData.getExtras();
                if (extras != null) {
                    PlayInfoContent playinfoContent = extras.getContent();
                    if (playinfoContent != null) {
                        HomePageCenterData ppcData = new HomePageCenterData();
                        ppcData.setId(playinfoContent.getId());
                        ppcData.setPid(playinfoContent.getCatid());
                        ppcData.setTitle(playinfoContent.getTitle());
                        ppcData.setUrl(playinfoContent.getUrl());
                        ppcData.setPlayType(playInfoData.getType());
                        ppcData.setLength(playinfoContent.getLength());
                        ppcData.setSrc(playinfoContent.getSrc());
                        String cname = null;
                        // Favorite id, thumbnail and category name are filled only for favorite
                        // content, so cname stays null for anything else.
                        if (playinfoContent.isFarorite()) {
                            ppcData.setFavoriteId(playinfoContent.getFavoriteId());
                            ppcData.setThumb(playinfoContent.getPic());
                            cname = playinfoContent.getCname();
                        }
                        // 播放
                        if (playinfoContent.isChildrenMorning()) {
                            MorningCallActivity.launch(activity, playinfoContent.getId());
                        } else if (playinfoContent.isChildrenNight()) {
                            NightCallActivity.launch(activity);
                        } else if (playinfoContent.isChildrenHistory()) {
                            IntentUtil.startAlarmPlayPageActivityChildrenHistory(activity, ppcData,
                                    cname, true);
                        } else if (playinfoContent.isInterStory()) {
                            IntentUtil.startPlayPageActivityInterStoroy(activity, ppcData, cname,
                                    false, false, true);
                        } else {
                            IntentUtil.startPlayPageActivity(activity, ppcData, cname, false,
                                    false, true);
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds a request for the current master id; the response becomes a new snapshot that
     * re-enters the state passed in. That state is captured when the call is made, not read from
     * currentState when the response arrives.
     */
    public void refreshMasterStatus(final HomePageState state) {
        String mMasterId = AccountUtil.getCurrentMasterId();
        JuanReqData reqData = new JuanReqData();
        reqData.setMainctl(mMasterId);
        ApiHelper.getInstance().getMasterStatus(reqData, new Response.Listener<MasterStatusRsp>() {

            private void handleStatus(MasterStatusRsp rsp) {
                // A null response is ignored, leaving the current state and snapshot unchanged.
                if (null != rsp) {
                    MasterStatusData masterStatusData = rsp.getData();
                    StateListData listData = new StateListData();
                    listData.setOnline(masterStatusData.isOnline());
                    listData.setPlayinfo(masterStatusData.getPlayinfo());
                    listData.setMsginfo(masterStatusData.getMsginfo());

                    // Looks the state up again by its code; since the map holds one instance per
                    // code, this re-enters the same object passed in, which then dispatches on the
                    // new flags.
                    switchState(state.getState(), listData);
                }
            }

            @Override
            public void onResponse(MasterStatusRsp response) {
                handleStatus(response);
            }
        }, new Response.ErrorListener() {

            // Errors are dropped: no state change and no listener call, so the screen keeps its
            // last status.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 状态更新监听
     */
    public interface OnStateUpdateListener {
        /**
         * Receives a new StateResult on each report, carrying text, an optional bitmap and the
         * playing or paused flag.
         */
        void onStateUpdate(StateResult stateResult);
    }

}
