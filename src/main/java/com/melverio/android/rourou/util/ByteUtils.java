/*
 * Converts between byte arrays and lowercase hex strings, and reads a whole InputStream into a
 * byte array.
 */
package com.melverio.android.rourou.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * byte工具类
 * 提供bytes的快捷转化方式(hex转bytes, bytes转hex等)
 */
public final class ByteUtils {

    private ByteUtils() {

    }

    /**
     * 字节数组转换为hex
     *
     * @param bytes 字节数组
     */
    public static String bytesToHex(byte[] bytes) {
        // An empty array is rejected with NullPointerException as well, not just null.
        if (bytes == null || bytes.length <= 0) {
            throw new NullPointerException("bytes不能为空");
        }
        StringBuilder hex = new StringBuilder();
        int value;
        for (byte b : bytes) {
            // Masking gives the unsigned value 0 to 255 (byte -1 becomes 255, "ff"), and values
            // under 0x10 get a leading 0 so each byte is always two characters (10 becomes "0a").
            value = b & 0xFF;
            if (value < 0x10) {
                hex.append(0);
            }
            hex.append(Integer.toHexString(value));
        }
        return hex.toString();
    }

    /**
     * 十六进制转换为字节数组
     *
     * @param hex 十六进制字符串
     */
    public static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            throw new NullPointerException("hex不能为空");
        }
        if (hex.length() < 2) {
            throw new IllegalArgumentException("hex至少需要两个字符");
        }
        // Each pair of characters becomes one byte and an odd trailing character is dropped ("abc"
        // gives one byte 0xab). Either case is accepted, a non-hex pair throws
        // NumberFormatException, and the cast wraps "ff" (255) to -1.
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        String pair;
        for (int i = 0; i < length; i++) {
            pair = hex.substring(2 * i, 2 * i + 2);
            bytes[i] = (byte) Integer.parseInt(pair, 16);
        }
        return bytes;
    }

    /**
     * 获取InputStream中的字节数组,读取完毕后关闭输入流
     *
     * @param inputStream 输入流
     * @return 字节数组
     * @throws IOException 读取失败
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new NullPointerException("inputStream不能为空");
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        final int len = 1024;
        byte[] data = new byte[len];
        int count = -1;
        try {
            // Reads in 1 KB chunks until end of stream; the finally block closes both streams even
            // when read throws, and toByteArray still works after a ByteArrayOutputStream is
            // closed.
            while ((count = inputStream.read(data)) != -1) {
                outStream.write(data, 0, count);
            }
        } finally {
            inputStream.close();
            outStream.close();
        }
        return outStream.toByteArray();
    }
}
