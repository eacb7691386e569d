/*
 * Decrypts Base64 text with AES using the key's UTF-8 bytes. It never throws: null or empty input
 * and any failure both return "".
 */
package com.sydedor.commonschool.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密（Base64 文本，16 字节密钥）<p>
 */
public class CipherUtil {

    public static String decrypt(String data, String key) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES accepts only 16-, 24- or 32-byte keys. Other lengths fail in init, end in the
            // catch, and return "".
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A wrong key, bad Base64 and bad padding all end up logged here.
            LogUtil.w("CipherUtil", "decrypt failed: " + e);
            return "";
        }
    }
}
