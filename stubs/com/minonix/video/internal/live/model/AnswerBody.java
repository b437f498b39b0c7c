// Stand-in for part of the video engine's signalling messages (com.minonix.video.internal.live.model),
// which no registry serves; the in-tree message classes of this package build on it.
package com.minonix.video.internal.live.model;

import com.minonix.video.media.CallResponse;

/** The answer to a call: accepted or not, the channel, and the media encryption. */
public class AnswerBody extends MessageBody {

    private String reply;
    private String channelId;
    private String srcDeviceId;
    private String algorithm;
    private String secret;
    private String rejectReason;

    public AnswerBody(CallResponse callRes, String channelId, String srcDeviceId, String algorithm) {
        super("call_ack");
        this.reply = callRes.name();
        this.channelId = channelId;
        this.srcDeviceId = srcDeviceId;
        this.algorithm = algorithm;
    }

    public String getReply() {
        return reply;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getSecret() {
        return secret;
    }
}
