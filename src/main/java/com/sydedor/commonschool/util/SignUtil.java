/*
 * Makes request signatures as the lowercase hex MD5 digest of a string's UTF-8 bytes. sign chains
 * md5 and toHex, and both can also be called on their own.
 */
package com.sydedor.commonschool.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：MD5 十六进制摘要<p>
 */
public class SignUtil {

    public static String sign(String content) {
        // Null content throws NullPointerException; the result is always 32 hex characters.
        return toHex(md5(content.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] md5(byte[] content) {
        try {
            return MessageDigest.getInstance("MD5").digest(content);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required JCA algorithm, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Formatter treats a negative byte as unsigned, so -1 becomes "ff" and 10 becomes
            // "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
