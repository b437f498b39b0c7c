package com.minonix.core.longliveconn.misc;

/**
 * Little-endian conversion of the wire header's sequence number.
 */
public class ByteConvertor {

    public static byte[] toBytesLittle(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >>> (8 * i));
        }
        return bytes;
    }

    /**
     * Reads up to the first 8 bytes, lowest byte first.
     */
    public static long toLongLittle(byte[] bytes) {
        long value = 0;
        for (int i = Math.min(8, bytes.length) - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
