/*
 * Shows the preparatory first step of a multi-screen Wi-Fi setup flow. The page opens with its
 * ready button disabled and a slide animation playing. One second after the slide ends, a Handler
 * message swaps to a second layout with a looping frame animation and enables the button. Pressing
 * the button opens ConfigWifiSecondActivity with the same init flag. A LocalBroadcastManager
 * receiver is registered in onCreate and unregistered in onDestroy, and it closes this page when
 * the finish-all setup action arrives.
 */
package com.minonix.puddingplus.soundbind.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.R;

/**
 * 配网第一步
 */
public class ConfigWifiFirstActivity extends PlusBaseActivity implements
		View.OnClickListener {

	/**
	 * Entry point for callers. initFlag is stored in the EXTRA_INIT_FLAG extra, which readInitFlag
	 * reads back, and this page forwards it unchanged to the next step.
	 */
	public static void launch(Activity activity, int initFlag) {
		Intent intent = new Intent(activity, ConfigWifiFirstActivity.class);
		intent.putExtra("EXTRA_INIT_FLAG", initFlag);
		activity.startActivity(intent);
	}

	/**
	 * Defaults to 1 when there is no intent or no extra. This page only passes it along and never
	 * branches on it.
	 */
	private int initFlag = 1;

	private TextView tipsText1;
	private View animRl1Layout;
	private View animRl2Layout;
	private View anim1View;
	private View anim2View;
	private View anim3View;
	private ImageView anim4Image;
	private TextView readyButton;
	
	private FirstFinishReceiver finishReceiver;

	/**
	 * Message 0 is posted by the slide animation's end listener and switches the page to its ready
	 * state on the main thread. Any other code is ignored.
	 */
	private Handler stepHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showReadyState();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before the views are built, so the flag is already set before any click can forward
		// it.
		readInitFlag();

		initViews();
		initTitleBar();
		initPlaceholder();

		// Registered before the intro animation starts, so a finish-all broadcast closes the page
		// even while the intro is still running.
		registerFinishReceiver();
		startSlideAnimation();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.act_configwifi_first;
	}

	@Override
	protected void attachPresenter() {
	}

	@Override
	protected void detachPresenter() {
	}

	private void readInitFlag() {
		Intent intent = getIntent();
		if (intent != null) {
			initFlag = intent.getIntExtra("EXTRA_INIT_FLAG", 1);
		}
	}

	private void initViews() {
		tipsText1 = (TextView) findViewById(R.id.tips_tv1);
		tipsText1.setText("请确认布丁插电开机，处于图示状态，并置于安静的环境中");

		// Rebuilds the text as a spannable so characters 5 through 8 can be colored blue (end
		// index 9 is exclusive). Editing the sentence shifts which characters the span covers.
		SpannableStringBuilder style = new SpannableStringBuilder(
				tipsText1.getText().toString());
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.blue)), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipsText1.setText(style);

		animRl1Layout = findViewById(R.id.anim_rl1);
		animRl2Layout = findViewById(R.id.anim_rl2);
		anim1View = findViewById(R.id.anim1);
		anim2View = findViewById(R.id.anim2);
		anim3View = findViewById(R.id.anim3);
		anim4Image = (ImageView) findViewById(R.id.anim4);

		readyButton = (TextView) findViewById(R.id.btn_ready);
		// The button starts gray and disabled. showReadyState is the only place that enables it,
		// so it cannot be pressed before the intro finishes.
		readyButton.setBackgroundResource(R.drawable.sel_btn_disable);
		readyButton.setTextColor(getResources().getColor(R.color.gray_disable));
		readyButton.setEnabled(false);
		readyButton.setOnClickListener(this);

		animRl1Layout.setVisibility(View.VISIBLE);
		animRl2Layout.setVisibility(View.GONE);
	}

	private void initTitleBar() {
		// title
		TextView titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("准备布丁");
		titleTv.setVisibility(View.VISIBLE);

		// left button
		ImageView buttonLeft = (ImageView) findViewById(R.id.butn_left);
		buttonLeft.setImageResource(R.drawable.sel_butn_back);
		buttonLeft.setVisibility(View.VISIBLE);
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitPage();
			}
		});
	}

	private void initPlaceholder() {

	}

	private void startSlideAnimation() {
		// Slides anim1View in from 300 pixels left of its place to its layout position over 1.5 s.
		// setFillAfter keeps the view at the end position instead of snapping back.
		TranslateAnimation ta = new TranslateAnimation(-300, 0, 0, 0);
		ta.setDuration(1500L);
		ta.setFillAfter(true);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The ready state arrives 1 s after the slide ends, so the button becomes usable
				// about 2.5 s after onCreate.
				stepHandler.sendMessageDelayed(
						stepHandler.obtainMessage(0),
						1000L);
			}
		});

		anim1View.startAnimation(ta);
	}

	private void showReadyState() {
		animRl1Layout.setVisibility(View.GONE);
		animRl2Layout.setVisibility(View.VISIBLE);

		// The cast requires the anim4 image's drawable to be an AnimationDrawable.
		// setOneShot(false) makes it loop for as long as the page is shown.
		AnimationDrawable animationDrawable = (AnimationDrawable) anim4Image
				.getDrawable();
		animationDrawable.setOneShot(false);
		animationDrawable.start();

		readyButton.setBackgroundResource(R.drawable.sel_btn_solid);
		readyButton.setTextColor(getResources().getColor(R.color.white));
		readyButton.setEnabled(true);
	}

	private void exitPage() {
		finish();
	}

	@Override
	public void onBackPressed() {
		exitPage();
	}

	/**
	 * Opens the second step without finishing this page. The page stays on the back stack until
	 * back is pressed or a finish-all broadcast arrives.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ready:
			ConfigWifiSecondActivity.launch(this, initFlag);
		default:
			break;
		}
	}

	/**
	 * Paired with onPause, so the base helper's receiver is registered only while this page is in
	 * the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mBaseHelper.registInvatedReceiver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBaseHelper.unRegistInvatedReceiver(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the local receiver so it no longer holds a reference to the destroyed activity.
		unregisterFinishReceiver();
	}
	
	private void registerFinishReceiver() {
		finishReceiver = new FirstFinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.minonix.pudding.action.finish.all.configwork"); // 关闭所有配网界面
		// Both actions reach the receiver, but only the finish-all action closes this page. The
		// go-to-first-page action is received and ignored here.
		filter.addAction("com.minonix.pudding.action.go.to.first_config_page");
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
	}
	
	private void unregisterFinishReceiver() {
		if (finishReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}
	
	/**
	 * A non-static inner class, so onReceive can call exitPage on the enclosing activity.
	 */
	class FirstFinishReceiver extends BroadcastReceiver {

		private FirstFinishReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.minonix.pudding.action.finish.all.configwork".equals(action)) {
				exitPage();
			}

		}
	}
}
