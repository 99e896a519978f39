/*
 * Abstract base for text chat messages; it adds no members to ChatMessageItem.
 */
package com.melverio.android.rourou.ui.view.chat.model;

public abstract class TextMessageItem extends ChatMessageItem {
}
