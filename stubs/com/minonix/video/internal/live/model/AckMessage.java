// Stand-in for part of the video engine's signalling messages (com.minonix.video.internal.live.model),
// which no registry serves; the in-tree message classes of this package build on it.
package com.minonix.video.internal.live.model;

public class AckMessage extends UserMessage {

    public AckMessage(String type) {
        setType(type);
    }
}
