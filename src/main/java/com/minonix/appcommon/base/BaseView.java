package com.minonix.appcommon.base;

/**
 * What every screen of the MVP layer shows: a loading state, an error and an empty state.
 */
public interface BaseView {

    void showLoading(String message);

    void hideLoading();

    void showError(String message);

    void showEmpty(String message);
}
