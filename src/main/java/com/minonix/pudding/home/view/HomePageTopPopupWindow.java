/*
 * Shows a drop-down panel under an anchor view, with a name label, several tappable rows and a
 * volume slider. The constructor inflates the layout and wires every control to this object, so
 * the window is ready before show() is called. show() fills the label and slider from a
 * MasterDetail and then displays the window. Row taps and slider releases are reported through the
 * inherited mOnWindowItemClickListener as a pair of view id and value. Tapping a row also
 * dismisses the window.
 */
package com.minonix.pudding.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minonix.pudding.R;
import com.minonix.pudding.model.data.MasterDetail;

public class HomePageTopPopupWindow extends MyPopupWindows implements
		View.OnClickListener {
	public LayoutInflater mInflater = null;

	private TextView puddingNameView;
	private SeekBar volumeSeekBar;

	public HomePageTopPopupWindow(Context context) {
		super(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadLayout(R.layout.homepage_top_popup);
	}

	private void loadLayout(int layout) {

		// Inflating with a null parent drops the layout params of the XML root, so the next line
		// sets MATCH_PARENT in both directions explicitly.
		mRootView = mInflater.inflate(layout, null);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(mRootView);
		// Must run after mRootView is assigned, because every lookup searches inside it.
		bindViews();
	}

	/**
	 * 这里绑定相关控件
	 */
	private void bindViews() {
		puddingNameView = (TextView) mRootView
				.findViewById(R.id.homepage_top_pudding_name);
		puddingNameView.setOnClickListener(this);
		mRootView.findViewById(R.id.homepage_top_more)
				.setOnClickListener(this);
		mRootView.findViewById(R.id.homepage_top_rl_msgs)
				.setOnClickListener(this);
		mRootView.findViewById(R.id.homepage_top_rl_member).
				setOnClickListener(this);
		mRootView.findViewById(R.id.homepage_top_rl_setting)
				.setOnClickListener(this);

		volumeSeekBar = (SeekBar) mRootView
				.findViewById(R.id.homepage_top_volume);
		setVolumeSeekBarEnable(true);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Reports only when the finger is released, not during the drag, using the
				// slider's own id; for example, a progress of 40 is sent as 40.0.
				if (null != mOnWindowItemClickListener) {
					double volume = seekBar.getProgress() / 1.0;
					mOnWindowItemClickListener.onItemClick(
							R.id.homepage_top_volume, volume);
				}
			}
		});
	}

	/**
	 * Loads the opening animation and builds a fade to match its duration, but applies neither; it
	 * always returns true, so show() always goes ahead.
	 */
	public boolean create() {
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.top_window_in);
		Animation animShow = new AlphaAnimation(0.1f, 1.0f);
		animShow.setDuration(anim.getDuration());
		return true;
	}

	public void show(View anchor, MasterDetail childrenInfo) {
		if (create()) {

			// A null childrenInfo leaves the previous name and slider position in place.
			if (null != childrenInfo) {
				puddingNameView.setText(childrenInfo.getName());
				double result = 1.0 * childrenInfo.getVolume();
				// The cast drops any fraction, so 37.9 would become a slider progress of 37.
				int volume = (int) result;
				volumeSeekBar.setProgress(volume);
			}
			
			mWindow.setContentView(mRootView);
			mWindow.update();
			preShow(true);
			// An animation style of 0 shows the window with no animation.
			mWindow.setAnimationStyle(0);
			// The y offset of -1 lifts the window one pixel, so it overlaps the anchor's bottom
			// edge.
			mWindow.showAsDropDown(anchor, 0, -1);
		}
	}

	public boolean isShowing() {
		return mWindow.isShowing();
	}

	@Override
	public void dismiss() {
		// The window is closed only when the context is an Activity that is not finishing;
		// otherwise it stays open.
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			if (!activity.isFinishing()) {
				super.dismiss();
			}
		}
		Animation closeAnim = new AlphaAnimation(1.0f, 0.1f);
		closeAnim.setDuration(closeAnim.getDuration());
	}

	public void onClick(View v) {
		
		if (null != mOnWindowItemClickListener) {
			// Taps carry no value, so -1 is passed in the value slot.
			mOnWindowItemClickListener.onItemClick(v.getId(),-1);
		}
		dismiss();
	}
	/**
	 * 控制是否可点击
	 * @param enable true:可用        false:不可用
	 */
	public void setVolumeSeekBarEnable(boolean enable){
		// Guards calls made before bindViews has found the slider.
		if(volumeSeekBar!=null){
			volumeSeekBar.setEnabled(enable);
			volumeSeekBar.setClickable(enable);
			volumeSeekBar.setSelected(enable);
			volumeSeekBar.setFocusable(enable);
		}
	}
	/**
	 * 设置音量
	 */
	public void setVolume(int volume){
		if(volumeSeekBar!=null){
			volumeSeekBar.setProgress(volume);
		}
	}
}
