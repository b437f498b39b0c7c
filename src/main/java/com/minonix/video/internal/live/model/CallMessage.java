/*
 * Builds a "call" user message whose CallBody carries the destination device ID, and dispatches
 * itself to the handler through deal.
 */
package com.minonix.video.internal.live.model;

/**
 * 请求呼叫消息
 * 
 */
public class CallMessage extends UserMessage {

	// UserMessage内部包含一个其他的消息体（MessageBody），通过构造函数传递给父类进行发送！

	public CallMessage() {
		setType("call");
	}

	public CallMessage(String srcDeviceId, String srcUserId, String destDeviceId) {
		super("call", srcDeviceId, srcUserId, new CallBody(
				destDeviceId));
	}

	@Override
	public void deal(MessageHandler handler) {
		handler.dealMessage(this);
	}
}
