// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

/** What a message carries; its type tells which kind (1 text). */
public abstract class MessageContent {

    public static final int TYPE_TEXT = 1;

    public abstract int type();

    public static class TextContent extends MessageContent {

        private final String mText;

        TextContent(String text) {
            mText = text;
        }

        @Override
        public int type() {
            return TYPE_TEXT;
        }

        public String text() {
            return mText;
        }
    }
}
