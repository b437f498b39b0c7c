package com.minonix.puddingplus.dynamics.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsTrackEntity;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.FamilyDynamicsData;
import com.minonix.puddingplus.bean.FamilyDynamicsDeleteReq;
import com.minonix.puddingplus.bean.FamilyDynamicsListReq;
import com.minonix.puddingplus.bean.FamilyDynamicsSettingReq;
import com.minonix.puddingplus.bean.JuanReqData;

/**
 * 首页动态的仓库，负责首页动态的相关数据
 *
 */

public interface FamilyDynamicsModel extends PlusBaseService {

    /**
     * 获取动态列表
     *
     * @param req
     * @param listener
     * @param listener1
     */
    void getFamilyDynamicsList(FamilyDynamicsListReq req, CommonResponseCallback.Listener<FamilyDynamicsData> listener, CommonResponseCallback.ErrorListener listener1);

    /**
     * 删除动态
     *
     * @param req
     * @param listener
     * @param listener1
     */
    void deleteFamilyDynamics(FamilyDynamicsDeleteReq req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener listener1);

    /**
     * 动态设置
     *
     * @param req
     * @param listener
     * @param listener1
     */
    void settingFamilyDynamics(FamilyDynamicsSettingReq req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener listener1);

    /**
     * 获取客户端保存的追踪时间
     * @return
     */
    FamilyDynamicsTrackEntity getFamilyDynamicsTrackEntityCache();

    /**
     * 从服务器获取追踪时间
     */
    void getFamilyDynamicsTrackEntityFromServer();

    /**
     * 保存追踪时间在客户端
     * @param entity
     */
    void setFamilyDynamicsTrackEntityCache(FamilyDynamicsTrackEntity entity);

    /**
     * 添加动态到服务器
     * @param req
     * @param listener
     * @param errorListener
     */
    void addFamilyDynamics(JuanReqData req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener);

    /**
     * 从服务器删除云相册中的内容
     * @param req
     * @param listener
     * @param errorListener
     */
    void deletePuddingCloudGallery(JuanReqData req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener);
}
