/*
 * Wraps a "udp_seek_ack" acknowledgement and turns its UdpSeekAckBody into a UdpAddress on demand.
 */
package com.minonix.video.internal.live.model;

public class UdpSeekAckMessage extends AckMessage {

	private UdpAddress mUdpAddress = null;

	public UdpSeekAckMessage() {
		super("udp_seek_ack");
	}

	@Override
	public void deal(MessageHandler handler) {
		handler.dealMessage(this);
	}

	/**
	 * The address is built from ip and uport once and cached; it stays null while the body isn't a
	 * UdpSeekAckBody.
	 */
	public UdpAddress getUdp() {
		if (null == mUdpAddress) {
			if (getBody() instanceof UdpSeekAckBody) {
				UdpSeekAckBody ackBody = (UdpSeekAckBody) getBody();
				if (null != ackBody) {
					mUdpAddress = new UdpAddress(ackBody.getIp(),
							ackBody.getUport());
				}
			}
		}
		return mUdpAddress;
	}
}
