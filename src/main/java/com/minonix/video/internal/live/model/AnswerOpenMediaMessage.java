/*
 * Wraps an "open_media_ack" user message. It casts the body to AnswerOpenMediaBody on first use,
 * caches it, and derives acceptance and encryption settings from it.
 */
package com.minonix.video.internal.live.model;

import com.minonix.video.media.CallResponse;

public class AnswerOpenMediaMessage extends UserMessage {

	// transient注解的属性:不参与序列化
	private transient AnswerOpenMediaBody mAnswerBody = null;

	public AnswerOpenMediaMessage() {
		setType("open_media_ack");
	}

	public AnswerOpenMediaMessage(String deviceId, String userId,
			CallResponse callRes, String channelId, String srcDeviceId,
			String algorithm, String secret) {
		// channelId fills the body's roomId and srcDeviceId its destId, following the body
		// constructor's room, dest, algorithm, secret order.
		super("open_media_ack", deviceId, userId,
				new AnswerOpenMediaBody(callRes, channelId, srcDeviceId,
						algorithm, secret));
	}

	@Override
	public void deal(MessageHandler handler) {
		handler.dealMessage(this);
	}

	private AnswerOpenMediaBody getAnswerBody() {
		if (null == mAnswerBody) {
			MessageBody body = getBody();
			if (body instanceof AnswerOpenMediaBody) {
				mAnswerBody = (AnswerOpenMediaBody) body;
			}
		}
		return mAnswerBody;
	}

	public boolean isAccepted() {
		AnswerOpenMediaBody answerBody = getAnswerBody();
		return null != answerBody ? CallResponse.ACCEPT.name()
				.equalsIgnoreCase(answerBody.getReply()) : false;
	}

	public Encryption getEncryption() {
		AnswerOpenMediaBody answerBody = getAnswerBody();
		// This yields null while the body is absent or of another type.
		return null != answerBody ? new Encryption(getNativeUserId(),
				answerBody.getAlgorithm(), answerBody.getSecret()) : null;
	}
}
