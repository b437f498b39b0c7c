/*
 * Builds the near-field TTS screen from three sources and keeps one repeating task alive. onCreate
 * readies the presenter's local store, lists the stored history, draws the cached or bundled
 * topics at once and then asks the cloud for fresh ones, which getNewResponseDataSuccess redraws
 * in place. Sends from PuddingHandleView append to the history, while tag taps go through
 * sendTopic to the presenter, whose results come back through the NearTTSActivityView callbacks as
 * toasts. The heartBeat runnable repeats on the activity's Handler from onResume until onPause,
 * and back presses go first to the selected video fragment, then to the handle view.
 */
package com.minonix.puddingplus.neartts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.Base;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.TTSContent;
import com.minonix.puddingplus.bean.TtsNewResponseItem;
import com.minonix.puddingplus.bean.TtsNewResponseTopic;
import com.minonix.puddingplus.common.view.FlowLayout;
import com.minonix.puddingplus.neartts.presenter.NearTTSPresenter;
import com.minonix.puddingplus.neartts.presenter.NearTTSPresenterImpl;
import com.minonix.puddingplus.neartts.ui.other.TTSHisView;
import com.minonix.puddingplus.neartts.ui.view.NearTTSActivityView;
import com.minonix.puddingplus.video.ui.fragment.BaseVideoFragment;
import com.minonix.puddingplus.video.ui.fragment.PuddingHandleView;

import java.util.List;

/**
 * Near-field TTS: the phone is beside the robot. Topics (from the cloud, else the cached or bundled
 * ones) are sent to the robot as commands; typed text goes through the TTS panel, and what was sent
 * is listed as local history. While the screen shows, a heartbeat keeps the robot in near mode.
 */
