/*
 * Service contract for the message center's two requests, fetching messages ordered by time and
 * deleting messages. Each takes a JuanReqData body and answers asynchronously through a success
 * listener or an error listener.
 */
package com.minonix.puddingplus.msgcenter.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MsgOrderTimeRspData;

public interface MsgCenterModel extends PlusBaseService {
	void getMsgsByTime(JuanReqData data, CommonResponseCallback.Listener<MsgOrderTimeRspData> successListener, CommonResponseCallback.ErrorListener errorListener);

	void deleteMsgs(JuanReqData data, CommonResponseCallback.Listener<Object> successListener, CommonResponseCallback.ErrorListener errorListener);
}
