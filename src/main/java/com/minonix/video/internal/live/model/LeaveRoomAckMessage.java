/*
 * Acknowledgement typed "checkout_ack" that dispatches itself to the handler's matching overload.
 */
package com.minonix.video.internal.live.model;

public class LeaveRoomAckMessage extends AckMessage {

	public LeaveRoomAckMessage() {
		super("checkout_ack");
	}

	@Override
	public void deal(MessageHandler handler) {
		handler.dealMessage(this);
	}

}
