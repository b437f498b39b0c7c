/*
 * Presenter contract for changing the password, taking the current password and the new one.
 */
package com.minonix.puddingplus.account.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.account.ui.view.UpdatePasswordActivityView;

/**
 * 更新密码
 */
public interface UpdatePasswordActivityPresenter extends Presenter<UpdatePasswordActivityView>{
    public void updatePwd(String originPwd,String newPwd);
}
