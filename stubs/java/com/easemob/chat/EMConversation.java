// Stand-in for the Easemob chat SDK (not served by any registry): conversations and messages are kept
// in memory for the logged-in user, so a sent letter shows in its conversation and in the list.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, which also keeps messages in a local database, this conversation holds them only
 * in this list, so removals and read marks are stored nowhere else.
 */
public class EMConversation {

    private final String mUserName;
    private final boolean mGroup;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

    EMConversation(String userName, boolean group) {
        mUserName = userName;
        mGroup = group;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isGroup() {
        return mGroup;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(mMessages);
    }

    public synchronized int getMsgCount() {
        return mMessages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : mMessages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public synchronized void addMessage(EMMessage message) {
        mMessages.add(message);
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage message = getMessage(msgId);
        if (message != null) {
            mMessages.remove(message);
        }
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : mMessages) {
            message.setUnread(false);
        }
    }
}
