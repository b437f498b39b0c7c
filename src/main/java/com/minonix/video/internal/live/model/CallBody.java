/*
 * Holds the destination device ID of a "call" request; the no-argument constructor leaves destId
 * null until set.
 */
package com.minonix.video.internal.live.model;

/**
 * 请求呼叫消息内容
 * 
 */
public class CallBody extends MessageBody {

	private String destId;

	public CallBody() {
		super("call");
	}

	public CallBody(String destId) {
		super("call");
		this.destId = destId;
	}

	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

}
