/*
 * String constants for on/off values and the videoCall message type name.
 */
package com.minonix.video.media;

public class MessageType {
	
	public static final String VALUE_ON = "on";
	public static final String VALUE_OFF = "off";

	public static final String MSG_VIDEO_CALL = "videoCall";
}
