/*
 * Abstract marker for sent chat messages; it adds nothing to ChatMessageItem.
 */
package com.melverio.android.rourou.ui.view.chat.model;

public abstract class SendMessageItem extends ChatMessageItem {
}
