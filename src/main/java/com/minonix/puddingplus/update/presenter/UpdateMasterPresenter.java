/*
 * Presenter contract for checking, forcing and reporting master version updates.
 */
package com.minonix.puddingplus.update.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.update.ui.view.UpdateMasterView;

public interface UpdateMasterPresenter extends Presenter<UpdateMasterView> {

    void dealUpdataMaster();
    void forceUpdateMaxVersion();
    void getVersionInfo();

    void onReceiveForceUpdateResult(String data);

}
