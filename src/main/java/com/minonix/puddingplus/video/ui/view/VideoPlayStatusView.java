/*
 * Controls playback from a floating strip over the video screen. A collapsed round button, which
 * spins while something plays, expands on tap into a panel with play/stop, next and the playing
 * title, and a hide button slides the panel back. The panel moves sideways by slideOffset, which
 * is computed once in onSizeChanged, so expanding and collapsing are opposite relative
 * translations that must alternate. Play state is read from PlayUtil's playing and stopped caches.
 * Play, stop and next go to the host's PuddingVideoPlayStatusListener, and a progress view stays
 * up until the host reports back through the on* methods.
 */
package com.minonix.puddingplus.video.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minonix.appcommon.util.Toaster;
import com.minonix.appcommon.view.ProgressView;
import com.minonix.appstatistics.EventAgent;
import com.minonix.pudding.home.entity.PlayInfoData;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;
import com.minonix.puddingplus.service.PlayService;

/**
 * <p> 视频界面播放状态切换控件 </p><br>
 */
public class VideoPlayStatusView extends RelativeLayout {

    /**
     * The collapsed button; it spins while something plays and is shown only while the panel is
     * closed.
     */
    private ImageView showButton;
    private ImageView statusButton;
    private ImageView nextButton;
    private TextView  contentText;
    private ImageView hideButton;
    private RelativeLayout playStatusLayout;

    /**
     * Non-null exactly while the button is spinning.
     */
    private Animation   rotateAnimation;
    private PuddingVideoPlayStatusListener playListener;
    private ProgressView progressView;
    /**
     * 滑动的偏移量
     */
    private int         slideOffset;
    //为false时点击只提示等待视频连接
    private boolean     canEnable = true;

    /** 内容view **/
    public static final int ID_MUISC_CONTENT = R.id.tv_content;

    /**
     * 默认构造方法
     *
     * @param context 环境上下文
     * @param attrs 属性描述
     * @param defStyleAttr 样式
     */
    public VideoPlayStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoPlayStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayStatusView(Context context) {
        this(context, null);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        // Inflated without a parent and then added with addView, so this layout becomes child 0,
        // whose padding onSizeChanged reads.
        View view = LayoutInflater.from(context).inflate(R.layout.view_video_play_status, null);

        showButton = (ImageView) view.findViewById(R.id.im_music_show);
        statusButton = (ImageView) view.findViewById(R.id.im_music_status);
        nextButton = (ImageView) view.findViewById(R.id.im_next);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        hideButton = (ImageView) view.findViewById(R.id.im_music_hide);
        playStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_play_status);

        //click listener
        showButton.setOnClickListener(clickListener);
        statusButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        hideButton.setOnClickListener(clickListener);
        contentText.setOnClickListener(clickListener);

        addView(view);

        // slideOffset is still 0 at this point, so this move is zero; the real shift is applied in
        // onSizeChanged.
        playStatusLayout.animate().translationXBy(slideOffset).setDuration(0).start();

        // Starts with both the button and the panel gone; showChildView brings the button back
        // once a cache holds content.
        hideChildView();

