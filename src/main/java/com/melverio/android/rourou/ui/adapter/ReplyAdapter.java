/*
 * Binds a list of Reply rows, each showing the author's avatar with a hat decoration, nickname,
 * reply text, a relative time and a level icon. getView inflates item_reply once per row and
 * caches its child views in a ViewHolder, and setReplies swaps the whole list and redraws. Tapping
 * an avatar records an analytics event and then opens that author's page.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Reply;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 回复列表适配器
 */

public class ReplyAdapter extends BaseAdapter {
    public static final String TAG = ReplyAdapter.class.getSimpleName();

    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference; a null list makes getCount return zero.
     */
    private List<Reply> mReplies;
    private Activity mContext;
    /**
     * 图片加载
     */
    private ImageLoader mImageLoader;


    public ReplyAdapter(Activity context, List<Reply> replies) {
        this.mContext = context;
        this.mReplies = replies;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mReplies == null ? 0 : mReplies.size();
    }

    @Override
    public Object getItem(int position) {
        return mReplies == null ? null : mReplies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Reply reply = (Reply) getItem(position);

        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.item_reply, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (Avatar) convertView.findViewById(R.id.avatar);
            viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolder.tvReply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHolder.tvReplyTime = (TextView) convertView.findViewById(R.id.tv_reply_time);
            viewHolder.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar is requested on every bind, even when its value is empty, with the default
        // avatar drawable passed for both image options.
        mImageLoader.displayImage(UrlUtils.getImageUrl(reply.getAvatar()),
                viewHolder.avatar.ivAvatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar,
                        R.drawable.ic_default_avatar));
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Umeng event "showUserPosters" is logged once per tap, before the user page
                // opens.
                MobclickAgent.onEvent(mContext, "showUserPosters");
                GoUtils.toUser(mContext, reply.getUserId());
            }
        });

        // Leaders of large or small groups get a group hat at 1.12; everyone else gets the normal
        // hat at 1.04, and the decoration is shown in every case.
        if ("leader".equals(reply.getGroupRole())) {
            if ("large".equals(reply.getGroupType())) {//大型机构
                viewHolder.avatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                viewHolder.avatar.setShowDecoration(true);
            } else if ("small".equals(reply.getGroupType())) {//小型机构
                viewHolder.avatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                viewHolder.avatar.setShowDecoration(true);
            } else {
                viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                viewHolder.avatar.setShowDecoration(true);
            }
        } else {
            viewHolder.avatar.setDecoration(R.drawable.ic_normal_user_hat,
                    1.04f);
            viewHolder.avatar.setShowDecoration(true);
        }

        viewHolder.tvNickName.setText(reply.getNickName());
        viewHolder.tvReply.setText(reply.getText());
        // createTime is converted by TimeUtils.getAndroidMillis before it is formatted as relative
        // time with the activity's resources.
        viewHolder.tvReplyTime.setText(TimeUtils.getRelativeTime(mContext.getResources(), TimeUtils.getAndroidMillis(reply.getCreateTime()), true));
        // LevelUtils maps the grade level to the icon drawable.
        viewHolder.ivLevel.setImageResource(LevelUtils.getLevelResId(reply.getGradeLevel()));

        return convertView;
    }

    public void setReplies(List<Reply> replies) {
        mReplies = replies;
        notifyDataSetChanged();
    }


    private static class ViewHolder {
        Avatar avatar;
        TextView tvNickName;
        TextView tvReply;
        TextView tvReplyTime;
        ImageView ivLevel;
    }
}
