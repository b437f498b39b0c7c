/*
 * Presenter contract for registration: request a verification code for a phone, then register with
 * that code.
 */
package com.minonix.puddingplus.account.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.account.ui.view.RegisterActivityView;

public interface RegisterActivityPresenter extends Presenter<RegisterActivityView> {
    void sendValidCode(String phone,String pcode);

    void register(String phone,String password,String vcode,String pcode);
}
