/*
 * Presenter contract for the login screen, which signs in with a phone number, password and
 * dialling prefix.
 */
package com.minonix.puddingplus.account.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.account.ui.view.LoginActivityView;

public interface LoginActivityPresenter extends Presenter<LoginActivityView> {

    void login(String phone, String password, String pcode);
}
