package com.minonix.core.longliveconn.entity;

/**
 * ExpectAck: the packet counts as sent once the peer acknowledges it. ResendOnFailure: a packet
 * that could not be sent, or was not acknowledged in time, is sent again (after a reconnect if
 * need be). ResultReport: the outcome is reported to the callback and through PacketRouter.
 */
public enum PacketSendFlag {
    ExpectAck, ResendOnFailure, ResultReport
}
