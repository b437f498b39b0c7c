package com.minonix.puddingplus.home.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.JuanReqMasterCmdData;
import com.minonix.puddingplus.bean.MainctrlListData;
import com.minonix.puddingplus.bean.MasterStatusData;

/**
 * Device detail, status, bound device list and remote commands. Nothing is returned directly:
 * results come through the listener and failures through the error listener. sendMasterCmd takes
 * the command separately from its request data.
 */
public interface MasterInfoModel extends PlusBaseService {
    /**
     * 获取设备详细信息
     * @param params
     * @param listener
     * @param errorListener
     */
    void getMasterDetail(JuanReqData params, CommonResponseCallback.Listener<MasterDetail> listener, CommonResponseCallback.ErrorListener errorListener);

    /**
     * 获取设备状态信息
     * @param params
     * @param listener
     * @param errorListener
     */
    void getMasterStatus(JuanReqData params, CommonResponseCallback.Listener<MasterStatusData> listener, CommonResponseCallback.ErrorListener errorListener);

    /**
     * 获取手机所有已绑定设备信息
     * @param params
     * @param listener
     * @param errorListener
     */
    void getMainCtrlList(JuanReqData params, CommonResponseCallback.Listener<MainctrlListData> listener, CommonResponseCallback.ErrorListener errorListener);

    /**
     * 发送远程控制信令
     * @param reqData
     * @param cmd
     * @param listener
     * @param errorListener
     */
    void sendMasterCmd(JuanReqMasterCmdData reqData, String cmd, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener);

}
