/*
 * Abstract base for received chat messages. It draws no message body and reports null as its view
 * holder class until a subclass overrides both.
 */
package com.melverio.android.rourou.ui.view.chat.model;

import android.content.Context;

import com.melverio.android.rourou.ui.view.chat.viewHolder.ChatViewHolder;

public abstract class ReceiveMessageItem extends ChatMessageItem {

    @Override
    protected void showChatMessageContent(Context context, ChatViewHolder holder) {
    }

    @Override
    public Class getViewHolderClazz() {
        return null;
    }
}
