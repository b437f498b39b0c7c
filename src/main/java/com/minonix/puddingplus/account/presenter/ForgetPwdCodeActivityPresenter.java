/*
 * Presenter contract for the code-entry step of password recovery: request the code again, or
 * submit the code with a new password.
 */
package com.minonix.puddingplus.account.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.account.ui.view.ForgetPwdCodeActivityView;

public interface ForgetPwdCodeActivityPresenter extends Presenter<ForgetPwdCodeActivityView> {

    void sendValidCode(String phone, String pcode);

    void resetPwd(String phone, String validCode, String newPwd, String pcode);
}
