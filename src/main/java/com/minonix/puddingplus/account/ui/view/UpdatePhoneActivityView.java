/*
 * Callbacks for changing the phone number as three success/failure pairs: checking whether the
 * number is registered, sending the verification code, and the update itself.
 */
package com.minonix.puddingplus.account.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface UpdatePhoneActivityView  extends BaseView{
    /**
     * 检测手机是否被注册
     */
    void checkRegisterSuccess();

    void checkRegisterError(ApiException e);

    /**
     * 发送验证码
     */
    void sendVCodeSuccess();

    void sendVCodeError(ApiException e);

    void updatePhoneSucceed();

    void updatePhoneError(ApiException e);
}
