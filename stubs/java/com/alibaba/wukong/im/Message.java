// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

import java.util.UUID;

/**
 * A message. One built on this device is sent by its account, which has open id 0 here (the
 * stand-in signs no one in); it joins a conversation when sent to it.
 */
public class Message {

    private static long sNextId = 1;

    private final String mLocalId = UUID.randomUUID().toString();
    private final MessageContent mContent;
    private final long mSenderId;
    private long mMessageId;
    private long mCreatedAt;
    private Conversation mConversation;

    Message(MessageContent content, long senderId) {
        mContent = content;
        mSenderId = senderId;
    }

    public String localId() {
        return mLocalId;
    }

    public long messageId() {
        return mMessageId;
    }

    public long createdAt() {
        return mCreatedAt;
    }

    public long senderId() {
        return mSenderId;
    }

    public MessageContent messageContent() {
        return mContent;
    }

    public Conversation conversation() {
        return mConversation;
    }

    /** Sends the message to the conversation: it joins its history and the message listeners hear of it. */
    public void sendTo(Conversation conversation, Callback<Message> callback) {
        if (conversation == null) {
            callback.onException("400", "no conversation");
            return;
        }
        synchronized (Message.class) {
            mMessageId = sNextId++;
        }
        mCreatedAt = System.currentTimeMillis();
        mConversation = conversation;
        conversation.add(this);
        callback.onSuccess(this);
        IMEngine.getIMService(MessageService.class).notifyAdded(this);
        IMEngine.getIMService(ConversationService.class).notifyLatestMessageChanged(conversation);
    }
}
