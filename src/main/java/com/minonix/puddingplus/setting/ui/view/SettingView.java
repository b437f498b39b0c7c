/*
 * Success and error callbacks for each master setting request a settings screen makes, from
 * renaming and time changes to night mode, autoDenfense, deleting, restarting and transManager.
 * Most successes carry the updated MasterDetail, and the two time updates also return the
 * masterSn. Deleting, restarting and transManager succeed with no data.
 */
package com.minonix.puddingplus.setting.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;

public interface SettingView extends BaseView {
    void updateMasterNameError(ApiException apiE);

    void updateMasterNameSuccess(MasterDetail masterDetail);

    void updateSecurityTimeError(ApiException apiE);

    void updateSecurityTimeSuccess(String masterSn, MasterDetail masterDetail);

    void updateNightModeTimeError(ApiException apiE);

    void updateNightModeTimeSuccess(String masterSn, MasterDetail masterDetail);

    /**
     * Both outcomes echo the index given with the request, letting the view match the reply to the
     * option at that position.
     */
    void sendMoveDetectionError(int index, ApiException apiE);

    void sendMoveDetectionSuccess(int index, MasterDetail masterDetail);

    void sendUserEnterRemindError(int index, ApiException apiE);

    void sendUserEnterRemindSuccess(int index, MasterDetail masterDetail);

    /**
     * Both outcomes carry the requested on/off state along with the result.
     */
    void setNightModeError(boolean nightModeOn, ApiException apiE);

    void setNightModeSuccess(boolean nightModeOn, MasterDetail masterDetail);

    void autoDenfenseError(boolean autoDenfenseOpen, ApiException apiE);

    void autoDenfenseSuccess(boolean autoDenfenseOpen, MasterDetail masterDetail);

    void deleteMasterError(ApiException apiE);

    void deleteMasterSuccess();

    void restartMasterError(ApiException apiE);

    void restartMasterSuccess();

    /**
     * The error also returns the User the request was made for.
     */
    void transManagerError(ApiException apiE,User user);

    void transManagerSuccess();
    
}
