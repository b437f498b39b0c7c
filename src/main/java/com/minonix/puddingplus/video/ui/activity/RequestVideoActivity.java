/*
 * Shows a robot's request to open its video over the lock screen, with the push text as title or a
 * default text when that is empty. Watching makes that robot the current master if it is not
 * already and opens PuddingVideoActivity for it; either button closes the screen.
 */
package com.minonix.puddingplus.video.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.common.AccountUtil;

/**
 * "Asked to watch": a robot asks the user to open its video (push 2003, extras EXTRA_TITLE = the
 * push text, EXTRA_MASTER_ID). Watching switches to that robot and opens its video.
 */
public class RequestVideoActivity extends PlusBaseActivity implements View.OnClickListener {

    private String masterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Both extras are read once here; without a master id, watching opens the video without
        // switching master.
        masterId = getIntent().getStringExtra("EXTRA_MASTER_ID");
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        ((TextView) findViewById(R.id.tv_request_title))
                .setText(TextUtils.isEmpty(title) ? getString(R.string.request_video_default) : title);
        findViewById(R.id.btn_watch).setOnClickListener(this);
        findViewById(R.id.btn_ignore).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_request_video;
    }

    @Override
    protected void attachPresenter() {
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_watch) {
            MasterDetail master = null;
            if (!TextUtils.isEmpty(masterId)) {
                master = AccountUtil.getMasterById(masterId);
                // The current master changes only when it differs, so picking the robot already
                // selected causes no switch.
                if (!TextUtils.equals(AccountUtil.getCurrentMasterId(), masterId)) {
                    AccountUtil.setCurrentMasterId(masterId);
                }
            }
            // An unknown master passes a null name along with the id, which itself may be null or
            // empty when the extra is absent.
            PuddingVideoActivity.launch(this, master != null ? master.getName() : null, masterId);
        }
        // Both buttons finish the screen; ignoring does nothing else.
        finish();
    }
}
