/*
 * Grid adapter for group members with two cell types: a normal member cell, and a quit-group cell
 * for any Member whose userId equals the QUIT_GROUP sentinel. getItemViewType picks the type, and
 * getView inflates or reuses the matching holder from the view tag. Only normal cells are then
 * bound with avatar, nickname, target weight text and an avatar decoration chosen by the current
 * user and groupType.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Member;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.MemberViewHolder;
import unnamed.QuitViewHolder;

public class GroupMemberAdapter extends BaseAdapter {

    private Activity activity;
    private Resources resources;
    private LayoutInflater inflater;
    private List<Member> members;
    private ImageLoader imageLoader;
    /**
     * Compared with each member's userId to choose that member's avatar decoration.
     */
    private String currentUserId;
    /**
     * Only "large" and "small" give the current user a distinct decoration; any other value falls
     * back to the plain one.
     */
    private String groupType;

    public GroupMemberAdapter(Activity activity, List<Member> members, String currentUserId, String groupType) {
        this.activity = activity;
        resources = this.activity.getResources();
        inflater = LayoutInflater.from(this.activity);
        this.members = members;
        imageLoader = ImageLoader.getInstance();
        this.currentUserId = currentUserId;
        this.groupType = groupType;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members == null ? null : members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the values getItemViewType returns, 0 and 1, since the list sizes its recycle
        // pools from this count.
        return 2;
    }

    public static int TYPE_NORMAL = 0;
    public static int TYPE_QUIT_GROUP = 1;

    @Override
    public int getItemViewType(int position) {
        Member item = (Member) getItem(position);
        // The sentinel check runs for each position, so the quit cell can sit anywhere in the
        // list.
        if (QUIT_GROUP.equals(item.getUserId())) {
            return TYPE_QUIT_GROUP;
        }
        return TYPE_NORMAL;
    }

    /**
     * Sentinel userId marking the item that is drawn as the quit-group cell instead of a member.
     */
    public static final String QUIT_GROUP = "quit_group_121";

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Member member = (Member) getItem(position);

        int itemType = getItemViewType(position);
        MemberViewHolder holder = null;
        QuitViewHolder quitHolder = null;
        if (view == null) {
            if (itemType == TYPE_NORMAL) {
                holder = new MemberViewHolder();
                view = inflater.inflate(R.layout.gridview_group_member_item, viewGroup, false);
                holder.avatar = (Avatar) view.findViewById(R.id.member_avatar);
                holder.tvName = (TextView) view.findViewById(R.id.member_name);
                holder.tvTargetWeight = (TextView) view.findViewById(R.id.member_group_score);
                view.setTag(holder);
            } else {
                quitHolder = new QuitViewHolder();
                view = inflater.inflate(R.layout.gridview_group_quit_item, viewGroup, false);
                quitHolder.tvQuit = (TextView) view.findViewById(R.id.tv_quit_group);
                view.setTag(quitHolder);
            }
        } else {
            // The list only hands back a convertView of the same view type, so the tag cast
            // matches itemType.
            if (itemType == TYPE_NORMAL) {
                holder = (MemberViewHolder) view.getTag();
            } else {
                quitHolder = (QuitViewHolder) view.getTag();
            }
        }

        // Quit cells get no per-item binding; their layout is shown as inflated.
        if (itemType == TYPE_NORMAL) {
            imageLoader.displayImage(UrlUtils.getImageUrl(member.getAvatar()), holder.avatar.ivAvatar,
                    UilUtils.genDisplayImagesOptions(R.drawable.default_avatar_inner, R.drawable.default_avatar_inner));
            holder.tvName.setText(member.getNickName());
            String targetWeight = resources.getString(R.string.group_member_target_weight, member.getTarget());
            SpannableStringBuilder style = new SpannableStringBuilder(targetWeight);
            // Colors the text from just after the first "重" through the first "G". With 重 at index
            // 3 and G at index 7, the span covers indices 4 to 7; a missing 重 makes it start at 0.
            style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.orange)), targetWeight.indexOf("重") + 1, targetWeight.indexOf("G") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvTargetWeight.setText(style);
            // Every branch turns decoration on. The current user gets the fat variant in a large
            // group and the shape variant in a small group, both at 1.12; everyone else gets
            // small_avatar_solid at 1.04.
            if (member.getUserId().equals(currentUserId)) {
                if ("large".equals(groupType)) {
                    holder.avatar.setDecoration(R.drawable.small_avatar_inner_fat_mine, 1.12f);
                    holder.avatar.setShowDecoration(true);
                } else if ("small".equals(groupType)) {
                    holder.avatar.setDecoration(R.drawable.small_avatar_inner_shape_mine, 1.12f);
                    holder.avatar.setShowDecoration(true);
                } else {
                    holder.avatar.setDecoration(R.drawable.small_avatar_solid, 1.04f);
                    holder.avatar.setShowDecoration(true);
                }
            } else {
                holder.avatar.setDecoration(R.drawable.small_avatar_solid, 1.04f);
                holder.avatar.setShowDecoration(true);
            }
        }

        return view;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
        // Uses notifyDataSetInvalidated, which marks the old data as no longer valid, instead of
        // notifyDataSetChanged.
        notifyDataSetInvalidated();
    }

}
