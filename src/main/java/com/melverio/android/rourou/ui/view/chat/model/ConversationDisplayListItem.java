/*
 * Binds one chat conversation to a row of the conversation list. setContentData stores the
 * conversation, and onShow reads it to fill a ConversationViewHolder with the unread badge, the
 * time and digest of the last message, a blacklist marker, and a nickname and avatar that arrive
 * through an AvatarManager listener. setContentData must run before onShow, because onShow reads
 * the stored conversation without a null check. getViewHolderClazz names ConversationViewHolder as
 * the holder type this item expects.
 */
package com.melverio.android.rourou.ui.view.chat.model;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.melverio.android.rourou.biz.type.response.EmUserResponse;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.chat.AvatarManager;
import com.melverio.android.rourou.ui.view.chat.viewHolder.ConversationViewHolder;
import com.melverio.android.rourou.util.EaseCommonUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConversationDisplayListItem implements DisplayListItem<ConversationViewHolder, EMConversation> {

    /**
     * The conversation this row shows; it stays null until setContentData is called.
     */
    private EMConversation conversation;

    @Override
    public void onShow(Context context, final ConversationViewHolder viewHolder, int position, int type) {

        // The badge shows only for a count above zero: 3 unread messages give "3", and 0 hides the
        // badge.
        if (conversation.getUnreadMsgCount() > 0) {
            viewHolder.tvMessageUnreadCount.setText(String.valueOf(conversation
                    .getUnreadMsgCount()));
            viewHolder.tvMessageUnreadCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvMessageUnreadCount.setVisibility(View.GONE);
        }

        // 更新用户信息
        AvatarManager.getInstance().getEmUser(conversation.getUserName(),
                new AvatarManager.OnEmUserUpdateListener() {
                    // The nickname and avatar are set only when the user lookup succeeds.
                    @Override
                    public void onUpdateSuccess(EmUserResponse.EmUser emUser) {
                        viewHolder.tvNickname.setText(emUser.getName());
                        ImageLoader.getInstance().displayImage(
                                UrlUtils.getImageUrl(emUser.getAvatar()),
                                viewHolder.ivIcon);
                    }

                    // On failure nothing is changed, so the row keeps whatever nickname and image
                    // the holder already shows.
                    @Override
                    public void onUpdateFailed() {
                    }
                });

        // The time and the preview text both come from the conversation's last message.
        viewHolder.tvTime
                .setText(TimeUtils.getRelativeTime(context.getResources(),
                        conversation.getLastMessage().getMsgTime(), false));
        viewHolder.tvContent
                .setText(EaseCommonUtils.getMessageDigest(
                        conversation.getLastMessage(), context));

        // 是否在黑名单
        List<String> blackList = EMContactManager.getInstance()
                .getBlackListUsernames();
        // This runs after the unread branch so that it can override it: a blacklisted user gets
        // the marker, and the badge is hidden even when there are unread messages.
        if (blackList.contains(conversation.getUserName())) {
            viewHolder.ivInBlackList.setVisibility(View.VISIBLE);
            viewHolder.tvMessageUnreadCount.setVisibility(View.GONE);
        } else {
            viewHolder.ivInBlackList.setVisibility(View.GONE);
        }
    }

    @Override
    public String getDisplayItemTag() {
        // This item type has no tag, so it returns null.
        return null;
    }

    @Override
    public Class<ConversationViewHolder> getViewHolderClazz() {
        return ConversationViewHolder.class;
    }

    @Override
    public void setContentData(EMConversation emConversation) {
        this.conversation = emConversation;
    }

    @Override
    public EMConversation getContentData() {
        return conversation;
    }
}
