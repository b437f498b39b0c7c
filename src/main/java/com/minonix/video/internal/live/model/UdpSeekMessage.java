/*
 * Outbound "udp_seek" request with a bare body of the same type, so only the sender's device and
 * user IDs travel with it.
 */
package com.minonix.video.internal.live.model;

public class UdpSeekMessage extends UserMessage {

	public UdpSeekMessage(String deviceId, String userId) {
		super("udp_seek", deviceId, userId, new MessageBody(
				"udp_seek"));
	}

}
