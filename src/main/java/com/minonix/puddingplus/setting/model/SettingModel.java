/*
 * Contract for the device settings requests: the manager relationship, deleting a device, volume,
 * remark, share delay, night mode, automatic protection and reading device info. Each method takes
 * a JuanReqData with the request parameters, plus a success listener and an error listener. It
 * reports through those listeners instead of returning a value. Only getPuddingInfo delivers a
 * typed payload (PuddingInfoData). The others use Object, so callers learn only whether the
 * request succeeded.
 */
package com.minonix.puddingplus.setting.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.PuddingInfoData;

/**
 * Extends PlusBaseService, so implementations also meet that base contract. SettingModelImpl does
 * so through AbstractServiceImpl.
 */
public interface SettingModel extends PlusBaseService{

    /**
     * 设置主从关系
     */
    void transManager(JuanReqData param,
                      CommonResponseCallback.Listener<Object> listener,
                      CommonResponseCallback.ErrorListener errorListener);

    /**
     * 删除设备
     */
    void deleteMaster(JuanReqData param,
                      CommonResponseCallback.Listener<Object> listener,
                      CommonResponseCallback.ErrorListener errorListener);

    /**
     * 设置布丁音量
     */
    void setPuddingSound(JuanReqData param,
                         CommonResponseCallback.Listener<Object> listener,
                         CommonResponseCallback.ErrorListener errorListener);

    /**
     * 更新布丁备注
     */
    void updateMasterRemark(JuanReqData param,
                            CommonResponseCallback.Listener<Object> listener,
                            CommonResponseCallback.ErrorListener errorListener);

    /**
     * 该表布丁分享延迟时间
     */
    void updateSecurityTime(JuanReqData param,
                            CommonResponseCallback.Listener<Object> listener,
                            CommonResponseCallback.ErrorListener errorListener);

    /**
     * 设置布丁夜间模式
     */
    void setNightMode(JuanReqData param,
                      CommonResponseCallback.Listener<Object> listener,
                      CommonResponseCallback.ErrorListener errorListener);

    /**
     * 设置布丁的自动防护
     */
    void autoDenfense(JuanReqData param,
                      CommonResponseCallback.Listener<Object> listener,
                      CommonResponseCallback.ErrorListener errorListener);

    /**
     * 获取布丁的相关信息
     */
    void getPuddingInfo(JuanReqData param,
                        CommonResponseCallback.Listener<PuddingInfoData> listener,
                        CommonResponseCallback.ErrorListener errorListener);
}
