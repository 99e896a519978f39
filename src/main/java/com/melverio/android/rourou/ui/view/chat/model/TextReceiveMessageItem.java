/*
 * Chat list item for a received text message. It reads the text from the wrapped IM message and
 * writes it into the TextReceiveViewHolder that it names as its holder class.
 */
package com.melverio.android.rourou.ui.view.chat.model;

import android.content.Context;

import com.alibaba.wukong.im.MessageContent;
import com.melverio.android.rourou.ui.view.chat.viewHolder.ChatViewHolder;
import com.melverio.android.rourou.ui.view.chat.viewHolder.TextReceiveViewHolder;

//文本类型的接收的消息
public class TextReceiveMessageItem extends TextMessageItem {

    /**
     * Throws ClassCastException if the wrapped message's content is not TextContent. Only text
     * messages may be wrapped in this item.
     */
    public String getMessageContent(){
        //Message.messageContent() 消息的内容对象
        //MessageContent.TextContent  文本消息
        return ((MessageContent.TextContent) mMessage.messageContent()).text();
    }

    /**
     * The holder cast holds only because getViewHolderClazz reports TextReceiveViewHolder for this
     * item.
     */
    @Override
    protected void showChatMessageContent(Context context, ChatViewHolder holder) {
        //显示文本消息的内容
        TextReceiveViewHolder textReceiveViewHolder = (TextReceiveViewHolder) holder;
        textReceiveViewHolder.mTvTextContent.setText(getMessageContent());
    }

    @Override
    public Class getViewHolderClazz() {
        return TextReceiveViewHolder.class;
    }

    /**
     * Content data is ignored here, and getContentData always returns null, because the text comes
     * from the message itself.
     */
    @Override
    public void setContentData(Object data) {
    }

    @Override
    public Object getContentData() {
        return null;
    }
}
