/*
 * Gives activities a shared lifecycle: onCreate sets the layout from getLayoutResID, binds views
 * with ButterKnife and only then lets the subclass attach its presenter, while onDestroy releases
 * the progress view, unbinds views and detaches the presenter. Loading uses one lazily created
 * ProgressView, and errors are shown as toasts.
 */
package com.minonix.appcommon.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.minonix.appcommon.util.Toaster;
import com.minonix.appcommon.view.ProgressView;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Created by the first showLoading and reused after that; onDestroy dismisses it and sets it
     * back to null.
     */
    protected ProgressView mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout ID of zero or less skips the layout, view binding and presenter attachment, so
        // a subclass that returns 0 must do its own setup.
        if (getLayoutResID() > 0) {
            setContentView(getLayoutResID());
            bindViews();
            attachPresenter();
        }
    }

    private void bindViews() {
        //Act可以直接用此方式绑定
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dismissProgressView();

        ButterKnife.unbind(this);

        detachPresenter();
    }

    @Override
    public void showLoading(String message) {
        // Once the activity is finishing, no progress view is created or shown.
        if (isFinishing()) {
            return;
        }
        if (mProgressView == null) {
            mProgressView = new ProgressView(this);
        }
        // If the view is already showing, it is left alone, so repeated calls never stack
        // indicators.
        if (!mProgressView.isShowing() && !isFinishing()) {
            mProgressView.show();
        }
    }

    @Override
    public void hideLoading() {
        // Hiding keeps the instance for the next showLoading; only onDestroy dismisses and clears
        // it.
        if (null != mProgressView && !isFinishing()) {
            mProgressView.hide();
        }
    }

    private void dismissProgressView() {
        if (null != mProgressView) {
            mProgressView.dismiss();
            mProgressView = null;
        }
    }

    @Override
    public void showError(String message) {
        Toaster.show(message);
    }

    /**
     * Does nothing here; subclasses override it to show an empty state.
     */
    @Override
    public void showEmpty(String message) {
    }

    /**
     * 依附 Presenter
     */
    protected abstract void attachPresenter();

    /**
     * 清空 解除依附 Presenter
     */
    protected abstract void detachPresenter();

    /**
     * 获取这个Act的 布局文件资源 ID
     * @return ID
     */
    protected abstract int getLayoutResID();

}
