/*
 * Body of a "checkout" message carrying only the room ID; the no-argument constructor leaves
 * roomId null.
 */
package com.minonix.video.internal.live.model;

public class LeaveRoomBody extends MessageBody {

	private String roomId;

	public LeaveRoomBody(String roomId) {
		super("checkout");
		this.roomId = roomId;
	}

	public LeaveRoomBody() {
		super("checkout");
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
}
