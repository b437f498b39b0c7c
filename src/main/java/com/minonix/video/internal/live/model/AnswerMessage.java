/*
 * Reads a call_ack user message's reply through an AnswerBody that is cast from the generic body
 * on first access and then cached. The argument constructor builds that body from the response,
 * channel and device IDs. deal passes this message to the handler's matching overload.
 */
package com.minonix.video.internal.live.model;

import com.minonix.video.media.CallResponse;

public class AnswerMessage extends UserMessage {
	// transient注解的属性:不参与序列化
	private transient AnswerBody mAnswerBody = null;

	public AnswerMessage() {
		setType("call_ack");
	}

	public AnswerMessage(String deviceId, String userId, CallResponse callRes,
			String channelId, String srcDeviceId,
			String algorithm) {
		super("call_ack", deviceId, userId,
				new AnswerBody(callRes, channelId, srcDeviceId, algorithm));
	}

	@Override
	public void deal(MessageHandler handler) {
		handler.dealMessage(this);
	}

	private AnswerBody getAnswerBody() {
		if (null == mAnswerBody) {
			MessageBody body = getBody();
			if (body instanceof AnswerBody) {
				mAnswerBody = (AnswerBody) body;
			}
		}
		return mAnswerBody;
	}

	public boolean isCallAccepted() {
		AnswerBody answerBody = getAnswerBody();
		// The match ignores case, so "accept" also counts; a missing or foreign body gives false.
		return null != answerBody ? CallResponse.ACCEPT.name()
				.equalsIgnoreCase(answerBody.getReply()) : false;
	}

	public String getRejectReason() {
		AnswerBody answerBody = getAnswerBody();
		return null != answerBody ? answerBody.getRejectReason() : "";
	}

	public Encryption getEncryption() {
		AnswerBody answerBody = getAnswerBody();
		return null != answerBody ? new Encryption(getNativeUserId(),
				answerBody.getAlgorithm(), answerBody.getSecret()) : null;
	}
}
