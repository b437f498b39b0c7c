/*
 * Shows an incoming video call over the lock screen with the caller's name and reports the user's
 * choice through PuddingVideoManager.answerPassiveCall. A static reference to the live instance
 * lets close() finish the screen from outside; onCreate sets it and onDestroy clears it. Answering
 * also opens PuddingVideoActivity for the caller; declining by button or by back only reports.
 */
package com.minonix.puddingplus.video.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.video.ui.manager.PuddingVideoManager;

/**
 * Incoming call from a robot: answering opens the video call with it, declining tells the robot.
 * Closes by itself when the robot gives up (close()).
 */
public class InVideoCallActivity extends PlusBaseActivity implements View.OnClickListener {

    private static final String EXTRA_CALLER_ID = "EXTRA_CALLER_ID";
    /**
     * The most recently created instance; close() does nothing while it is null.
     */
    private static InVideoCallActivity current;
    private String callerId;

    public static void launch(Context context, String callerId) {
        Intent intent = new Intent(context, InVideoCallActivity.class);
        // NEW_TASK lets a non-activity context start the screen; SINGLE_TOP makes a second call
        // arrive in onNewIntent while the screen is on top, instead of stacking another screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_CALLER_ID, callerId);
        context.startActivity(intent);
    }

    public static void close() {
        if (current != null) {
            current.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // These flags show the screen over the lock screen, turn the display on and keep it on
        // while the call rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViewById(R.id.btn_answer).setOnClickListener(this);
        findViewById(R.id.btn_decline).setOnClickListener(this);
        showCaller(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later call replaces callerId, so the buttons then answer the new caller.
        showCaller(intent);
    }

    private void showCaller(Intent intent) {
        callerId = intent.getStringExtra(EXTRA_CALLER_ID);
        MasterDetail master = callerId != null ? AccountUtil.getMasterById(callerId) : null;
        // Without a known master the raw id is shown, or null when the extra is missing.
        String name = master != null ? master.getName() : callerId;
        ((TextView) findViewById(R.id.tv_caller)).setText(getString(R.string.in_video_call_caller, name));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_in_video_call;
    }

    @Override
    protected void attachPresenter() {
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    public void onClick(View v) {
        boolean accept = v.getId() == R.id.btn_answer;
        // Both buttons report to the manager first; only the answer button opens the call screen.
        PuddingVideoManager.getInstance().answerPassiveCall(callerId, accept);
        if (accept) {
            PuddingVideoActivity.launchFromIncall(this, callerId);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving with back counts as declining.
        PuddingVideoManager.getInstance().answerPassiveCall(callerId, false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, since a newer instance may already have replaced
        // it.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
