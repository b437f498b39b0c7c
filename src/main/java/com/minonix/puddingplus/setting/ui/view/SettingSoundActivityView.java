/*
 * Callbacks that report whether a sound setting request succeeded or failed with an API error.
 */
package com.minonix.puddingplus.setting.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface SettingSoundActivityView extends BaseView{
    void setPuddingSoundSuccess();
    void setPuddingSoundError(ApiException apiE);
}
