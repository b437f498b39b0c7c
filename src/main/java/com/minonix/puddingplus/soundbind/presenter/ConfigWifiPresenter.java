/*
 * Presenter operations for the Wi-Fi configuration screen, whose results are delivered to a
 * ConfigWifiActivityView.
 */
package com.minonix.puddingplus.soundbind.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.soundbind.ui.view.ConfigWifiActivityView;

public interface ConfigWifiPresenter extends Presenter<ConfigWifiActivityView> {
    //开启小栗子声波模式
    void openMasterSoundWaveMode();
    //获取wifi配置结果
    void getWifiConfigResult(int resultCode,String type);

}
