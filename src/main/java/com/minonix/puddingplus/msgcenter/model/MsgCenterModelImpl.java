/*
 * Implements the message center service by handing each request, together with the context kept by
 * AbstractServiceImpl, to the shared ApiHelper instance. The listeners are passed through
 * unchanged, so results arrive however ApiHelper delivers them.
 */
package com.minonix.puddingplus.msgcenter.model;

import android.content.Context;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.AbstractServiceImpl;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.MsgOrderTimeRspData;
import com.minonix.puddingplus.network.ApiHelper;

public class MsgCenterModelImpl extends AbstractServiceImpl implements MsgCenterModel {
	/**
	 * The context goes to the superclass, and each request below forwards it to ApiHelper.
	 */
	public MsgCenterModelImpl(Context context) {
		super(context);
	}

	@Override
	public void getMsgsByTime(JuanReqData data, CommonResponseCallback.Listener<MsgOrderTimeRspData> successListener, CommonResponseCallback.ErrorListener errorListener) {
		ApiHelper.getInstance().getMsgsByTime(context, data, successListener, errorListener);
	}

	@Override
	public void deleteMsgs(JuanReqData data, CommonResponseCallback.Listener<Object> successListener, CommonResponseCallback.ErrorListener errorListener) {
		ApiHelper.getInstance().deleteMsgs(context, data, successListener, errorListener);
	}

}
