/*
 * Presenter contract for the role-choosing screen, which sends a chosen role name to the server.
 */
package com.minonix.puddingplus.account.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.account.ui.view.ChooseRoleActivityView;

public interface ChooseRoleActivityPresenter extends Presenter<ChooseRoleActivityView> {
    void uploadRole(String roleName);
}
