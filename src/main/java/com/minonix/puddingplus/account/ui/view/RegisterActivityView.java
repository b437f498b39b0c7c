/*
 * Callbacks for registration: one success/failure pair for sending the verification code and
 * another for registering, with failures carrying an ApiException.
 */
package com.minonix.puddingplus.account.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface RegisterActivityView extends BaseView {
  /**
   * 用户注册成功跳转
   */
  void showRegisterSuccessActivity();

  /**
   * 用户注册失败反馈
   */
  void registerError(ApiException e);

  /**
   * 发送验证码成功
   */
  void sendVCodeSuccess();

  /**
   * 发送验证码失败
   */
  void sendVCodeError(ApiException e);
}
