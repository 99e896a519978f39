/*
 * Row holder for sent text messages using item_chat_text_send; both text layouts must contain the
 * tv_chat_text_content id.
 */
package com.melverio.android.rourou.ui.view.chat.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class TextSendViewHolder extends ChatViewHolder {

    /**
     * 消息正文文本对象
     */
    public TextView mTvTextContent;

    @Override
    protected void onInitView(View view) {

        mTvTextContent = (TextView) view.findViewById(R.id.tv_chat_text_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_text_send;
    }

}
