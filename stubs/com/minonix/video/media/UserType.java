// Stand-in for the video engine's kind of signed-in party (com.minonix.video.media.UserType).
package com.minonix.video.media;

public enum UserType {
    APP
}
