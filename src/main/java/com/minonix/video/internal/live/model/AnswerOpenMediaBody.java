/*
 * Body of an "open_media_ack" reply. It carries the reply text, room, destination, algorithm and
 * secret that AnswerOpenMediaMessage reads back when it reports acceptance and encryption.
 */
package com.minonix.video.internal.live.model;

import com.minonix.video.media.CallResponse;

public class AnswerOpenMediaBody extends MessageBody {

	private String reply;
	private String destId;
	private String roomId;
	private String secret;
	private String algorithm;

	public AnswerOpenMediaBody() {
		super("open_media_ack");
	}

	public AnswerOpenMediaBody(CallResponse callRes, String roomId,
			String destId, String algorithm, String secret) {
		super("open_media_ack");
		// callRes must not be null, since its enum name is stored as the reply text and is
		// compared case-insensitively against ACCEPT when the message is read.
		this.reply = callRes.name();
		this.destId = destId;
		this.roomId = roomId;
		this.secret = secret;
		this.algorithm = algorithm;
	}

	public String getDestId() {
		return destId;
	}

	public void setDestId(String from) {
		this.destId = from;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

}
