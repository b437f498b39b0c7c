/*
 * Declares the sound-setting action, which takes a role string, for SettingSoundActivityView.
 */
package com.minonix.puddingplus.setting.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.setting.ui.view.SettingSoundActivityView;

/**
 * 布丁声音设置
 */
public interface SettingSoundActivityPresenter extends Presenter<SettingSoundActivityView> {

    void setPuddingSound(String role);

}
