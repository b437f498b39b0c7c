/*
 * Outbound "open" user message whose OpenBody carries the destination ID.
 */
package com.minonix.video.internal.live.model;

public class OpenRoomMessage extends UserMessage {

	public OpenRoomMessage(String srcDeviceId, String srcUserId,
			String destId) {
		super("open", srcDeviceId, srcUserId, new OpenBody(destId));
	}
}
