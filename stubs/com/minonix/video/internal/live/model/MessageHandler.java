// Stand-in for part of the video engine's signalling messages (com.minonix.video.internal.live.model),
// which no registry serves; the in-tree message classes of this package build on it.
package com.minonix.video.internal.live.model;

public interface MessageHandler {

    void dealMessage(AnswerMessage message);

    void dealMessage(AnswerOpenMediaMessage message);

    void dealMessage(CallMessage message);

    void dealMessage(HangupMessage message);

    void dealMessage(LeaveRoomAckMessage message);

    void dealMessage(OpenMediaMessage message);

    void dealMessage(OpenRoomAckMessage message);

    void dealMessage(UdpSeekAckMessage message);
}
