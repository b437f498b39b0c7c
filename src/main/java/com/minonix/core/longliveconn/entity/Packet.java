package com.minonix.core.longliveconn.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * One packet of the long connection: its id (the sequence number of the wire header), category,
 * body format and body. A body of format 1 is a JSON object whose "action" names what the packet
 * is for ("push/message" and the like); PacketRouter routes packets by it.
 */
public class Packet implements Parcelable {
    public static final byte FORMAT_JSON = 1;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final long id;
    private final byte category;
    private final byte format;
    private final byte[] content;

    public Packet(long id, byte category, byte format, byte[] content) {
        this.id = id;
        this.category = category;
        this.format = format;
        this.content = content;
    }

    protected Packet(Parcel in) {
        id = in.readLong();
        category = in.readByte();
        format = in.readByte();
        content = in.createByteArray();
    }

    public long getId() {
        return id;
    }

    public byte getCategory() {
        return category;
    }

    public byte getFormat() {
        return format;
    }

    public byte[] getContent() {
        return content;
    }

    public String getContentString() {
        return content == null ? null : new String(content, UTF8);
    }

    /**
     * The "action" of a JSON body, or null when the body is not JSON or has none.
     */
    public String getAction() {
        if (format != FORMAT_JSON || content == null || content.length == 0) {
            return null;
        }
        try {
            String action = new JSONObject(getContentString()).optString("action", null);
            return action == null || action.length() == 0 ? null : action;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeByte(category);
        dest.writeByte(format);
        dest.writeByteArray(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Packet> CREATOR = new Creator<Packet>() {
        @Override
        public Packet createFromParcel(Parcel in) {
            return new Packet(in);
        }

        @Override
        public Packet[] newArray(int size) {
            return new Packet[size];
        }
    };

    @Override
    public String toString() {
        return "Packet[id=" + id + ", category=" + category + ", format=" + format + ", content="
                + (format == FORMAT_JSON ? getContentString() : (content == null ? 0 : content.length) + " bytes") + "]";
    }
}
