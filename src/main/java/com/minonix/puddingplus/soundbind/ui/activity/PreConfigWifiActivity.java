/*
 * Intro screen for the sound-wave Wi-Fi set-up. It only shows its layout, makes no requests and
 * needs no presenter, and its start button opens ConfigWifiFirstActivity.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;

/**
 * 声波配网说明: what the sound set-up needs before it starts with its first step.
 */
public class PreConfigWifiActivity extends PlusBaseActivity implements View.OnClickListener {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PreConfigWifiActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_pre_config_wifi);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_pre_config_wifi;
    }

    /**
     * Both presenter hooks are empty because this screen has nothing to load or send.
     */
    @Override
    protected void attachPresenter() {
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    public void onClick(View v) {
        // Only btn_start has this listener, so any click starts the first step; the 1 is passed to
        // ConfigWifiFirstActivity.launch as it stands.
        ConfigWifiFirstActivity.launch(this, 1);
    }
}
