/*
 * Encrypts and decrypts UTF-8 text with AES/ECB/PKCS7Padding. The key is the upper-case MD5 hex
 * digest of the caller's key string, used as raw key bytes. Both directions derive the key the
 * same way, so the same key string must be passed to each. Failures are printed and return null.
 */
package com.jalrivio.engine.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {

    private static final String TAG = "AESEncrypt";


    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";
    private static final String KEY_ALGORITHM = "AES";

    private static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;


    public static byte[] encrypt(String txt, String key) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // md5 yields 32 hex characters, which getSecretKey turns into 32 bytes, an AES-256
            // key. For an empty key, md5 returns an empty string, the key spec constructor throws,
            // and null is returned.
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(md5(key)));
            return cipher.doFinal(txt.getBytes(CHARSET_UTF8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        String result = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            for (byte b: bytes) {
                // Masking with 0xff gives 0..255, and the zero pad keeps two digits per byte. For
                // example, byte 0x0A gives "a", padded to "0a" and upper-cased at the end to "0A".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static SecretKeySpec getSecretKey(String password) {
        return new SecretKeySpec(password.getBytes(CHARSET_UTF8),KEY_ALGORITHM);
    }

    public static String decrypt(byte[] src, String key) {
        try {
            // The input is logged in Base64 before decrypting. A null src throws here, and the
            // exception is caught, so null is returned.
            DLog.d(TAG, "data" +
                    " size = " + src.length +
                    " data= " + base64Encode(src));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(md5(key)));
            byte[] plainBytes = cipher.doFinal(src);
            return new String(plainBytes, CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 对input进行Base64解码
     */
    public static byte[] base64Decode(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    /**
     * 对input进行Base64编码
     */
    public static String base64Encode(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }


}
