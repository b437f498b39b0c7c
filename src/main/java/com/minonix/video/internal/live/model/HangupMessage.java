/*
 * Builds a "hangup" user message: the channel ID and target device go into HangupBody, and the
 * sender's device and user IDs go to UserMessage.
 */
package com.minonix.video.internal.live.model;

public class HangupMessage extends UserMessage {

	public HangupMessage() {
		setType("hangup");
	}

	public HangupMessage(String channelId, String deviceId, String userId,
			String targetDevice) {
		super("hangup", deviceId, userId, new HangupBody(channelId,
				targetDevice));
	}

	@Override
	public void deal(MessageHandler handler) {
		handler.dealMessage(this);
	}
}
