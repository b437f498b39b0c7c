/*
 * Callbacks for the account screen's logout flow; logoutSuccess and logoutError report a request
 * outcome, and logoutDirect takes no arguments.
 */
package com.minonix.puddingplus.account.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface MyAccountActivityView extends BaseView {

  /**
   * 用户退出登录成功
   */
  void logoutSuccess();

  /**
   * 用户退出登录失败
   */
  void logoutError(ApiException e);

  /**
   * 直接退出登入账号  清楚相关
   */
  void logoutDirect();
}
