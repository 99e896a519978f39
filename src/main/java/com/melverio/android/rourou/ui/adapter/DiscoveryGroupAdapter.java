/*
 * Binds a list of discovery groups to list rows and chooses one of two row layouts for each item.
 * The normal layout shows a rank badge or number, and the recommended layout can show a recommend
 * marker. getItemViewType picks the layout from the group's recommended field. getView then
 * inflates or recycles the matching layout, caches its child views in a holder stored as the view
 * tag, and fills in leader info, member count, icon, type label and tags. setGroups swaps the list
 * together with the count of leading recommended groups, which getView subtracts so that ranks
 * restart after them.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.DiscoveryGroup;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.ui.widget.flowlayout.FlowLayout;
import com.melverio.android.rourou.ui.widget.flowlayout.TagAdapter;
import com.melverio.android.rourou.ui.widget.flowlayout.TagFlowLayout;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class DiscoveryGroupAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1, so adding a type means changing both.
     */
    public static final int GROUP_TYPE_NORMAL = 0;
    public static final int GROUP_TYPE_RECOMMENDED = 1;


    private Activity mContext;
    private ImageLoader mImageLoader;
    private List<DiscoveryGroup> mGroups;
    private Resources mResources;
    /**
     * Number of leading recommended groups in mGroups, set only by setGroups; it starts at 0, so
     * before setGroups is called normal rows rank from position 0.
     */
    private int mRecommendedGroupSize = 0;
    private LayoutInflater mLayoutInflater;
    /**
     * One span instance, created once and set on every row's member-count text to colour the
     * number with the text_black colour.
     */
    private ForegroundColorSpan mBlackSpan;

    public DiscoveryGroupAdapter(Activity context, List<DiscoveryGroup> groups) {
        mContext = context;
        mResources = mContext.getResources();
        mGroups = groups;
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        mBlackSpan = new ForegroundColorSpan(mResources.getColor(R.color.text_black));
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no views.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups == null ? null : mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getViewTypeCount() {
        // The list view recycles each of the two layouts separately and never hands a view of one
        // type to a row of the other, which is what lets the holder casts below hold.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-empty recommended value, not just "1", selects the recommended layout.
        return TextUtils.isEmpty(mGroups.get(position).getRecommeded()) ? GROUP_TYPE_NORMAL : GROUP_TYPE_RECOMMENDED;
    }


    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final DiscoveryGroup discoveryGroup = (DiscoveryGroup) getItem(position);
        ViewHolderNormal viewHolderNormal = null;
        ViewHolderRecommended viewHolderRecommended = null;
        // type decides both which layout is inflated and how the tag is cast, so it is computed
        // once and reused by every branch below.
        int type = getItemViewType(position);

        // contentView is null when no recycled view is available; the layout is then inflated
        // without attaching to parent, and each child is looked up once into a holder.
        if (contentView == null) {
            if (type == GROUP_TYPE_NORMAL) {
                viewHolderNormal = new ViewHolderNormal();
                contentView = mLayoutInflater
                        .inflate(R.layout.item_discovery_group_normal, parent, false);
                viewHolderNormal.rlytColonelInfo = (RelativeLayout) contentView
                        .findViewById(R.id.rlyt_colonel_info);
                viewHolderNormal.colonelAvatar = (Avatar) contentView
                        .findViewById(R.id.avatar);
                viewHolderNormal.tvColonelNickName = (TextView) contentView
                        .findViewById(R.id.tv_colonel_nickname);
                viewHolderNormal.tvMemberCount = (TextView) contentView
                        .findViewById(R.id.tv_member_count);
                viewHolderNormal.ivRank = (ImageView) contentView
                        .findViewById(R.id.iv_rank);
                viewHolderNormal.tvRank = (TextView) contentView
                        .findViewById(R.id.tv_rank);
                viewHolderNormal.ivGroupIcon = (ImageView) contentView
                        .findViewById(R.id.iv_group_icon);
                viewHolderNormal.tvGroupType = (TextView) contentView
                        .findViewById(R.id.tv_group_type);
                viewHolderNormal.tvGroupTitle = (TextView) contentView
                        .findViewById(R.id.tv_group_title);
                viewHolderNormal.tvGroupSubTitle = (TextView) contentView
                        .findViewById(R.id.tv_sub_title);
                viewHolderNormal.tagFlowLayout = (TagFlowLayout) contentView
                        .findViewById(R.id.tfl_group_tags);
                viewHolderNormal.ivLevel = (ImageView) contentView
                        .findViewById(R.id.iv_colonel_level);

                // Storing the holder as the tag lets later binds of this recycled view skip
                // findViewById.
                contentView.setTag(viewHolderNormal);
            } else {
                viewHolderRecommended = new ViewHolderRecommended();
                contentView = mLayoutInflater
                        .inflate(R.layout.item_discovery_group_recommended, parent, false);
                viewHolderRecommended.rlytColonelInfo = (RelativeLayout) contentView
                        .findViewById(R.id.rlyt_colonel_info);
                viewHolderRecommended.colonelAvatar = (Avatar) contentView
                        .findViewById(R.id.avatar);
                viewHolderRecommended.tvColonelNickName = (TextView) contentView
                        .findViewById(R.id.tv_colonel_nickname);
                viewHolderRecommended.tvMemberCount = (TextView) contentView
                        .findViewById(R.id.tv_member_count);
                viewHolderRecommended.ivRecommendTag = (ImageView) contentView
                        .findViewById(R.id.iv_recommend_tag);
                viewHolderRecommended.ivGroupIcon = (ImageView) contentView
                        .findViewById(R.id.iv_group_icon);
                viewHolderRecommended.tvGroupType = (TextView) contentView
                        .findViewById(R.id.tv_group_type);
                viewHolderRecommended.tvGroupTitle = (TextView) contentView
                        .findViewById(R.id.tv_group_title);
                viewHolderRecommended.tvGroupSubTitle = (TextView) contentView
                        .findViewById(R.id.tv_sub_title);
                viewHolderRecommended.tagFlowLayout = (TagFlowLayout) contentView
                        .findViewById(R.id.tfl_group_tags);
                viewHolderRecommended.ivLevel = (ImageView) contentView
                        .findViewById(R.id.iv_colonel_level);
                contentView.setTag(viewHolderRecommended);
            }
        } else {
            // A recycled view here came from a row of the same type, so its tag holds the matching
            // holder class.
            if (type == GROUP_TYPE_NORMAL) {
                viewHolderNormal = (ViewHolderNormal) contentView.getTag();
            } else {
                viewHolderRecommended = (ViewHolderRecommended) contentView.getTag();
            }
        }

        if (type == GROUP_TYPE_NORMAL) {
            final DiscoveryGroup.Leader leader = discoveryGroup.getLeader();
            // The leader views are made visible again because a recycled row may have hidden them
            // while it showed a leaderless group.
            if (leader != null) {
                viewHolderNormal.colonelAvatar.setVisibility(View.VISIBLE);
                viewHolderNormal.tvColonelNickName.setVisibility(View.VISIBLE);
                viewHolderNormal.tvMemberCount.setVisibility(View.VISIBLE);
                // A member count that is not a decimal integer string is shown as 0.
                int memberCount = parseMemberCount(discoveryGroup.getMemberCount());
                // The count is formatted into a string resource, and the span below treats the
                // number as starting at character 4 of the result.
                String helpeping = mResources.getString(R.string.heplping_people_lose_weight,
                        memberCount);
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(helpeping);
                // end covers the digits of the parsed count. For "128" the count is 128 with three
                // digits, so characters 4 to 7 are coloured. An empty count gives end 4, a
                // zero-length span, and a non-numeric count shows 0, giving end 5.
                int end = TextUtils.isEmpty(discoveryGroup.getMemberCount()) ? 4 :
                        String.valueOf(memberCount).length() + 4;
                spannableStringBuilder.setSpan(mBlackSpan, 4, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolderNormal.tvMemberCount.setText(spannableStringBuilder);
                viewHolderNormal.tvColonelNickName
                        .setText(discoveryGroup.getLeader().getNiceName());
                mImageLoader.displayImage(
                        UrlUtils.getImageUrl(leader.getAvatar()),
                        viewHolderNormal.colonelAvatar.ivAvatar,
                        UilUtils.genDisplayImagesOptions(
                                R.drawable.ic_default_avatar,
                                R.drawable.ic_default_avatar)
                );
                // A new listener is set on every bind and replaces the one from the row this view
                // showed before, so a tap logs the analytics event and then opens the current
                // leader.
                viewHolderNormal.colonelAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(mContext, "showOtherUserPosters");
                        GoUtils.toUser(mContext, leader.getUserId());
                    }
                });

                // LevelUtils maps the leader's grade level to a badge drawable.
                int level = leader.getGradeLevel();
                viewHolderNormal.ivLevel.setImageResource(LevelUtils.getLevelResId(level));

                // The decoration depends on the group type: "large" and "small" each get their own
                // drawable at factor 1.12, and any other or null type gets the normal-user
                // drawable at 1.04. Every path turns the decoration on.
                if ("large".equals(discoveryGroup.getGroupType())) {
                    viewHolderNormal.colonelAvatar
                            .setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                    viewHolderNormal.colonelAvatar.setShowDecoration(true);
                } else if ("small".equals(discoveryGroup.getGroupType())) {
                    viewHolderNormal.colonelAvatar
                            .setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                    viewHolderNormal.colonelAvatar.setShowDecoration(true);
                } else {
                    viewHolderNormal.colonelAvatar
                            .setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                    viewHolderNormal.colonelAvatar.setShowDecoration(true);
                }
            } else {
                // Without a leader, the avatar, nickname and member count are hidden, so a
                // recycled row does not keep showing the previous leader.
                viewHolderNormal.colonelAvatar.setVisibility(View.GONE);
                viewHolderNormal.tvColonelNickName.setVisibility(View.GONE);
                viewHolderNormal.tvMemberCount.setVisibility(View.GONE);
            }
            // Rank is counted from the first group after the recommended ones
            position = position - mRecommendedGroupSize;
            // The first three normal rows get badge images and later ones a text number. With two
            // recommended groups, position 2 shifts to 0 and shows the first badge, while position
            // 7 shifts to 5 and shows "6".
            if (position == 0 || position == 1 || position == 2) {
                viewHolderNormal.ivRank.setVisibility(View.VISIBLE);
                viewHolderNormal.tvRank.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        viewHolderNormal.ivRank.setImageResource(R.drawable.ic_rank_1);
                        break;
                    case 1:
                        viewHolderNormal.ivRank.setImageResource(R.drawable.ic_rank_2);
                        break;
                    case 2:
                        viewHolderNormal.ivRank.setImageResource(R.drawable.ic_rank_3);
                        break;
                    default:
                        break;
                }
            } else {
                viewHolderNormal.ivRank.setVisibility(View.GONE);
                viewHolderNormal.tvRank.setVisibility(View.VISIBLE);
                // The shifted position plus one gives the 1-based rank shown as text.
                viewHolderNormal.tvRank.setText(position + 1 + "");
            }
            mImageLoader.displayImage(
                    UrlUtils.getImageUrl(discoveryGroup.getIcon()),
                    viewHolderNormal.ivGroupIcon,
                    UilUtils.genDisplayImagesOptions(
                            R.drawable.ic_default_group, R.drawable.ic_default_group));
            String groupType = discoveryGroup.getGroupType();
            // Any type other than "large", including null, gets the second background and label,
            // unlike the avatar decoration above, which tests "small" separately.
            if ("large".equals(groupType)) {
                viewHolderNormal.tvGroupType
                        .setBackgroundResource(R.drawable.bg_group_type_large);
                viewHolderNormal.tvGroupType.setText("减脂");
            } else {
                viewHolderNormal.tvGroupType
                        .setBackgroundResource(R.drawable.bg_group_type_small);
                viewHolderNormal.tvGroupType.setText("塑形");
            }
            viewHolderNormal.tvGroupTitle.setText(discoveryGroup.getTitle());
            viewHolderNormal.tvGroupSubTitle.setText(discoveryGroup.getSubTitle());

            // Rows without tags hide the flow layout, so tags left over from a recycled row do not
            // show.
            if (TextUtils.isEmpty(discoveryGroup.getTags())) {
                viewHolderNormal.tagFlowLayout.setVisibility(View.GONE);
            } else {
                final TagFlowLayout tagFlowLayout = viewHolderNormal.tagFlowLayout;
                viewHolderNormal.tagFlowLayout.setVisibility(View.VISIBLE);
                // Tags come from splitting the string on commas: "a,b" gives two tags, "a,,b"
                // gives an empty middle tag, and split drops trailing empty pieces. A new
                // TagAdapter is set on every bind.
                viewHolderNormal.tagFlowLayout.setAdapter(new TagAdapter<String>(
                        Arrays.asList(discoveryGroup.getTags().split(","))) {
                    @Override
                    public View getView(FlowLayout parent, int position, String tag) {
                        // Each label is inflated against the flow layout to get its layout params,
                        // but attachToRoot false leaves adding the view to the caller.
                        TextView tv = (TextView) mLayoutInflater.inflate(R.layout.label,
                                tagFlowLayout, false);
                        tv.setText(tag);
                        return tv;
                    }
                });
            }

        } else {
            // The recommended branch binds leader info the same way as the normal branch, using
            // the recommended holder's views.
            final DiscoveryGroup.Leader leader = discoveryGroup.getLeader();
            if (leader != null) {
                viewHolderRecommended.colonelAvatar.setVisibility(View.VISIBLE);
                viewHolderRecommended.tvColonelNickName.setVisibility(View.VISIBLE);
                viewHolderRecommended.tvMemberCount.setVisibility(View.VISIBLE);
                int memberCount = parseMemberCount(discoveryGroup.getMemberCount());
                String helpeping = mResources.getString(R.string.heplping_people_lose_weight,
                        memberCount);
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(helpeping);
                int end = TextUtils.isEmpty(discoveryGroup.getMemberCount()) ? 4 :
                        String.valueOf(memberCount).length() + 4;
                spannableStringBuilder.setSpan(mBlackSpan, 4, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolderRecommended.tvMemberCount.setText(spannableStringBuilder);
                viewHolderRecommended.tvColonelNickName
                        .setText(discoveryGroup.getLeader().getNiceName());
                mImageLoader.displayImage(
                        UrlUtils.getImageUrl(leader.getAvatar()),
                        viewHolderRecommended.colonelAvatar.ivAvatar,
                        UilUtils.genDisplayImagesOptions(
                                R.drawable.ic_default_avatar,
                                R.drawable.ic_default_avatar));
                viewHolderRecommended.colonelAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(mContext, "showOtherUserPosters");
                        GoUtils.toUser(mContext, leader.getUserId());
                    }
                });

                int level = leader.getGradeLevel();
                viewHolderRecommended.ivLevel.setImageResource(LevelUtils.getLevelResId(level));


                if ("large".equals(discoveryGroup.getGroupType())) {
                    viewHolderRecommended.colonelAvatar
                            .setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                    viewHolderRecommended.colonelAvatar.setShowDecoration(true);
                } else if ("small".equals(discoveryGroup.getGroupType())) {
                    viewHolderRecommended.colonelAvatar
                            .setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                    viewHolderRecommended.colonelAvatar.setShowDecoration(true);
                } else {
                    viewHolderRecommended.colonelAvatar
                            .setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                    viewHolderRecommended.colonelAvatar.setShowDecoration(true);
                }
            } else {
                viewHolderRecommended.colonelAvatar.setVisibility(View.GONE);
                viewHolderRecommended.tvColonelNickName.setVisibility(View.GONE);
                viewHolderRecommended.tvMemberCount.setVisibility(View.GONE);
            }
            // The marker shows only when the recommended value is exactly 1, while getItemViewType
            // picks this layout for any non-empty value, so a value such as "2" gets this layout
            // without the marker.
            if (!TextUtils.isEmpty(discoveryGroup.getRecommeded()) &&
                    Integer.valueOf(discoveryGroup.getRecommeded()) == 1) {
                viewHolderRecommended.ivRecommendTag.setVisibility(View.VISIBLE);
            } else {
                viewHolderRecommended.ivRecommendTag.setVisibility(View.GONE);
            }

            mImageLoader.displayImage(
                    UrlUtils.getImageUrl(discoveryGroup.getIcon()),
                    viewHolderRecommended.ivGroupIcon,
                    UilUtils.genDisplayImagesOptions(R.drawable.ic_default_group, R.drawable.ic_default_group)
            );
            String groupType = discoveryGroup.getGroupType();
            if ("large".equals(groupType)) {
                viewHolderRecommended.tvGroupType.setBackgroundResource(R.drawable.bg_group_type_large);
                viewHolderRecommended.tvGroupType.setText("减脂");
            } else {
                viewHolderRecommended.tvGroupType.setBackgroundResource(R.drawable.bg_group_type_small);
                viewHolderRecommended.tvGroupType.setText("塑形");
            }
            viewHolderRecommended.tvGroupTitle.setText(discoveryGroup.getTitle());
            viewHolderRecommended.tvGroupSubTitle.setText(discoveryGroup.getSubTitle());
            // As in the normal branch, an empty tag string hides the flow layout so stale tags
            // from a recycled view are not shown.
            if (TextUtils.isEmpty(discoveryGroup.getTags())) {
                viewHolderRecommended.tagFlowLayout.setVisibility(View.GONE);
            } else {
                final TagFlowLayout tagFlowLayout = viewHolderRecommended.tagFlowLayout;
                viewHolderRecommended.tagFlowLayout.setVisibility(View.VISIBLE);
                viewHolderRecommended.tagFlowLayout.setAdapter(new TagAdapter<String>(
                        Arrays.asList(discoveryGroup.getTags().split(","))) {
                    @Override
                    public View getView(FlowLayout parent, int position, String tag) {
                        TextView tv = (TextView) mLayoutInflater.inflate(R.layout.label,
                                tagFlowLayout, false);
                        tv.setText(tag);
                        return tv;
                    }
                });
            }
        }
        // Returns the inflated or recycled view, now bound to this position.
        return contentView;
    }

    /**
     * Replaces the list and the recommended count together, then notifies the list view so rows
     * rebind. recommendedGroupSize has to equal the number of leading recommended entries for the
     * first normal row to rank 1.
     */
    public void setGroups(List<DiscoveryGroup> groups, int recommendedGroupSize) {
        mGroups = groups;
        mRecommendedGroupSize = recommendedGroupSize;
        notifyDataSetChanged();
    }

    /**
     * Turns the member-count string into an int for display. Null or empty gives 0, surrounding
     * spaces are trimmed so " 42 " gives 42, and any text parseInt rejects, such as "1.5" or a
     * number beyond int range, gives 0.
     */
    private static int parseMemberCount(String memberCount) {
        if (TextUtils.isEmpty(memberCount)) {
            return 0;
        }
        try {
            return Integer.parseInt(memberCount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Child views of the normal layout, looked up once per inflated view and reused on each bind.
     */
    private static class ViewHolderNormal {
        RelativeLayout rlytColonelInfo;
        Avatar colonelAvatar;
        TextView tvColonelNickName;
        TextView tvMemberCount;
        ImageView ivRank;
        TextView tvRank;
        ImageView ivGroupIcon;
        TextView tvGroupType;
        TextView tvGroupTitle;
        TextView tvGroupSubTitle;
        TagFlowLayout tagFlowLayout;
        ImageView ivLevel;
    }

    /**
     * Child views of the recommended layout, which has a recommend marker in place of the rank
     * views.
     */
    private static class ViewHolderRecommended {
        RelativeLayout rlytColonelInfo;
        Avatar colonelAvatar;
        TextView tvColonelNickName;
        TextView tvMemberCount;
        ImageView ivRecommendTag;
        ImageView ivGroupIcon;
        TextView tvGroupType;
        TextView tvGroupTitle;
        TextView tvGroupSubTitle;
        TagFlowLayout tagFlowLayout;
        ImageView ivLevel;
    }
}
