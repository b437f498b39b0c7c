/*
 * Serializes an authentication reply into a big-endian byte record in a fixed order: version and
 * status bytes, then a length-prefixed Base64 decryption key, a flag byte, a length-prefixed
 * Base64 encryption key, and finally a length-prefixed packet. Either constructor sets the fields,
 * and toBytes reads them in that order.
 */
package com.minonix.core.longliveconn;

import android.util.Base64;

import com.minonix.core.longliveconn.interop.MinonixPacket;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class AuthResult {
    private byte version;
    private MinonixPacket packet;
    private byte status;
    private byte[] decryptionKey;
    private byte keyFlag;
    private byte[] encryptionKey;

    public AuthResult(byte version, byte status, byte[] decryptionKey, byte keyFlag, byte[] encryptionKey, MinonixPacket packet){
        this.version = version;
        this.packet = packet;
        this.status = status;
        this.decryptionKey = decryptionKey;
        this.keyFlag = keyFlag;
        this.encryptionKey = encryptionKey;
    }

    /**
     * Leaves status and keyFlag at zero and the keys and packet null, so toBytes yields 9 bytes:
     * 1+1+2+1+2+2.
     */
    public AuthResult(byte version) {
        this.version = version;
    }

    public byte[] toBytes(){
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        DataOutputStream dops = new DataOutputStream(bops);
        byte[] datas = null;
        try {
            dops.writeByte(version);
            dops.writeByte(status);
            // A null key and an empty key both become a zero length prefix, so a reader cannot
            // tell them apart.
            if(decryptionKey!=null && decryptionKey.length!=0){
                byte[] base64De = Base64.encode(decryptionKey, Base64.DEFAULT);
                // writeShort keeps only the low 16 bits, so a length of 65536 or more wraps
                // around.
                dops.writeShort(base64De.length);
                dops.write(base64De,0,base64De.length);
            }else{
                dops.writeShort(0);
            }
            dops.writeByte(keyFlag);

            if(encryptionKey!=null && encryptionKey.length !=0){
                byte[] base64En = Base64.encode(encryptionKey, Base64.DEFAULT);//base64
                dops.writeShort(base64En.length);//key length
                dops.write(base64En, 0, base64En.length);
            }else{
                dops.writeShort(0);
            }
            if(packet==null){
                dops.writeShort(0);
            }else{
                byte[] datasPacket = packet.toByteArray();
                // The same 16-bit limit applies to the packet length.
                dops.writeShort(datasPacket.length);//length of packet
                dops.write(datasPacket);
            }
            datas = bops.toByteArray();
            dops.close();
            bops.close();
        } catch (Exception e) {
            e.printStackTrace();
            datas = null;
        }
        return datas;
    }
}
