/*
 * Holds the six views of one conversation list row inflated from item_private_letter. initView
 * looks each one up by id. If an id is missing from the layout, findViewById returns null and the
 * matching field stays null. If the view under an id has the wrong type, the cast throws.
 */
package com.melverio.android.rourou.ui.view.chat.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.ViewHolder;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public class ConversationViewHolder extends ViewHolder {

    public ImageView ivIcon;
    public TextView tvNickname;
    public TextView tvTime;
    public EmojiconTextView tvContent;
    public TextView tvMessageUnreadCount;
    public ImageView ivInBlackList;

    @Override
    protected void initView(View view) {
        ivIcon = (ImageView) view.findViewById(R.id.iv_image);
        tvNickname = (TextView) view.findViewById(R.id.tv_nick_name);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        // tv_content must be an EmojiconTextView in the layout, otherwise this cast fails.
        tvContent = (EmojiconTextView) view.findViewById(R.id.tv_content);
        tvMessageUnreadCount = (TextView) view
                .findViewById(R.id.tv_unread_message_count);
        ivInBlackList = (ImageView) view
                .findViewById(R.id.iv_in_black_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_private_letter;
    }

}
