/*
 * Presenter contract for the first password-recovery step, which requests a verification code for
 * a phone number.
 */
package com.minonix.puddingplus.account.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.account.ui.view.ForgetPwdPhoneActivityView;

public interface ForgetPwdPhoneActivityPresenter extends Presenter<ForgetPwdPhoneActivityView> {
    void sendValidCode(String phone, String pcode);
}
