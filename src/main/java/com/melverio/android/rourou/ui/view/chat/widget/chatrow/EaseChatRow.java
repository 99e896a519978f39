package com.melverio.android.rourou.ui.view.chat.widget.chatrow;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A row of the chat list: the View an {@link EaseCustomChatRowProvider} hands back for a message.
 */
public abstract class EaseChatRow extends LinearLayout {

    public EaseChatRow(Context context) {
        super(context);
    }
}
