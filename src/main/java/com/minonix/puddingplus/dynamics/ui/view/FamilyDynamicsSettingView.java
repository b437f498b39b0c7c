package com.minonix.puddingplus.dynamics.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

/**
 * Result of changing one family dynamics setting (type, e.g. "ft" for face tracking, to state).
 */
public interface FamilyDynamicsSettingView extends BaseView {

    void onSetFamilyDynamicsSuccess(String state, String type);

    void onSetFamilyDynamicsFailed(ApiException e);
}
