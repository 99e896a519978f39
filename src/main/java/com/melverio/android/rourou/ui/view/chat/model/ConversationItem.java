/*
 * Holds one row of a chat conversation list: the messaging SDK Conversation, its id, the peer's
 * avatar, nickname and numeric openId, and the newest message's time and text. Only the unread
 * count is derived, and it is read live from the wrapped Conversation; every other field is a
 * plain value the caller sets.
 */
package com.melverio.android.rourou.ui.view.chat.model;

import com.alibaba.wukong.im.Conversation;

public class ConversationItem {

    private Conversation conversation;

    private String conversationId;

    private String userAvatar;

    private String userNickName;

    /**
     * Primitive long, so it reads 0 until set, while messageTime is a boxed Long and stays null
     * until set.
     */
    private long openId;

    /**
     * 最新消息的时间
     */
    private Long messageTime;

    /**
     * 最新会话内容
     */
    private String newestContent;

    /**
     * 获取未读消息数量
     */
    public int getUnreadCount() {
        // Asks the wrapped Conversation on every call instead of caching the count, and reports 0
        // while no Conversation has been set.
        return conversation != null ? conversation.unreadMessageCount() : 0;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getOpenId() {
        return openId;
    }

    public void setOpenId(long openId) {
        this.openId = openId;
    }

    public Long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(Long messageTime) {
        this.messageTime = messageTime;
    }

    public String getNewestContent() {
        return newestContent;
    }

    public void setNewestContent(String newestContent) {
        this.newestContent = newestContent;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
