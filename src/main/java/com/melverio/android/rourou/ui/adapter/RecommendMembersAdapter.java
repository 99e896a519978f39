/*
 * Feeds a ranked ListView of recommended members: the constructor stores the list and caches the
 * inflater, image loader and resources, and getView fills one row per member. Rows are recycled
 * through a ViewHolderNormal kept in the row's tag, so every bind must reset each view it may have
 * changed on an earlier member. The first three positions show a rank image and colored points,
 * later rows show a numeric rank, and the last row hides its divider. setMembers swaps the whole
 * list and asks the list view to redraw.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.RecommendMember;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendMembersAdapter extends BaseAdapter {
    public static final String TAG = RecommendMembersAdapter.class.getSimpleName();

    private Activity mContext;
    private UserInfoBiz mUserInfoBiz;
    private LayoutInflater mLayoutInflater;
    private List<RecommendMember> mRecommendMembers;
    private ImageLoader mImageLoader;
    private Resources mResources;

    public RecommendMembersAdapter(Activity context, List<RecommendMember> members) {
        this.mContext = context;
        this.mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
        this.mRecommendMembers = members;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mImageLoader = ImageLoader.getInstance();
        this.mResources = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows instead of reading a
        // missing list.
        return mRecommendMembers == null ? 0 : mRecommendMembers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set; otherwise the position must lie inside the list
        // or List.get throws.
        return mRecommendMembers == null ? null : mRecommendMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderNormal holder;
        // member is used below without a null check, so getView depends on getCount keeping
        // positions inside a non-null list.
        RecommendMember member = (RecommendMember) getItem(position);
        // Child views are looked up only for a freshly inflated row; a recycled row reuses the
        // holder stored in its tag and skips every findViewById.
        if (convertView == null) {
            holder = new ViewHolderNormal();
            // Passing parent with attachToRoot false applies the layout's params from the parent
            // without adding the row; the ListView attaches it itself.
            convertView = mLayoutInflater.inflate(R.layout.item_recommend_members, parent, false);
            holder.avatar = (Avatar) convertView.findViewById(R.id.avatar);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.ivRank = (ImageView) convertView.findViewById(R.id.iv_rank);
            holder.tvUserPoints = (TextView) convertView.findViewById(R.id.tv_user_points);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderNormal) convertView.getTag();
        }

        // 显示头像
        mImageLoader.displayImage(UrlUtils.getImageUrl(member.getAvatar()), holder.avatar.ivAvatar, UilUtils
                .genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
        // Every branch sets and shows a decoration, so a recycled row never keeps the hat of the
        // member it showed before; only leaders of "large" or "small" groups get a group hat, and
        // any other role or group type gets the normal user hat.
        if ("leader".equals(member.getGroupRole())) {
            // 大帽，小帽
            if ("large".equals(member.getGroupType())) {
                holder.avatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                holder.avatar.setShowDecoration(true);
            } else if ("small".equals(member.getGroupType())) {
                holder.avatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                holder.avatar.setShowDecoration(true);
            } else {
                holder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                holder.avatar.setShowDecoration(true);
            }
        } else {
            holder.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
            holder.avatar.setShowDecoration(true);
        }

        holder.tvTitle.setText(member.getNickName());
        holder.tvSubTitle.setText(member.getManifesto());
        // Points start gray here and the switch below recolors only the top three, which also
        // resets a recycled row that last showed a top-three member.
        holder.tvUserPoints.setText(member.getUserPoints());
        holder.tvUserPoints.setTextColor(mResources.getColor(R.color.text_gray));
        holder.ivLevel.setImageResource(LevelUtils.getLevelResId(member.getGradeLevel()));

        // Positions 0 to 2 show an image instead of text; from position 3 on, the text rank is
        // position + 1, so position 3 shows "4".
        if (position == 0 || position == 1 || position == 2) {
            holder.ivRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.GONE);
        } else {
            holder.ivRank.setVisibility(View.GONE);
            holder.tvRank.setVisibility(View.VISIBLE);
            holder.tvRank.setText((position + 1) + "");
        }

        // No default case is needed: the gray color and visibility set above already cover every
        // later position.
        switch (position) {
            case 0: {
                holder.ivRank.setImageResource(R.drawable.ic_rank_1);
                holder.tvUserPoints.setTextColor(mResources.getColor(R.color.text_red));
                break;
            }
            case 1: {
                holder.ivRank.setImageResource(R.drawable.ic_rank_2);
                holder.tvUserPoints.setTextColor(mResources.getColor(R.color.text_red_light));
                break;
            }
            case 2: {
                holder.ivRank.setImageResource(R.drawable.ic_rank_3);
                holder.tvUserPoints.setTextColor(mResources.getColor(R.color.text_red_light_light));
                break;
            }
        }
        // Only the final row hides its divider; with 5 members that is position 4, and every other
        // row must turn it back on because rows are recycled.
        if (position == mRecommendMembers.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Stores the given list reference as is, then makes the ListView call getCount and getView
     * again.
     */
    public void setMembers(List<RecommendMember> members) {
        this.mRecommendMembers = members;
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views; created and filled once in getView and then read back through
     * getTag.
     */
    private static class ViewHolderNormal {
        public Avatar avatar;
        public TextView tvTitle;
        public TextView tvSubTitle;
        public TextView tvRank;
        public ImageView ivRank;
        public TextView tvUserPoints;
        public View divider;
        public ImageView ivLevel;
    }
}
