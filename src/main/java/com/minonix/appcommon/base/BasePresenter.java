package com.minonix.appcommon.base;

/**
 * Keeps the attached view; getActivityView() is null once the view is detached, so callbacks
 * that arrive late check it first.
 */
public class BasePresenter<V> implements Presenter<V> {

    private V mView;

    public BasePresenter() {
    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public V getActivityView() {
        return mView;
    }
}
