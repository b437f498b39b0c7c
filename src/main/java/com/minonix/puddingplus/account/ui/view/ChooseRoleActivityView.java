/*
 * Callbacks the role screen receives after a role upload: success carries the role string, failure
 * an ApiException.
 */
package com.minonix.puddingplus.account.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface ChooseRoleActivityView extends BaseView {
  /**
   * 上传角色信息成功
   */
  void uploadRoleSuccess(String role);

  /**
   * 上传角色信息失败
   */
  void uploadRoleError(ApiException e);
}
