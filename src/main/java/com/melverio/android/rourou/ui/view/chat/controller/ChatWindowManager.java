/*
 * On leaving a chat window, fetches the conversation by id from the IM service and resets its
 * unread count to zero. The fetch is asynchronous, so the reset happens after the call returns.
 */
package com.melverio.android.rourou.ui.view.chat.controller;

import com.alibaba.wukong.im.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

/**
 * 聊天窗口管理: leaving a chat window marks what it showed as read.
 */
public class ChatWindowManager {

    private static final ChatWindowManager INSTANCE = new ChatWindowManager();

    public static ChatWindowManager getInstance() {
        return INSTANCE;
    }

    /** The conversation's unread count goes back to 0. */
    public void exitChatWindow(String conversationId) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // A null result or a failed fetch leaves the count as it was.
                if (conversation != null) {
                    conversation.resetUnreadCount();
                }
            }

            @Override
            public void onException(String code, String reason) {
            }
        }, conversationId);
    }
}
