/*
 * Immutable outcome of sending one packet, passed across components as a Parcelable. The Parcel
 * constructor reads id, result and packet in the same order writeToParcel writes them, and
 * changing one without the other breaks unmarshalling.
 */
package com.minonix.core.longliveconn.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of sending a packet: its id, 0 or a negative error code, and the packet itself.
 */
public class PacketSendResult implements Parcelable {
    /**
     * LongLiveConnImpl fills this with the packet's own id.
     */
    private final long id;
    private final int result;
    private final Packet packet;

    public PacketSendResult(long id, int result, Packet packet) {
        this.id = id;
        this.result = result;
        this.packet = packet;
    }

    protected PacketSendResult(Parcel in) {
        id = in.readLong();
        result = in.readInt();
        // Uses Packet's class loader so the nested Packet can be rebuilt; a null packet written
        // out comes back as null.
        packet = in.readParcelable(Packet.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public int getResult() {
        return result;
    }

    public Packet getPacket() {
        return packet;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(result);
        dest.writeParcelable(packet, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PacketSendResult> CREATOR = new Creator<PacketSendResult>() {
        @Override
        public PacketSendResult createFromParcel(Parcel in) {
            return new PacketSendResult(in);
        }

        @Override
        public PacketSendResult[] newArray(int size) {
            return new PacketSendResult[size];
        }
    };

    @Override
    public String toString() {
        return "PacketSendResult[id=" + id + ", result=" + result + ", packet=" + packet + "]";
    }
}
