package com.minonix.puddingplus.common.slidingmenu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.common.dialog.ProgressView;

/**
 * The app's base activity for a screen with a {@link SlidingMenu}: the layout of
 * {@link #getLayoutResID()} becomes the content above the menu, its views are bound with
 * ButterKnife and the presenter is attached; {@link #setBehindContentView(int)} gives the menu its
 * layout. It also answers the base view calls (loading, errors) and the network callbacks the
 * activity helper sends.
 */
public abstract class SlidingFragmentActivity extends AppCompatActivity implements BaseView {

    private SlidingMenu slidingMenu;
    private ProgressView progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        if (getLayoutResID() > 0) {
            setContentView(getLayoutResID());
            ButterKnife.bind(this);
            attachPresenter();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        slidingMenu.setContent(view);
        super.setContentView(slidingMenu);
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        ButterKnife.unbind(this);
        if (getLayoutResID() > 0) {
            detachPresenter();
        }
    }

    protected abstract int getLayoutResID();

    protected abstract void attachPresenter();

    protected abstract void detachPresenter();

    public void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressView == null) {
            progressView = new ProgressView(this, message);
        }
        progressView.show();
    }

    public void hideLoading() {
        if (progressView != null) {
            progressView.hide();
            progressView = null;
        }
    }

    public void showError(String message) {
        Toaster.show(message);
    }

    public void showEmpty(String message) {
    }

    /**
     * The network type changed; screens that care override {@link #networkChanged(String)}.
     */
    public void networkChanged(int type) {
        networkChanged(String.valueOf(type));
    }

    public void networkChanged(String status) {
    }

    public void networkOffline() {
    }
}
