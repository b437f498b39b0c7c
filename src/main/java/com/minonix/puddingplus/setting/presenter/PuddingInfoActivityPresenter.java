/*
 * Declares the one info-loading action that the device info screen calls, bound to
 * PuddingInfoActivityView.
 */
package com.minonix.puddingplus.setting.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.setting.ui.view.PuddingInfoActivityView;

public interface PuddingInfoActivityPresenter extends Presenter<PuddingInfoActivityView> {

    /**
     * 这个接口的功能是 得到布丁的信息
     */
    void getPuddingInfo(String masterId);
}
