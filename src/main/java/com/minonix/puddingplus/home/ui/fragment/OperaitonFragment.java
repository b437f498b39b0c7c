/*
 * Shows or hides a panel of campaign images stored by SerialUtil, starting visible or hidden as
 * newInstance was told. onViewCreated finds the panel, pins its pivot to the top edge and adds one
 * ImageView per stored image URL. hideOperation, showOrHideOperation and taps on the panel all go
 * through animatePanel, which scales and fades the panel and uses the animating flag to refuse a
 * second animation until the first one ends. The host activity, when it implements the listener
 * interface, hears when an animation starts and which way it finished. panel is null once the view
 * is destroyed, so the public methods check it first.
 */
package com.minonix.puddingplus.home.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minonix.appcommon.base.BaseFragment;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomePageOperateData;
import com.minonix.puddingplus.common.SerialUtil;

import java.util.List;

/**
 * The home screen's operation (campaign) panel: the images of the stored operation info. It unfolds
 * from the top of its container and folds back; the host hears when an animation starts and when
 * the panel is shown or hidden.
 */
public class OperaitonFragment extends BaseFragment {

    public static final String TAG = OperaitonFragment.class.getSimpleName();

    private static final String KEY_SHOW = "key_show_operation";
    /**
     * Length in milliseconds of both the show and the hide animation.
     */
    private static final long DURATION = 400;

    /**
     * Read once in onCreate; it sets only the visibility the panel has each time its view is
     * created.
     */
    private boolean showOnStart;
    /**
     * True from the start of animatePanel until onAnimationEnd runs.
     */
    private boolean animating;
    private View panel;
    private OnOperaitonFragmentInteractionListener listener;

    /**
     * @param show true shows the panel as soon as it is created
     */
    public static OperaitonFragment newInstance(boolean show) {
        OperaitonFragment fragment = new OperaitonFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW, show);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showOnStart = getArguments().getBoolean(KEY_SHOW, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        panel = view.findViewById(R.id.ll_operation);
        // A pivot at the top makes scaleY shrink toward the top edge, so the panel appears to
        // unfold downward and fold back up.
        panel.setPivotY(0);
        panel.setVisibility(showOnStart ? View.VISIBLE : View.GONE);
        // A tap anywhere on the panel folds it away.
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOperation();
            }
        });
        showImages((LinearLayout) view.findViewById(R.id.ll_operation_imgs));
    }

    /**
     * Each URL gets a full-width ImageView whose height follows the image's proportions, through
     * adjustViewBounds with WRAP_CONTENT, and shows the default drawable until the image loads.
     * With no stored data or no image list, nothing is added.
     */
    private void showImages(LinearLayout container) {
        HomePageOperateData data = SerialUtil.readHomePageOperateData();
        List<String> imgs = data == null ? null : data.getImgs();
        if (imgs == null) {
            return;
        }
        for (String url : imgs) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageLoadUtil.showImageForUrl(url, imageView, R.drawable.icon_operation_default);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_operation;
    }

    @Override
    protected void attachPresenter() {
    }

    @Override
    protected void detachPresenter() {
    }

    /**
     * A missing view also counts as hidden, so callers need no separate null check.
     */
    public boolean isGone() {
        return panel == null || panel.getVisibility() != View.VISIBLE;
    }

    public void hideOperation() {
        // An already hidden panel is left as it is and no listener callback fires.
        if (!isGone()) {
            animatePanel(false);
        }
    }

    public void showOrHideOperation() {
        if (panel != null) {
            // Toggles the panel: a hidden one is shown, a visible one is hidden.
            animatePanel(isGone());
        }
    }

    /**
     * A second call while an animation runs is ignored.
     */
    private void animatePanel(final boolean show) {
        // The second call is dropped even if it asks for the opposite direction; two quick
        // showOrHideOperation calls leave the panel shown, with only one animation run.
        if (animating) {
            return;
        }
        animating = true;
        if (listener != null) {
            listener.onOperationAnimationStart();
        }
        if (show) {
            // Collapsed and transparent before it becomes visible, so the panel does not flash at
            // full size before the animation starts.
            panel.setScaleY(0f);
            panel.setAlpha(0f);
            panel.setVisibility(View.VISIBLE);
        }
        panel.animate().scaleY(show ? 1f : 0f).alpha(show ? 1f : 0f).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        // The view may be destroyed mid-animation. animating is reset before this
                        // check so that a new view can still animate.
                        if (panel == null) {
                            return;
                        }
                        if (!show) {
                            // GONE after folding, so the panel takes no space and isGone reports
                            // true.
                            panel.setVisibility(View.GONE);
                        }
                        if (listener != null) {
                            if (show) {
                                listener.onOperationAnimationShowed();
                            } else {
                                listener.onOperationAnimationHided();
                            }
                        }
                    }
                }).start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface gets callbacks; otherwise listener stays null
        // and every notification is skipped.
        if (context instanceof OnOperaitonFragmentInteractionListener) {
            listener = (OnOperaitonFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view reference makes isGone report hidden and makes showOrHideOperation do
        // nothing until a new view exists.
        panel = null;
    }

    /**
     * For each animation, onOperationAnimationStart comes first, then onOperationAnimationShowed
     * or onOperationAnimationHided, whichever matches the direction.
     */
    public interface OnOperaitonFragmentInteractionListener {

        void onOperationAnimationHided();

        void onOperationAnimationShowed();

        void onOperationAnimationStart();
    }
}
