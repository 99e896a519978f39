/*
 * Hashes text to an MD5 hex string. The text is encoded as UTF-8 and digested, and each of the 16
 * digest bytes becomes two lowercase hex characters through a lookup table.
 */
package com.melverio.android.rourou.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public final class Md5Utils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private Md5Utils() {
    }

    /**
     * 计算字符串(UTF-8)的 MD5
     *
     * @param text 字符串
     * @return 32 位小写十六进制摘要, 例如 "" 为 d41d8cd98f00b204e9800998ecf8427e
     */
    public static String getMD5(String text) {
        if (text == null) {
            throw new NullPointerException("text不能为空");
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            char[] hex = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask is needed because a byte sign-extends when shifted. Byte 0xff is -1, -1
                // >> 4 is still -1, and & 0x0f turns it into 15, giving 'f' for both nibbles. The
                // high nibble is written first.
                hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5 and UTF-8.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
