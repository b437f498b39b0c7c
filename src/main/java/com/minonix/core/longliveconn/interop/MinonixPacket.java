package com.minonix.core.longliveconn.interop;

import com.minonix.core.longliveconn.entity.Packet;
import com.minonix.core.longliveconn.misc.ByteConvertor;
import com.minonix.core.longliveconn.misc.SnGen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wire layout is an 18-byte header followed by the body: magic int, then version, flags, category
 * and format bytes, then an 8-byte sequence number and a 2-byte body length.
 */
public class MinonixPacket {
	private int magicCode = 1786077550;
	private byte protocolVersion = 1;
	private byte flags = 0;
	private byte category = 3;
	private byte format = 1;
	private long sn = 0L;
	private short bodyLen = 0;
	private byte[] content;

	public static final String TAG = "LLC-Java";

	/**
	 * construct with content. an 8-byte sequence number will be generated
	 * automatically.
	 * 
	 * @param content
	 */
	public MinonixPacket(String content) {
		this.magicCode = 1786077550;
		this.protocolVersion = 1;
		this.flags = 0;
		this.category = 3;
		this.format = 1;
		this.bodyLen = 0;
		if (null != content && content.length() > 0) {
			this.content = content.getBytes();
			this.bodyLen = (short) this.content.length;
		}
		this.sn = SnGen.getSn();
	}
	
	/**
	 * A null array leaves category 3, format 1, sequence number 0 and no content, as set by the
	 * field initializers.
	 */
	public MinonixPacket (byte[] content) {
		this.magicCode = 1786077550;
		this.protocolVersion = 1;
		this.flags = 0;
		if (null == content) {
			// TODO log
			return;
		}
		deserialize(content);
	}

	/**
	 * construct with category, format and content. an 8-byte sequence number
	 * will be generated automatically.
	 * 
	 * @param category
	 * @param format
	 * @param content
	 */
	public MinonixPacket(byte category, byte format, byte[] content) {
		this (SnGen.getSn(), category, format, content);
	}

	/**
	 * construct with sequence number, category, format and content.
	 * 
	 * @param sn
	 * @param category
	 * @param format
	 * @param content
	 */
	public MinonixPacket(long sn, byte category, byte format, byte[] content) {
		this.magicCode = 1786077550;
		this.protocolVersion = 1;
		this.flags = 0;
		this.category = category;
		this.format = format;
		this.bodyLen = 0;
		if (null != content) {
			if (content.length > 65535) {
				// TODO log
			}
			// Only the low 16 bits are kept, so getBodyLen turns negative above 32767; a
			// 40000-byte body reads back as -25536.
			this.bodyLen = (short) content.length;
		}
		this.sn = sn;
		this.content = content;
	}

	/**
	 * retrieve packet content
	 * 
	 * @return packet content
	 */
	public byte[] getContent() {
		return content;
	}

	/**
	 * fill data to a DataOutputStream
	 * 
	 * @param dos
	 *            - the output stream
	 * @return true if all data has been filled into the output stream
	 */
	public boolean serialize(DataOutputStream dos) {
		boolean succ = false;
		if (dos == null) {
			return false;
		}

		try {
			// DataOutputStream writes the int and the short big-endian, unlike the sequence number
			// below.
			dos.writeInt(magicCode);
			dos.writeByte(protocolVersion);
			dos.writeByte(flags);
			dos.writeByte(category);
			dos.writeByte(format);
			/*
			 * NOTE: the sequence number is written little-endian
			 */
			byte[] _sn = ByteConvertor.toBytesLittle(sn);
			dos.write(_sn);
			dos.writeShort(bodyLen);
			if (null != content && content.length > 0) {
				dos.write(content);
			}
			succ = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return succ;
	}

	/**
	 * deserialize to recover from binary sequence
	 * 
	 * @param data
	 *            - the binary sequence
	 * @return true if recovery is successful
	 */
	public boolean deserialize(byte[] data) {

		boolean succ = false;
		if (null == data || data.length == 0) {
			return succ;
		}

		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
				data));
		try {
			// Fields are overwritten as they are read, so a failure midway leaves the earlier
			// fields holding the new values. Input shorter than the header ends in a caught
			// EOFException and a false result.
			this.magicCode = dis.readInt();
			this.protocolVersion = dis.readByte();
			this.flags = dis.readByte();
			this.category = dis.readByte();
			this.format = dis.readByte();
			byte[] _sn = new byte[8];
			int readSnBytes = dis.read(_sn);
			// A ByteArrayInputStream hands over every requested byte it still has, so fewer than 8
			// means the input ended inside the sequence number.
			if (readSnBytes != _sn.length) {
				return succ;
			}
			/*
			 * NOTE: the sequence number is read little-endian
			 */
			this.sn = ByteConvertor.toLongLittle(_sn);
			this.bodyLen = dis.readShort();
			// The body is every byte left after the header, whatever bodyLen says; when none
			// remain, content keeps its earlier value.
			if (dis.available() > 0) {
				this.content = new byte[dis.available()];
				dis.readFully(content);
			}
			succ = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return succ;
	}

	/**
	 * retrieve binary sequence of the packet
	 * @return binary sequence
	 */
	public byte[] toByteArray() {
		byte[] ret = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Stays null when serialize reports failure.
			if (serialize(dos)) {
				ret = baos.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dos.close();
				baos.close();
			} catch (Exception ex) {
			}
		}
		return ret;
	}

	public Packet toPacket() {
		return new Packet(sn, category, format, content);
	}

	public int getMagicCode() {
		return magicCode;
	}

	public byte getProtocolVersion() {
		return protocolVersion;
	}

	public byte getFlags() {
		return flags;
	}

	public byte getCategory() {
		return category;
	}

	public byte getFormat() {
		return format;
	}

	public long getSn() {
		return sn;
	}

	public short getBodyLen() {
		return bodyLen;
	}
	
}
