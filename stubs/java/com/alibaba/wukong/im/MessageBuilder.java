// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

public class MessageBuilder {

    MessageBuilder() {
    }

    /** A text message of this device's account, not sent yet. */
    public Message buildTextMessage(String text) {
        return new Message(new MessageContent.TextContent(text), 0L);
    }
}
