package com.minonix.puddingplus.splash.ui.view;

import com.minonix.appcommon.base.BaseView;

/**
 * Splash activity view contract that adds nothing to BaseView.
 */
public interface SplashActivityView extends BaseView {

}
