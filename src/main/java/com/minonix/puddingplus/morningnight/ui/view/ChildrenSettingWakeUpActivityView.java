/*
 * Callbacks a view receives after saving or deleting a children's wake-up alarm setting: the saved
 * ChildrenSettingAlarm on success, or an ApiException on failure.
 */
package com.minonix.puddingplus.morningnight.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.ChildrenSettingAlarm;

public interface ChildrenSettingWakeUpActivityView extends BaseView {
	void onSettingSuccess(ChildrenSettingAlarm data);

	void onSettingFailed(ApiException e);

	void onDeleteSuccess();

	void onDeleteFailed(ApiException e);
}
