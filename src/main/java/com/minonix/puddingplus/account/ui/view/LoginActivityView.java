/*
 * Callbacks for the login screen: on success go home or to the pre-add pudding screen, on failure
 * report the error with the account used.
 */
package com.minonix.puddingplus.account.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface LoginActivityView extends BaseView {
  /**
   * 登录成功页面跳转
   */
  void showHomePageActivity();

  /**
   * 登录失败页面反馈
   */
  void showLoginError(ApiException e, String account);

  /**
   * 跳转到预添加布丁页面
   */
  void showPreAddPuddingActivity();

}
