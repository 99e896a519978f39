/*
 * Adapts a list of reply messages for a ListView, one row per message: its relative time, avatar,
 * role hat, nickname, reply text and image. getView reuses rows through a cached ViewHolder and
 * sets both click listeners again on every bind, so a recycled row always acts on its current
 * message. Tapping the avatar hands the user id to GoUtils. Tapping the image logs an analytics
 * event and opens ContentActivity for the message's content. setMessages swaps the list and
 * triggers a redraw.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Message;
import com.melverio.android.rourou.ui.view.tag.ContentActivity;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 消息适配器
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Also sent as the FROM extra when a tap on the image opens ContentActivity.
     */
    public static final String TAG = "MessageAdapter";

    private Activity mContext;

    private List<Message> mMessages;

    private LayoutInflater mLayoutInflater;

    private ImageLoader mImageLoader;

    /**
     * Both colors are resolved once in the constructor instead of on each bind. Unread names use
     * the black text color and read ones the gray.
     */
    private int mColorUnread;

    private int mColorReaded;

    public MessageAdapter(Activity context, List<Message> messages) {
        mContext = context;
        mMessages = messages;
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        mColorUnread = mContext.getResources().getColor(R.color.text_black);
        mColorReaded = mContext.getResources().getColor(R.color.text_gray);
    }

    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages == null ? null : mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 拿到数据
        final Message message = (Message) getItem(position);

        // 寻找控件，避免顿卡
        ViewHolder viewHolder;
        // A fresh row is inflated only when there is no view to recycle. Its child views are
        // looked up once and stored in the view's tag, which the else branch reads back.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_message_reply, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_chat_time);
            viewHolder.avatar = (Avatar) convertView.findViewById(R.id.avatar);
            viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.tvReply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置时间
        long ctime = TimeUtils.getAndroidMillis(message.getCreateTime());
        // The server create time is converted to Android milliseconds before being formatted as a
        // relative time string.
        viewHolder.tvTime.setText(TimeUtils.getRelativeTime(mContext.getResources(), ctime, false));

        // 设置头像
        mImageLoader.displayImage(UrlUtils.getImageUrl(message.getAvatar()),
                viewHolder.avatar.ivAvatar, UilUtils.genDisplayImagesOptions(
                        R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
        // 设置跳转个人详情
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

            // A new listener is set on each bind, so a recycled row opens the user of the message
            // it now shows.
            @Override
            public void onClick(View v) {
                GoUtils.toUser(mContext, message.getUserId());
            }
        });

        // 设置帽子：组长按小组类型展示组长帽子，其余展示普通帽子
        if ("leader".equals(message.getGroupRole())) {
            // Only a leader whose group type is large or small gets a leader hat, both at scale
            // 1.12. A leader with any other or null type, and every non-leader, gets the normal
            // hat at 1.04. Each branch turns the decoration on, so every row shows a hat.
            if ("large".equals(message.getGroupType())) {
                // 大组组长帽子
                viewHolder.avatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                viewHolder.avatar.setShowDecoration(true);
            } else if ("small".equals(message.getGroupType())) {
                // 小组组长帽子
                viewHolder.avatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                viewHolder.avatar.setShowDecoration(true);
            } else {
                // 普通用户帽子
                viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                viewHolder.avatar.setShowDecoration(true);
            }
        } else {
            // 普通用户帽子
            viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
            viewHolder.avatar.setShowDecoration(true);
        }

        // 设置昵称
        viewHolder.tvNickName.setText(message.getNickName());
        // Only the exact string 1 marks a message unread; null or any other value is drawn as
        // read. Both branches set a color because a recycled row may still carry the other one.
        if ("1".equals(message.getUnreade())) {
            viewHolder.tvNickName.setTextColor(mColorUnread);
        } else {
            viewHolder.tvNickName.setTextColor(mColorReaded);
        }

        //  设置回复
        viewHolder.tvReply.setText(message.getText());

        // 设置图片
        mImageLoader.displayImage(UrlUtils.getImageUrl(message.getImage()), viewHolder.ivImage,
                UilUtils.genDisplayImagesOptions(R.drawable.bg_default_content, R.drawable.bg_default_content));

        // This listener is also replaced on each bind, like the avatar listener, so a tap opens
        // the content of the current message.
        viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 友盟统计点击消息列表中回复图片次数
                MobclickAgent.onEvent(mContext, "clickReplyonMessagePage");

                // 跳转到回复的单个内容的页面
                Intent intent = new Intent();
                // The content id and this adapter's TAG travel as extras, and the Activity held by
                // the adapter starts the new screen.
                intent.setClass(mContext, ContentActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.CONTENT_ID", message.getContentId());
                intent.putExtra("com.melverio.android.rourou.extra.FROM", TAG);
                mContext.startActivity(intent);
            }

        });
        return convertView;
    }

    /**
     * 设置数据
     *
     * @param messages 消息集合
     */
    public void setMessages(List<Message> messages) {
        // The new list is kept by reference and the attached ListView is told to redraw. Passing
        // null makes the list empty.
        mMessages = messages;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView tvTime;

        Avatar avatar;

        TextView tvNickName;

        TextView tvReply;

        ImageView ivImage;
    }
}
