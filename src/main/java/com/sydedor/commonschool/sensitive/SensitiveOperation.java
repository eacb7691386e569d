/*
 * Supplies server addresses and request tokens. Every address method returns the
 * "commonschool.server" system property as bytes, or a built-in default, whatever arguments it is
 * given. Token, sign and password values all go through digest, which joins the parts with '|' and
 * returns the MD5 digest as hex bytes. wipe lets callers zero those byte arrays afterwards.
 */
package com.sydedor.commonschool.sensitive;

import com.sydedor.commonschool.util.SignUtil;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * 服务器地址与令牌、签名的计算<p>
 * Every address is the one setting, the JVM property "commonschool.server"; tokens, signs and the
 * password digest are the MD5 hex digest of their inputs joined by '|', which the server checks.
 */
public class SensitiveOperation {

    private static byte[] server() {
        // getBytes uses the platform default charset.
        return System.getProperty("commonschool.server", "http://127.0.0.1:8080/").getBytes();
    }

    /**
     * Parts are joined in argument order with '|' between them and none at the ends: ("sso", "42")
     * hashes the bytes "sso|42". Every part must be non-null.
     */
    private static byte[] digest(byte[]... parts) {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                joined.write('|');
            }
            joined.write(parts[i], 0, parts[i].length);
        }
        return SignUtil.toHex(SignUtil.md5(joined.toByteArray())).getBytes();
    }

    public static byte[] getTokenReadComment(byte[] uid, byte[] action) {
        return digest(uid, action);
    }

    public static byte[] getSsoToken(String uid) {
        // The constant "sso" comes first, so the input is "sso|" followed by the uid.
        return digest("sso".getBytes(), uid.getBytes());
    }

    public static byte[] getSsoSign(byte[] appId, byte[] account, byte[] password, byte[] signType, int version) {
        // The version is added as its decimal text, so version 3 ends the input with "|3".
        return digest(appId, account, password, signType, String.valueOf(version).getBytes());
    }

    public static byte[] encrypt(byte[] plain) {
        return digest(plain);
    }

    public static byte[] getServerReadComment(byte[] salt, int version) {
        return server();
    }

    public static byte[] getSsoServer(int version) {
        return server();
    }

    public static byte[] getServerUniversalEntrance(int version) {
        return server();
    }

    public static byte[] getTuisongAddress(int version) {
        return server();
    }

    public static byte[] getSaomaAddress(int version) {
        return server();
    }

    /** 清空中间数据 */
    public static void wipe(byte[] data) {
        // Null is ignored; any other array is overwritten in place, so callers must not read it
        // afterwards.
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }
}