public class NearTTSActivity extends PlusBaseActivity implements NearTTSActivityView,
        BaseVideoFragment.BackHandledInterface {

    /**
     * Delay between heartbeats in milliseconds: the first beat is sent as soon as onResume posts
     * the runnable, then one every 10,000 ms until onPause removes it.
     */
    private static final long HEART_BEAT_PERIOD = 10 * 1000;

    private NearTTSPresenter presenter;
    private LinearLayout topicsLayout;
    private TTSHisView ttsHisView;
    private TextView hisEmptyView;
    private ScrollView scrollView;
    private PuddingHandleView handleView;
    private BaseVideoFragment selectedFragment;

    private final Handler handler = new Handler();
    /**
     * Sends one open heartbeat and then schedules itself again, so the chain runs until
     * removeCallbacks stops it. The send is skipped while presenter is null, since detachPresenter
     * clears it, but the rescheduling still happens.
     */
    private final Runnable heartBeat = new Runnable() {
        @Override
        public void run() {
            if (presenter != null) {
                presenter.openOrCloseTTSHeartBeat(true);
            }
            handler.postDelayed(this, HEART_BEAT_PERIOD);
        }
    };

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NearTTSActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_near_tts;
    }

    @Override
    protected void attachPresenter() {
        presenter = new NearTTSPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is used further down, so it must already be attached when super.onCreate
        // returns.
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_activity_near_tts);
        topicsLayout = (LinearLayout) findViewById(R.id.ll_topics);
        ttsHisView = (TTSHisView) findViewById(R.id.tts_his_view);
        hisEmptyView = (TextView) findViewById(R.id.tv_his_empty);
        scrollView = (ScrollView) findViewById(R.id.sv_content);
        handleView = (PuddingHandleView) findViewById(R.id.pudding_handle);

        // Tapping the history list returns the handle view to its initial state, the same as the
        // back key does while it is shown.
        ttsHisView.setOnClickListenerView(new TTSHisView.OnClickListenerView() {
            @Override
            public void onClick() {
                handleView.backInitStatus();
            }
        });
        handleView.setFragmentManager(getSupportFragmentManager());
        // Only sendSuccess does work: it hides the empty text, appends just the new entry instead
        // of rebuilding the list, and scrolls down so the new entry is visible.
        handleView.setOnSendSuccessListener(new PuddingHandleView.OnSendTTSListener() {
            @Override
            public void preSend() {
            }

            @Override
            public void sendSuccess(TTSContent ttsContent) {
                hisEmptyView.setVisibility(View.GONE);
                ttsHisView.buildSingle(ttsContent, false);
                scrollToBottom();
            }
        });

        // initDatabase runs before getTTSContentCount and queryLocalTTS. With a count of zero, no
        // history is built and the empty text stays visible.
        presenter.initDatabase();
        if (presenter.getTTSContentCount() > 0) {
            ttsHisView.buildTTSContents(presenter.queryLocalTTS());
            hisEmptyView.setVisibility(View.GONE);
            scrollToBottom();
        }
        // The local topics are drawn first so the screen is not blank while the cloud request is
        // running. A later success replaces them, because showTopics removes the old views before
        // adding new ones.
        showTopics(presenter.getLocalNewResponseData());
        presenter.getNewResponseData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing any queued beat before posting keeps a second onResume from starting a second
        // chain, which would double the rate to two beats every 10 s.
        handler.removeCallbacks(heartBeat);
        handler.post(heartBeat);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The chain is stopped first so that no queued beat can reopen near mode after the single
        // close beat is sent.
        handler.removeCallbacks(heartBeat);
        presenter.openOrCloseTTSHeartBeat(false);
    }

    @Override
    protected void onDestroy() {
        // The queued beat is dropped again here, and the handle view is torn down before
        // super.onDestroy runs.
        handler.removeCallbacks(heartBeat);
        handleView.onDestory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the key first and consumes it by returning true. Otherwise an open
        // handle view is collapsed, and only when it is already closed does the activity handle
        // back normally.
        if (selectedFragment != null && selectedFragment.onBackPressed()) {
            return;
        }
        if (handleView.isShow()) {
            handleView.backInitStatus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setSelectedFragment(BaseVideoFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    /**
     * The scroll is posted so that it runs after the rows just added have been laid out; scrolling
     * straight away would stop short of the newest row.
     */
    private void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * One block per topic: its name, then its items as tappable tags; a tag sends "name item" to
     * the robot as a command.
     */
    private void showTopics(List<TtsNewResponseTopic> topics) {
        // A null or empty list leaves the current topics in place, so an empty cloud reply does
        // not wipe the cached or bundled topics already shown.
        if (topics == null || topics.isEmpty()) {
            return;
        }
        topicsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final TtsNewResponseTopic topic : topics) {
            TextView name = (TextView) inflater.inflate(R.layout.item_near_tts_topic, topicsLayout,
                    false);
            name.setText(topic.getName());
            topicsLayout.addView(name);
            // Each topic gets its own FlowLayout, added even when the topic's list is null, which
            // leaves an empty block under its name.
            FlowLayout flowLayout = new FlowLayout(this);
            if (topic.getList() != null) {
                for (final TtsNewResponseItem item : topic.getList()) {
                    TextView tag = (TextView) inflater.inflate(R.layout.item_near_tts_tag,
                            flowLayout, false);
                    tag.setText(item.getItem());
                    tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // topic and item are captured per tag, so each tag sends its own pair.
                            sendTopic(topic.getName(), item.getItem());
                        }
                    });
                    flowLayout.addView(tag);
                }
            }
            topicsLayout.addView(flowLayout);
        }
    }

    private void sendTopic(String name, String item) {
        // A tag with empty text sends nothing.
        if (TextUtils.isEmpty(item)) {
            return;
        }
        Toaster.show(R.string.sending_tts);
        // The topic name prefixes the item with one space. For example, name "Song" and item
        // "Stars" send "Song Stars"; with an empty name, only "Stars" is sent.
        String todo = TextUtils.isEmpty(name) ? item : name + " " + item;
        presenter.sendTTSText(Base.TTS_TYPE_ONLINE_CONTENT_INT, todo);
    }

    @Override
    public void getNewResponseDataSuccess(List<TtsNewResponseTopic> newResponseTopics) {
        showTopics(newResponseTopics);
    }

    @Override
    public void getNewResponseDataError(ApiException error) {
        // The cached or bundled topics stay on screen.
    }

    @Override
    public void sendTTSTextSuccess() {
        Toaster.show(R.string.send_success);
    }

    @Override
    public void sendTTSTextError(ApiException error) {
        // The error code is mapped to a message. When the error is null or the code has no
        // message, the generic send_fail text is shown instead.
        String msg = error != null ? ErrorCodeData.getErrorMsg(error.getErrorCode()) : null;
        Toaster.show(TextUtils.isEmpty(msg) ? getString(R.string.send_fail) : msg);
    }
}
