package com.minonix.core.longliveconn;

import com.minonix.core.longliveconn.entity.Packet;

/**
 * Events of a long-lived connection; they arrive on the connection's own threads.
 */
public interface ILongLiveConnCallback {

    /**
     * A packet pushed by the server.
     */
    void onPacket(Packet packet);

    /**
     * The outcome of a packet sent with PacketSendFlag.ResultReport: opId is the packet's id, err
     * 0 for success or a negative error code.
     */
    void onSendResult(long opId, int err, Packet packet);

    /**
     * States: -1 unavailable, 0 disconnected, 1 connecting, 2 authenticating, 3 connected.
     */
    void onStateChanged(int oldState, int newState);
}
