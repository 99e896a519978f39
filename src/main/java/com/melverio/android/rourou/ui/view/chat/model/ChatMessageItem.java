/*
 * Base class for chat list items. Each item wraps an IM message, the message before it, an avatar
 * URL and a flag for showing a time header, all supplied through setters before display. onShow
 * binds the item to a ChatViewHolder in a fixed order: the time header first, then the avatar,
 * then the message body, which each subclass draws in showChatMessageContent. The item's list tag
 * is the message's local id.
 */
package com.melverio.android.rourou.ui.view.chat.model;

import android.content.Context;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.chat.viewHolder.ChatViewHolder;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class ChatMessageItem implements DisplayListItem<ChatViewHolder, Object> {

    /**
     * 将时间差设为15分钟(毫秒数)
     */
    private static final long TIME_INTERVAL = 15 * 60 * 1000;

    protected String avatarUrl;

    protected Message mMessage;

    protected Message mPreMessage;

    protected boolean isTimeShow;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Message getPreMessage() {
        return mPreMessage;
    }

    public void setPreMessage(Message message) {
        mPreMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }

    public void setMessage(Message message) {
        mMessage = message;
    }

    public boolean isTimeShow() {
        return isTimeShow;
    }

    public void setIsTimeShow(boolean isTimeShow) {
        this.isTimeShow = isTimeShow;
    }

    /**
     * 获取阿里聊天返回的消息conversationId
     */
    public String getConversationId() {
        // This needs a message set through setMessage first. With none, mMessage is null and the
        // call throws a NullPointerException, as do getMessageId and getDisplayItemTag.
        return mMessage.conversation().conversationId();
    }

    /**
     * IM返回的消息自带的本地messageId(long型)
     */
    public long getMessageId() {
        return mMessage.messageId();
    }

    @Override
    public void onShow(Context context, ChatViewHolder holder, int position, int itemCount) {
        if (needsTimeHeader(this)) {
            holder.mOverlayTime.setVisibility(View.VISIBLE);
            String showTime = TimeUtils.formatRimetShowTime(context, mMessage.createdAt(), true);
            holder.mTvChatTime.setText(showTime);
        } else {
            // The header is hidden explicitly because a reused holder for an untimed item would
            // otherwise keep showing the previous item's time.
            holder.mOverlayTime.setVisibility(View.GONE);
        }
        showAvatar(context, holder);
        showChatMessageContent(context, holder);
    }

    public void showAvatar(Context context, ChatViewHolder holder) {
        // The default avatar drawable is passed as both image-option arguments. The image loader
        // fills in the view asynchronously.
        ImageLoader.getInstance().displayImage(avatarUrl, holder.mIvChatAvatar, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
    }

    @Override
    public String getDisplayItemTag() {
        return mMessage.localId();
    }

    /**
     * The result depends only on the flag set through setIsTimeShow. No message timestamps are
     * compared here, so whoever builds the list decides which items get a header.
     */
    private boolean needsTimeHeader(ChatMessageItem chatMessageItem) {
        return chatMessageItem.isTimeShow();

    }

    protected abstract void showChatMessageContent(Context context, ChatViewHolder holder);

}
