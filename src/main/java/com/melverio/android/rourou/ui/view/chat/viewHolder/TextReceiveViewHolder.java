/*
 * Row holder for received text messages; it adds the message text view to the shared chat row
 * views, using the item_chat_text_receive layout.
 */
package com.melverio.android.rourou.ui.view.chat.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class TextReceiveViewHolder extends ChatViewHolder {

    /**
     * 消息正文文本对象
     */
    public TextView mTvTextContent;

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_text_receive;
    }

    @Override
    protected void onInitView(View view) {

        mTvTextContent = (TextView) view
                .findViewById(R.id.tv_chat_text_content);
    }

}
