package com.minonix.puddingplus.update.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

/**
 * 升级Master View
 */
public interface UpdateMasterView extends BaseView {

    /**
     * 显示升级对话框
     *
     * @param locationVersion
     */
    void showMasterUpdateDialog(String locationVersion);

    /**
     * 更新检测更新UI
     *
     * @param success
     */
    void updateMasterUpdateMask(boolean success);

    /**
     * 设置master升级中界面
     */
    void setMasterIsUpdatingUi();

    /**
     * 设置版本号
     *
     * @param masterVersion
     */
    void setMasterVersion(String masterVersion);

    /**
     * 用户强制升级成功的回调
     */
    void onForceUpdateMasterSuccess();

    /**
     * 用户强制升级失败的回调
     *
     * @param e
     */
    void onForceUpdateMasterFailed(ApiException e);
}
