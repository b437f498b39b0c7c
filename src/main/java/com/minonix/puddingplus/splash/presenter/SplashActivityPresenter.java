/*
 * Presenter contract for the splash screen, adding a lookup of the locally stored splash entry to
 * show.
 */
package com.minonix.puddingplus.splash.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.SplashScreen;
import com.minonix.puddingplus.splash.ui.view.SplashActivityView;

/**
 * 启动页成员
 *
 */
public interface SplashActivityPresenter extends Presenter<SplashActivityView> {

    SplashScreen getLocalSplashScreenImage();
}
