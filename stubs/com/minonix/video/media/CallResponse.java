// Stand-in for the video engine's answer to a call (com.minonix.video.media.CallResponse), which no
// registry serves.
package com.minonix.video.media;

public enum CallResponse {
    ACCEPT, REJECT
}
