package com.minonix.core.longliveconn;

import com.minonix.core.longliveconn.entity.Packet;
import com.minonix.core.longliveconn.entity.PacketSendFlag;

import java.util.EnumSet;

/**
 * A long-lived connection to the push server. LongLiveConnFactory builds it.
 */
public interface ILongLiveConn {

    /**
     * Queues a packet for sending; the flags ask for an acknowledgement, a resend after a failure
     * and a report of the outcome (ILongLiveConnCallback.onSendResult and PacketRouter).
     */
    void sendPacket(Packet packet, EnumSet<PacketSendFlag> flags);

    boolean hasShutdown();

    /**
     * Closes the connection for good; it does not reconnect afterwards.
     */
    void shutdown();
}
