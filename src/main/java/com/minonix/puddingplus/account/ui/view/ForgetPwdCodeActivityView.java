/*
 * Callbacks for the code-based password reset screen: one success/failure pair for sending the
 * code and another for the reset.
 */
package com.minonix.puddingplus.account.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface ForgetPwdCodeActivityView extends BaseView {
  /**
   * 重置密码成功
   */
  void resetPwdSuccess();

  /**
   * 重置密码失败
   */
  void resetPwdError(ApiException e);

  /**
   * 发送验证码成功
   */
  void sendVCodeSuccess();

  /**
   * 发送验证码失败
   */
  void sendVCodeError(ApiException e);
}
