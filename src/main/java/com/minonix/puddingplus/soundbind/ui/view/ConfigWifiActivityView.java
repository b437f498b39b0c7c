/*
 * View callbacks for the Wi-Fi configuration screen: one receives the fetched configuration
 * result, the other the failure with its exception and code.
 */
package com.minonix.puddingplus.soundbind.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.WifiResultData;

public interface ConfigWifiActivityView extends BaseView {
	/**
	 * 获取Wifi配置结果成功
	 */
	void getWifiConfigResultSuccess(WifiResultData wifiResultData);
	/**
	 * 获取Wifi配置结果失败
	 */
	void getWifiConfigResultErro(ApiException exception, int errCode);
}
