/*
 * Declares the three steps a presenter offers its view for changing the account's phone number.
 */
package com.minonix.puddingplus.account.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.account.ui.view.UpdatePhoneActivityView;

/**
 * <p/>
 * 修改手机号码P类接口
 * <p/>
 */
public interface UpdatePhoneActivityPresenter extends Presenter<UpdatePhoneActivityView> {

    void checkRegister(String newPhone); //检查号码是否可以注册

    void sendValidCode(String newPhone, String type);//发送验证码

    void updatePhone(String newPhone, String validCode, String password,
                     String type);//修改手机号
}
