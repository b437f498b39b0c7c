/*
 * Places a HomeAnimView overlay on top of an anchor view, later takes it away again, and forwards
 * animation and listener calls to the overlay while it exists. The anchor defaults to the
 * activity's content view and can be replaced through anchor() before show() is called. If the
 * anchor's class is exactly FrameLayout, the overlay is appended as its last child. Otherwise the
 * anchor is moved into a new FrameLayout in its parent, and remove() reverses whichever
 * arrangement show() made. The animation and listener methods do nothing while no overlay is
 * attached.
 */
package com.minonix.pudding.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class HomeView {
    private Context     context;
    private View        anchorView;
    private HomeAnimView animView;
    private boolean animShowing;

    public HomeView(Context context) {
        this.context=context;
        // The context is cast to Activity, so constructing this with any other kind of Context
        // throws ClassCastException.
        anchorView=((Activity)this.context).findViewById(android.R.id.content);
    }

    public HomeView anchor(View anchor) {
        this.anchorView=anchor;
        return this;
    }

    public void show() {
        if (animView == null) {
            HomeAnimView homeAnimView = new HomeAnimView(this.context);
            // The simple-name comparison is exact, so subclasses of FrameLayout and every other
            // ViewGroup take the wrapping branch.
            if (anchorView.getClass().getSimpleName().equals("FrameLayout")) {
                // Adding at index getChildCount() makes the overlay the last child, so it draws
                // above the anchor's existing children.
                ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup)anchorView).addView(homeAnimView,((ViewGroup) anchorView).getChildCount(),layoutParams);
            }else{
                FrameLayout frameLayout=new FrameLayout(context);
                ViewGroup parent=(ViewGroup)anchorView.getParent();
                // The anchor has to be detached first because a view can have only one parent; the
                // wrapper is appended to the parent with the anchor's old layout params.
                parent.removeView(anchorView);
                parent.addView(frameLayout,anchorView.getLayoutParams());
                ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayout.addView(anchorView,layoutParams);
                // The overlay is added after the anchor so it draws on top of it, and the anchor
                // becomes child 0, which remove() depends on.
                frameLayout.addView(homeAnimView);
            }
            animView = homeAnimView;
            animShowing = true;
        }
    }

    public void remove() {
        if (animView != null) {
            ViewGroup parent=(ViewGroup) animView.getParent();
            // If the overlay was added directly to the anchor, only the overlay is removed;
            // otherwise the wrapper frame is replaced by the anchor again.
            if (parent == anchorView) {
                parent.removeView(animView);
            }else{
                parent.removeView(animView);
                // Child 0 of the wrapper is the original anchor, as placed by show().
                View child=parent.getChildAt(0);
                parent.removeView(child);
                ViewGroup gParent=(ViewGroup)parent.getParent();
                gParent.removeView(parent);
                // The anchor goes back into the grandparent with the wrapper's params, which are
                // the anchor's original params.
                gParent.addView(child,parent.getLayoutParams());
            }
            animView = null;
            animShowing = false;
        }
    }

    public boolean isHomeAnimViewShowing() {
        return animShowing;
    }

    public boolean isViewOpening() {
        return animView == null ? false : this.animView.isViewOpening();
    }

    public void stopAnim() {
        if (this.animView != null) {
            this.animView.stopAnim();
        }
    }

    public void startAnim() {
        if (this.animView != null) {
            this.animView.translationAnim();
        }
    }

    public void setOpenOtherAnimListener(OpenOtherAnimListener openOtherAnimListener) {
        if (this.animView != null) {
            this.animView.setOpenOtherAnimListener(openOtherAnimListener);
        }
    }

    public interface OpenOtherAnimListener {
        void handle();

        void noHandle(View view);
    }
}
