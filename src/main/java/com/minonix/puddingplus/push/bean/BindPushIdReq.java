/*
 * Request body that carries a push channel id, on top of the common request fields inherited from
 * JuanReqData.
 */
package com.minonix.puddingplus.push.bean;

import com.minonix.puddingplus.bean.JuanReqData;

/**
 * 
 * 请求参数对象
 * 
 */
public class BindPushIdReq extends JuanReqData{

	private static final long serialVersionUID = 1L;

	private String pushid;
	
	public String getPushid() {
		return pushid;
	}

	public void setPushid(String pushid) {
		this.pushid = pushid;
	}
	
	
}