        //默认隐藏掉，由外部控制显示
        hideView();
    }

    public void showView() {
        this.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * True only when this view is visible and either the panel or the button is, so a visible view
     * whose two children are both gone counts as hidden.
     */
    public boolean getVisibleStatus() {
        return getVisibility() == View.VISIBLE
               && (playStatusLayout.getVisibility() == View.VISIBLE
                   || showButton.getVisibility() == View.VISIBLE);
    }

    public void setVisibleStatus(int visibility) {
        this.setVisibility(visibility);
    }

    public void setOnVideoClick(OnClickListener listener) {
        contentText.setOnClickListener(listener);
    }

    public void setStopStatus() {
        // A selected status button stands for the stopped state; showChildView clears the
        // selection while something plays.
        statusButton.setSelected(true);
        stopRotateAnimation();
    }

    public void setPlayStatus() {
        showChildView();
    }

    /**
     * 设置是否可以使用
     * @param enable
     */
    public void setCanEnable(boolean enable) {
        this.canEnable = enable;
    }

    private void updateContent() {
        contentText.setText(PlayUtil.getPlayingContentCache());
    }

    /**
     * 如果有播放状态和播放内容，显示子视图
     */
    public void showChildView() {
        // The playing cache takes priority, so when both caches hold text the view shows the
        // playing state.
        String playingCache = PlayUtil.getPlayingCache();
        String stopedCache = PlayUtil.getStopedCache();
        if (!TextUtils.isEmpty(playingCache)) {
            // The button is revealed only while the panel is closed, so the two are never shown
            // together by this method.
            if (playStatusLayout.getVisibility() != View.VISIBLE) {
                showButton.setVisibility(View.VISIBLE);
            }
            statusButton.setSelected(false);
            updateContent();
            startRotateAnimation();
        } else if (!TextUtils.isEmpty(stopedCache)) {
            if (playStatusLayout.getVisibility() != View.VISIBLE) {
                showButton.setVisibility(View.VISIBLE);
            }
            statusButton.setSelected(true);
            updateContent();
        } else {
            hideChildView();
        }
    }

    /**
     * Stopping the spin also clears rotateAnimation, so startRotateAnimation can start a fresh
     * spin after the button is shown again.
     */
    public void hideChildView() {
        stopRotateAnimation();
        showButton.setVisibility(GONE);
        playStatusLayout.setVisibility(GONE);
    }

    /**
     * 状态view回到初始化状态
     */
    public void backInitStatus() {
        // Collapses the panel with the same 300 ms slide as hidePlayStatus but does not restart
        // the spin; when the panel is already closed, it only shows the button and stops the spin.
        if (playStatusLayout.getVisibility() == View.VISIBLE) {
            playStatusLayout.animate().translationXBy(slideOffset).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    playStatusLayout.setVisibility(View.GONE);
                    showButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).setDuration(300).start();
        } else {
            showButton.setVisibility(View.VISIBLE);
            stopRotateAnimation();
        }
    }

    public void refreshMasterStatus() {
        PlayService.startPlayPage(getContext());
    }

    /**
     * 滑出播放控制条和播放状态
     */
    private void slideInPlayStatus() {
        // translationXBy is relative, so moving by -slideOffset undoes one +slideOffset move and
        // returns the panel to its laid-out position; each open must pair with one collapse.
        playStatusLayout.animate().translationXBy(-slideOffset).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // The panel becomes visible as the slide starts, so it is seen moving in; at the
                // same moment the button is hidden and stops spinning.
                playStatusLayout.setVisibility(View.VISIBLE);
                showButton.setVisibility(View.GONE);
                stopRotateAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).setDuration(300).start();
    }

    public void hidePlayStatus() {
        // On collapse the panel stays visible during the slide and is hidden only when the slide
        // ends; then the button reappears and starts spinning if something is playing.
        playStatusLayout.animate().translationXBy(slideOffset).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                playStatusLayout.setVisibility(View.GONE);
                showButton.setVisibility(View.VISIBLE);
                startRotateAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).setDuration(300).start();
    }

    private void startRotateAnimation() {
        // A new spin starts only when the playing cache holds text, no spin is running, and the
        // panel is closed.
        if (!TextUtils.isEmpty(PlayUtil.getPlayingCache()) && rotateAnimation == null && playStatusLayout.getVisibility() != View.VISIBLE) {
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_roating_palypage);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            showButton.startAnimation(rotateAnimation);
        }
    }

    private void stopRotateAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            showButton.clearAnimation();
            rotateAnimation = null;
        }
    }

    /**
     * 切换播放停止
     */
    private void togglePlayStop() {
        // The progress view goes up before either branch. It comes down through the host's
        // callbacks, or at once when no request can be sent.
        showProgress();
        if (!TextUtils.isEmpty(PlayUtil.getPlayingCache())) {
            stopResource();
            EventAgent.onEvent("127");
        } else {
            HomePageCenterData stopHomePageCenterData = PlayUtil.getStopHomePageCenterData();
            if (stopHomePageCenterData == null) {
                // Without a remembered stopped item, a placeholder with id 0, pid 0 and the
                // unknown-resource title is sent, so the host still receives a play request.
                stopHomePageCenterData = new HomePageCenterData();
                stopHomePageCenterData.setId(0);
                stopHomePageCenterData.setPid(0);
                stopHomePageCenterData.setTitle(getContext().getString(R.string.unknow_resource));
            }
            if (playListener != null) {
                // The play/stop button passes act 0; the next button passes 4 or 2, depending on
                // getMasterPlay.
                playListener.playResource(stopHomePageCenterData, 0);
            } else {
                hideProgress();
            }
            EventAgent.onEvent("126");
        }
    }

    /**
     * 停止播放
     */
    public void stopResource() {
        HomePageCenterData playingHomePageCenterData = PlayUtil.getPlayingHomePageCenterData();
        // A placeholder is built only when getMasterPlay is true; otherwise a missing playing item
        // means no stop request is sent, and the progress view is removed.
        if (SharedPreferencesUtil.getMasterPlay() && playingHomePageCenterData == null) {
            //缓存没有播放内容的时候传空播放内容
            playingHomePageCenterData = new HomePageCenterData();
            playingHomePageCenterData.setId(0);
            playingHomePageCenterData.setPid(0);
            playingHomePageCenterData.setTitle(getContext().getString(R.string.unknow_resource));
        }
        if (playListener != null && playingHomePageCenterData != null) {
            playListener.stopResource(playingHomePageCenterData);
        } else {
            hideProgress();
        }
    }

    private void showProgress() {
        // At most one progress view exists at a time.
        if (progressView == null) {
            progressView = new ProgressView(getContext());
            progressView.show();
        }
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.hide();
            // Setting the field to null lets showProgress create a fresh view next time, and it
            // makes a second hide do nothing.
            progressView = null;
        }
    }

    private void sendMasterStatusBroadcast() {
        //发送主机状态的广播
        getContext().sendBroadcast(new Intent("ACTION_BORADCAST_MASTER_STATUS"));
    }

    /**
     * 播放接口: the host plays and stops resources; the play service's events come back through
     * the on* methods below.
     */
    public interface PuddingVideoPlayStatusListener {
        void playResource(HomePageCenterData resource, int act);

        /**
         * Called with the playing item, or with a placeholder when getMasterPlay is true and no
         * playing item is cached.
         */
        void stopResource(HomePageCenterData resource);

        void showCLickPlayStatus();
    }

    public void setPuddingVideoPlayStatusListener(PuddingVideoPlayStatusListener listener) {
        this.playListener = listener;
    }

    // The progress view stays up until the play service reports the new state, or a failure.
    public void onStartPlaySuccess(PlayInfoData playInfoData) {
        // setPlayStatus re-reads the caches through showChildView, so PlayUtil needs to hold the
        // new state before this is called.
        setPlayStatus();
        hideProgress();
        sendMasterStatusBroadcast();
    }

    public void onStopPlaySuccess(PlayInfoData playInfoData) {
        // Shows the stopped look and stops the spin, but leaves the title and the visibility as
        // they are.
        setStopStatus();
        hideProgress();
        sendMasterStatusBroadcast();
    }

    /**
     * Only removes the progress view; the button and the panel keep their previous state.
     */
    public void onStartPlayError() {
        hideProgress();
    }

    /**
     * 点击监听器
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
			// While disabled, every button and the content text only show the wait toast, unless
			// setOnVideoClick gave the content text its own listener.
			if (!canEnable) {
				Toaster.show(R.string.wait_for_video_connected);
			}else{
	            switch (v.getId()) {
	                case R.id.im_music_show:
	                    slideInPlayStatus();
	                    EventAgent.onEvent("125");
	                    break;
	                case R.id.im_music_hide:
	                    hidePlayStatus();
	                    EventAgent.onEvent("125");
	                    break;
	                case R.id.im_next:
	                    showProgress();
	                    // Next works from the playing item, or from the stopped one when nothing
	                    // plays. With neither item, or with no listener, the progress view is
	                    // removed at once and no request is sent.
	                    HomePageCenterData playingHomePageCenterData = PlayUtil.getPlayingHomePageCenterData();
	                    if (playingHomePageCenterData == null) {
	                        playingHomePageCenterData = PlayUtil.getStopHomePageCenterData();
	                    }
	                    if (playListener == null || playingHomePageCenterData == null) {
	                        hideProgress();
	                    } else if (SharedPreferencesUtil.getMasterPlay()) {
	                        playListener.playResource(playingHomePageCenterData, 4);
	                    } else {
	                        playListener.playResource(playingHomePageCenterData, 2);
	                    }
	                    // The event is logged even when no request was sent.
	                    EventAgent.onEvent("128");
	                    break;
	                case R.id.im_music_status:
	                    togglePlayStop();
	                    break;
	                case R.id.tv_content:
	                    if (playListener != null) {
	                        playListener.showCLickPlayStatus();
	                    }
	                    break;
	                default:
	                    break;
	            }
			}
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //偏移量只在首次尺寸变化时计算一次
        if (slideOffset == 0) {
            DisplayMetrics displayMetrics = Util.getDisplayMetrics();

            // For example, a 1080 px wide display with 24 px padding on each side and a 96 px
            // button gives 1080 − 24 − 24 − 96 = 936, so the panel starts shifted 936 px to the
            // right.
            View contentView = this.getChildAt(0);
            //屏幕宽-左右padding-图标宽
            slideOffset = displayMetrics.widthPixels - contentView.getPaddingLeft() - contentView.getPaddingRight() - showButton.getMeasuredWidth();

            // Applied once with no duration. Because the shift is relative, applying it again on
            // later size changes would stack offsets; the zero check prevents that unless the
            // computed value was itself 0.
            playStatusLayout.animate().translationXBy(slideOffset).setDuration(0).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The progress view goes when the view leaves the window.
        hideProgress();
    }
}
