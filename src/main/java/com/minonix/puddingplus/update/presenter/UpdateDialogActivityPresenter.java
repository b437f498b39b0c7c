/*
 * Presenter contract for sending the update command to the current master.
 */
package com.minonix.puddingplus.update.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.update.ui.view.UpgradeDialogActivityView;

public interface UpdateDialogActivityPresenter extends Presenter<UpgradeDialogActivityView> {
    void toUpdateMaster();
}
