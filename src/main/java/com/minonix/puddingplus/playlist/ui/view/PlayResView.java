/*
 * Callback contract for starting and stopping playback of a resource; successes carry no data, and
 * errors carry the ApiException.
 */
package com.minonix.puddingplus.playlist.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

/**
 * @Description :播放资源接口
 */
public interface PlayResView extends BaseView{

	//播放资源
	void playResourceSuccess();
	void playResourceError(ApiException e);

	//停止播放资源
	void stopResourceSuccess();
	void stopResourceError(ApiException e);



}
