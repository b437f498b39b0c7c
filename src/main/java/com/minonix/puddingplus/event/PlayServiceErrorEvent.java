package com.minonix.puddingplus.event;

/**
 * Posted by PlayService when the robot's play status could not be read.
 */
public class PlayServiceErrorEvent {
}
