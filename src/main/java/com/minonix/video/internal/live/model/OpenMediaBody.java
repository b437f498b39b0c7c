/*
 * Body of an "open_media" request naming the room and destination and whether audio and video are
 * wanted. OpenMediaMessage builds it when sending and reads the two flags back into MediaOptions.
 * The no-argument constructor leaves both flags false and both IDs null.
 */
package com.minonix.video.internal.live.model;

public class OpenMediaBody extends MessageBody {

	private String destId;
	private String roomId;
	private boolean audio;
	private boolean video;

	public OpenMediaBody() {
		super("open_media");
	}

	public OpenMediaBody(String roomId, String destId, boolean audio,
			boolean video) {
		super("open_media");
		this.destId = destId;
		this.roomId = roomId;
		this.audio = audio;
		this.video = video;
	}

	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String floorId) {
		this.roomId = floorId;
	}

	public boolean isAudio() {
		return audio;
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

}
