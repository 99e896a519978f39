/*
 * Base holder for chat message rows. initView finds the time overlay, time text and avatar that
 * every chat row layout shares. It then calls onInitView so that a subclass can look up its own
 * views in the same inflated view.
 */
package com.melverio.android.rourou.ui.view.chat.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;
import com.melverio.android.rourou.ui.widget.CirImageView;

public abstract class ChatViewHolder extends ViewHolder {

    /**
     * 聊天界面显示时间的浮盖对象
     */
    public View mOverlayTime;

    /**
     * 聊天时间文本对象
     */
    public TextView mTvChatTime;

    public CirImageView mIvChatAvatar;

    @Override
    protected void initView(View view) {

        mOverlayTime = view.findViewById(R.id.llyt_chat_time_overlay);
        mTvChatTime = (TextView) view.findViewById(R.id.tv_chat_time);
        mIvChatAvatar = (CirImageView) view.findViewById(R.id.iv_chat_avatar);
        // This runs after the shared fields are assigned, so a subclass can already use them
        // inside onInitView.
        onInitView(view);
    }

    protected abstract void onInitView(View view);

}
