// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

import java.util.ArrayList;
import java.util.List;

/** A single chat with one peer and its messages, oldest first. */
public class Conversation {

    private final String mConversationId;
    private final String mTitle;
    private final long mPeerId;
    private final List<Message> mMessages = new ArrayList<Message>();
    private int mUnreadCount;

    Conversation(String conversationId, String title, long peerId) {
        mConversationId = conversationId;
        mTitle = title;
        mPeerId = peerId;
    }

    public String conversationId() {
        return mConversationId;
    }

    public String title() {
        return mTitle;
    }

    public long getPeerId() {
        return mPeerId;
    }

    public synchronized Message latestMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized int unreadMessageCount() {
        return mUnreadCount;
    }

    public synchronized void resetUnreadCount() {
        mUnreadCount = 0;
    }

    /**
     * Hands back up to count messages just before the given one (before the newest when it is null),
     * oldest first.
     */
    public void listPreviousMessages(Message before, int count, Callback<List<Message>> callback) {
        List<Message> result;
        synchronized (this) {
            int end = before == null ? mMessages.size() : mMessages.indexOf(before);
            if (end < 0) {
                end = 0;
            }
            result = new ArrayList<Message>(mMessages.subList(Math.max(0, end - count), end));
        }
        callback.onSuccess(result);
    }

    synchronized void add(Message message) {
        mMessages.add(message);
        if (message.senderId() == mPeerId) {
            mUnreadCount++;
        }
    }
}
