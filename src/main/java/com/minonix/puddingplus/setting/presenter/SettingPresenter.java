/*
 * Declares the device settings actions that a SettingView can trigger, each taking the
 * MasterDetail to act on. SettingPresenterImpl sends the matching request and reports the outcome
 * back to the view.
 */
package com.minonix.puddingplus.setting.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.setting.ui.view.SettingView;

/**
 * 布丁设置
 */
public interface SettingPresenter extends Presenter<SettingView> {

    void transManager(User u, MasterDetail masterDetail);

    /**
     * b, when true, asks the server to clear messages if the account is a manager and clears
     * family dynamics locally on success.
     */
    void deleteMaster(MasterDetail masterDetail,boolean b);

    void updateMasterName(MasterDetail masterDetail, String newName);

    void restartMaster(MasterDetail masterDetail);

    void updateSecurityTime(String time, MasterDetail detail);

    void updateNightModeTime(String time, MasterDetail detail);

    void setNightMode(boolean open, MasterDetail detail);

    void sendControlDefence(boolean open, MasterDetail detail);

    void sendMoveDetection(MasterDetail masterDetail);
    void sendUserEnterRemind(MasterDetail masterDetail);
}
