/*
 * Does for support fragments what the activity base does for activities, but ties setup to the
 * view lifecycle. onCreateView inflates getLayoutResID without attaching to the container,
 * onViewCreated binds views and then attaches the presenter, and onDestroyView unbinds and
 * detaches. Because of this, the pair can run again each time the view is recreated. Loading
 * indicators are built on the host activity, and errors and the offline state appear as toasts.
 */
package com.minonix.appcommon.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.minonix.appcommon.R;
import com.minonix.appcommon.util.Toaster;
import com.minonix.appcommon.view.ProgressView;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected ProgressView mProgressView;
    /**
     * Saved on every onCreateView so subclasses can inflate extra views with the same inflater.
     */
    public LayoutInflater mLayoutInflater;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 保存inflater参数实例
        mLayoutInflater = inflater;
        // 获取布局文件
        return inflater.inflate(getLayoutResID(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        attachPresenter();
    }

    private void bindViews(View view) {
        //Fragment需要传入forView才能生效
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // fragment 有 view 的 子 view 都应该在 onDestroyView 的时候置 null
        // 避免 Fragment 的内存泄漏,view 出现重复绑定
        ButterKnife.unbind(this);
        // 清空
        detachPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading(String message) {

        // Before the fragment is attached or after it is detached there is no host, so the call
        // does nothing.
        Activity act = getActivity();
        if (null == act) {
            return;
        }
        // Each call hides any earlier indicator and builds a fresh one, so only the newest one is
        // visible.
        if (null != mProgressView) {
            mProgressView.hide();
        }
        mProgressView = new ProgressView(act);
        // The new indicator is not shown while the host activity is finishing.
        if (null != mProgressView && !act.isFinishing()) {
            mProgressView.show();
        }
    }

    @Override
    public void hideLoading() {
        Activity act = getActivity();
        if (null == act) {
            return;
        }
        // Hiding is skipped while the host is finishing.
        if ((null != mProgressView) && !act.isFinishing()) {
            mProgressView.hide();
        }
        // The reference is cleared even when hiding was skipped, so the next showLoading always
        // starts fresh.
        mProgressView = null;
    }

    @Override
    public void showError(String message) {
        Toaster.show(message);
    }

    @Override
    public void showEmpty(String message) {
    }

    /**
     * 网络状态变化
     *
     * @param b 网络连接或断开
     * 一般是全局监听网络变化
     */
    public void networkChanged(String b) {

    }

    /**
     * 网络离线,提示网络断线
     */
    public void networkOffline() {
        // Uses the same string resource that ErrorCodeData maps to NET_BAD_CODE.
        Toaster.show(R.string.network_disable);
    }

    /**
     * 绑定 Presenter
     */
    protected abstract void attachPresenter();

    /**
     * 解除绑定 Presenter
     */
    protected abstract void detachPresenter();

    /**
     * 获取布局文件 ID
     *
     * @return ID
     */
    protected abstract int getLayoutResID();

}
