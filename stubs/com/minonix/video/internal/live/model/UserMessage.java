// Stand-in for part of the video engine's signalling messages (com.minonix.video.internal.live.model),
// which no registry serves; the in-tree message classes of this package build on it.
package com.minonix.video.internal.live.model;

/** A message between two parties: its type, the sender's device and user, and a body. */
public class UserMessage {

    private String type;
    private String deviceId;
    private String userId;
    private MessageBody body;

    public UserMessage() {
    }

    public UserMessage(String type, String deviceId, String userId, MessageBody body) {
        this.type = type;
        this.deviceId = deviceId;
        this.userId = userId;
        this.body = body;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public String getNativeUserId() {
        return userId;
    }

    /** Messages that a handler acts on override this; others are ignored. */
    public void deal(MessageHandler handler) {
    }
}
