/*
 * Handles home-page family dynamics for the current account. Server operations (list, delete,
 * settings, add, cloud-gallery delete) are passed unchanged to the ApiHelper singleton together
 * with the context held by AbstractServiceImpl. The track entity is not stored separately: it is
 * read from and written to the current master's MasterDetail through AccountUtil.
 */
package com.minonix.puddingplus.dynamics.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsTrackEntity;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.FamilyDynamicsData;
import com.minonix.puddingplus.bean.FamilyDynamicsDeleteReq;
import com.minonix.puddingplus.bean.FamilyDynamicsListReq;
import com.minonix.puddingplus.bean.FamilyDynamicsSettingReq;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.network.ApiHelper;

/**
 * 首页动态的仓库实现类，负责首页动态的相关数据
 * 处理网络请求，业务等
 *
 */
public class FamilyDynamicsModelImpl extends AbstractServiceImpl implements FamilyDynamicsModel {

    public FamilyDynamicsModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getFamilyDynamicsList(FamilyDynamicsListReq req, CommonResponseCallback.Listener<FamilyDynamicsData> listener, CommonResponseCallback.ErrorListener listener1) {
        // The callbacks go straight to ApiHelper, so the caller gets the response and error
        // exactly as ApiHelper delivers them.
        ApiHelper.getInstance().getFamilyDynamicsList(context, req, listener, listener1);
    }

    @Override
    public void deleteFamilyDynamics(FamilyDynamicsDeleteReq req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener listener1) {
        ApiHelper.getInstance().deleteFamilyDynamics(context, req, listener, listener1);
    }

    @Override
    public void settingFamilyDynamics(FamilyDynamicsSettingReq req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener listener1) {
        ApiHelper.getInstance().settingFamilyDynamics(context, req, listener, listener1);
    }

    @Override
    public FamilyDynamicsTrackEntity getFamilyDynamicsTrackEntityCache() {
        // Returns null when no master is current, or whatever face track the master detail holds,
        // which may itself be null.
        MasterDetail currentMasterInfo = AccountUtil.getCurrentMaster();
        if (currentMasterInfo != null) {
            return currentMasterInfo.getFaceTrack();
        }
        return null;
    }

    @Override
    public void getFamilyDynamicsTrackEntityFromServer() {

    }

    @Override
    public void setFamilyDynamicsTrackEntityCache(FamilyDynamicsTrackEntity entity) {
        // With no current master, the entity is dropped and no error is reported.
        MasterDetail currentMasterInfo = AccountUtil.getCurrentMaster();
        if (currentMasterInfo != null) {
            currentMasterInfo.setFaceTrack(entity);
            // The modified detail is handed back to AccountUtil.setMasterDetail, so the face track
            // reaches AccountUtil and is not only set on the fetched object.
            AccountUtil.setMasterDetail(currentMasterInfo);
        }
    }

    @Override
    public void addFamilyDynamics(JuanReqData data, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().addFamilyDynamics(context, data, listener, errorListener);
    }

    @Override
    public void deletePuddingCloudGallery(JuanReqData req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener) {
        ApiHelper.getInstance().deletePuddingCloudGallery(context, req, listener, errorListener);
    }
}
