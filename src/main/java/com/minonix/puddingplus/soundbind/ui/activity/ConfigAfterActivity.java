/*
 * Shows an animated completion screen that closes from its button or the back key.
 * showConfigAfterActivity starts it from a given Context, and onCreate runs startAnimations right
 * after super.onCreate, using the bound image fields and button.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;

public class ConfigAfterActivity extends PlusBaseActivity {

    @Bind(R.id.light)
    ImageView light;
    @Bind(R.id.pudding)
    ImageView pudding;
    @Bind(R.id.star1)
    ImageView star1;
    @Bind(R.id.star2)
    ImageView star2;
    @Bind(R.id.star3)
    ImageView star3;
    @Bind(R.id.star4)
    ImageView star4;
    @Bind(R.id.btn_config_comp)
    TextView btnConfigComp;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, which Android needs when starting from a non-activity
     * Context, so callers should pass an Activity, as AddSuccessActivity does.
     */
    public static void showConfigAfterActivity(Context context) {
        Intent intent = new Intent(context, ConfigAfterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_config_after;
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAnimations();
    }

    private void startAnimations() {
        // The single common_alpha Animation is shared by light and pudding so they fade in step,
        // while each star loads its own resource and so can follow its own timing.
        Animation alpha = AnimationUtils.loadAnimation(this, R.anim.common_alpha);
        Animation star1Alpha = AnimationUtils.loadAnimation(this, R.anim.star_alpha_1);
        Animation star2Alpha = AnimationUtils.loadAnimation(this, R.anim.star_alpha_2);
        Animation star3Alpha = AnimationUtils.loadAnimation(this, R.anim.star_alpha_3);
        Animation star4Alpha = AnimationUtils.loadAnimation(this, R.anim.star_alpha_4);
        light.startAnimation(alpha);
        pudding.startAnimation(alpha);
        star1.startAnimation(star1Alpha);
        star2.startAnimation(star2Alpha);
        star3.startAnimation(star3Alpha);
        star4.startAnimation(star4Alpha);
        // The button goes through onBackPressed, so a tap and the back key end the same way.
        btnConfigComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing here but finish this activity.
        finish();
    }
}
