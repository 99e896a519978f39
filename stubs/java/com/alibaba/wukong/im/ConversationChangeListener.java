// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

import java.util.List;

/** Hears of conversations whose latest message changed. */
public interface ConversationChangeListener {

    void onLatestMessageChanged(List<Conversation> conversations);
}
