package com.minonix.puddingplus.update.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.CheckUpdateRspData;

import java.util.List;

/**
 * 检测APP是否有更新的回调接口
 */
public interface UpdateAppView extends BaseView {

    /**
     * 检测APP是否需要更新
     *
     * @param updateItemList
     */
    void onCheckAppSuccess(List<CheckUpdateRspData> updateItemList);

    /**
     * 检测失败
     *
     * @param error
     */
    void onCheckAppError(ApiException error);
}
