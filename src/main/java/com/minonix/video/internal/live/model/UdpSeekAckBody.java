/*
 * Acknowledgement body carrying the IP and port returned for a UDP seek; an unset port reads as 0.
 */
package com.minonix.video.internal.live.model;

public class UdpSeekAckBody extends AckBody {

	private String ip;
	private int uport;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getUport() {
		return uport;
	}

	public void setUport(int uport) {
		this.uport = uport;
	}

}
