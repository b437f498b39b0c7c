package com.minonix.puddingplus.playlist.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqData;

/**
 * 资源播放
 */

public interface PlayModel extends PlusBaseService{

    //播放资源
    void playResource(JuanReqData req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener);
    //停止播放资源
    void stopResource(JuanReqData req, CommonResponseCallback.Listener<Object> listener, CommonResponseCallback.ErrorListener errorListener);
}
