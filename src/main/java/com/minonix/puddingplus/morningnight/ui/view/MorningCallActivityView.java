/*
 * Callbacks that deliver the loaded MorningCallAlarm to a view, or the ApiException when loading
 * fails.
 */
package com.minonix.puddingplus.morningnight.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.MorningCallAlarm;

public interface MorningCallActivityView extends BaseView {
	void getMorningCallSuccess(MorningCallAlarm data);

	void getMorningCallError(ApiException e);
}
