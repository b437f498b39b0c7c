/*
 * Callbacks for the phone-entry step of password recovery, reporting whether sending the
 * verification code succeeded or failed.
 */
package com.minonix.puddingplus.account.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface ForgetPwdPhoneActivityView extends BaseView {

  /**
   * 发送验证码成功
   */
  void sendVCodeSuccess();

  /**
   * 发送验证码失败
   */
  void sendVCodeError(ApiException e);
}
