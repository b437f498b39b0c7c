/*
 * Landing screen shown before login. It plays a looping background frame animation and offers
 * buttons that open the login screen or the registration code screen. playBgAnim starts one pass
 * of the animation into bgIv, and the end callback starts the next pass unless animStopped is set.
 * stopBgAnim sets that flag when the activity is destroyed. The screen has no presenter.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.common.MyAnimationDrawable;

public class PreLoginActivity extends PlusBaseActivity {
    public static final String TAG = PreLoginActivity.class.getSimpleName();

    @Bind(R.id.bg_iv)
    ImageView bgIv;
    @Bind(R.id.to_login)
    TextView toLogin;
    @Bind(R.id.to_regist)
    TextView toRegist;

    /**
     * Read by the animation's end callback and set only by stopBgAnim; playBgAnim resets it, so
     * the animation loops while it stays false.
     */
    private boolean animStopped = false;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PreLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        playBgAnim();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_pre_login;
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The loop works by calling this method again from the end callback. Resetting the flag at the
     * start means any fresh call resumes looping, even after a stop.
     */
    private void playBgAnim() {
        animStopped = false;
        MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.anim_list_prelogin_bg, this.bgIv,
                new Runnable() {
                    @Override
                    public void run() {
                        MLog.logi(TAG, "begin playBgAnim");
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        MLog.logi(TAG, "end playBgAnim isNeedStop:" + animStopped);
                        if (!animStopped) {
                            playBgAnim();
                        }
                    }
                });
    }

    private void stopBgAnim(){
        animStopped = true;
    }

    private void initData() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag does not cut short the pass in progress; it only keeps the end callback
        // from starting another.
        stopBgAnim();
    }

    @OnClick({R.id.to_login, R.id.to_regist})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.to_login:
                LoginActivity.launch(this);
                break;
            case R.id.to_regist:
                RegisterInputVCodeActivity.launch(this, null);
                break;
            default:
                break;
        }
    }
}
