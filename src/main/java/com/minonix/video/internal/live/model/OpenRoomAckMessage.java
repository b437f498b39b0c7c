/*
 * Acknowledgement typed "open_ack" that dispatches itself to the handler's matching overload.
 */
package com.minonix.video.internal.live.model;

public class OpenRoomAckMessage extends AckMessage {

	public OpenRoomAckMessage() {
		super("open_ack");
	}

	@Override
	public void deal(MessageHandler handler) {
		handler.dealMessage(this);
	}
}
