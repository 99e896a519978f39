// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im.utils;

public class Utils {

    private Utils() {
    }

    /** The number a text holds, or 0 when it holds none. */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
