/*
 * Shows a ranked list of group members in one of two modes chosen at construction. LIST_CONTRIBUTE
 * shows each member's points; any other type shows a formatted count of continuous login days.
 * Each row loads the avatar through the shared Universal Image Loader instance and shows the
 * nickname, manifesto and level icon. The first three positions get medal images and later
 * positions get a numeric rank. setMembers swaps the backing list and redraws, so rank follows
 * list order alone.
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
import com.melverio.android.rourou.biz.data.Member;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter {

    /**
     * Only LIST_CONTRIBUTE is compared against in getView, so LIST_ACTIVE and every other value
     * take the login-days branch.
     */
    public static final int LIST_CONTRIBUTE = 1;

    public static final int LIST_ACTIVE = 2;

    /**
     * Set once in the constructor; the adapter has no setter for it.
     */
    private int mCurrentListType;

    private Activity mContext;

    private Resources mResources;

    private LayoutInflater mLayoutInflater;

    private List<Member> mMembers;

    private ImageLoader mImageLoader;

    public GroupMemberListAdapter(Activity context, List<Member> members, int currentListType) {
        mCurrentListType = currentListType;
        mContext = context;
        mResources = mContext.getResources();
        mLayoutInflater = LayoutInflater.from(mContext);
        mMembers = members;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mMembers == null ? 0 : mMembers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set, but getCount is then 0, so getView is not asked for
        // that row.
        return mMembers == null ? null : mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Assumes the list holds no null members, since the fields below are read without a check.
        final Member member = (Member)getItem(position);
        ViewHolderNormal viewHolderNormal;

        // A new row is inflated and all its child views are looked up once into the holder stored
        // as the tag. A recycled row takes its holder back from the tag.
        if (convertView == null) {

            viewHolderNormal = new ViewHolderNormal();

            convertView = mLayoutInflater.inflate(R.layout.item_group_member, parent, false);
            viewHolderNormal.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolderNormal.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolderNormal.tvSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
            viewHolderNormal.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHolderNormal.ivRank = (ImageView) convertView.findViewById(R.id.iv_rank);
            viewHolderNormal.tvUserPoints = (TextView) convertView.findViewById(R.id.tv_user_points);
            viewHolderNormal.divider = convertView.findViewById(R.id.divider);
            viewHolderNormal.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);
            convertView.setTag(viewHolderNormal);
        }
        else {
            viewHolderNormal = (ViewHolderNormal) convertView.getTag();
        }

        // The default avatar drawable is passed for both image options, and the image is loaded
        // asynchronously into the cached ImageView.
        mImageLoader.displayImage(UrlUtils.getImageUrl(member.getAvatar()),
                viewHolderNormal.avatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
        viewHolderNormal.tvTitle.setText(member.getNickName());
        // Only a null manifesto falls back to the stock string; an empty one is shown as blank.
        viewHolderNormal.tvSubTitle.setText(member.getManifesto() == null ? mResources.getString(R.string.find_the_best_yourself) : member.getManifesto());
        // The points color is set on every bind, so every row, new or recycled, shows the same
        // gray.
        viewHolderNormal.tvUserPoints.setTextColor(mResources.getColor(R.color.text_gray));
        viewHolderNormal.ivLevel.setImageResource(LevelUtils.getLevelResId(member.getGradeLevel()));


        // In login mode, the continuation_days format string gets the member's continuous-login
        // value as its argument.
        viewHolderNormal.tvUserPoints.setText(mCurrentListType == LIST_CONTRIBUTE ? member.getUserPoints() : String.format(mResources.getString(R.string.continuation_days), member.getContinuousLogin()));

        // Both rank views get their visibility set in each branch, so a recycled row switches
        // cleanly between medal and number. The default case is never reached, because only
        // positions 0 to 2 get here.
        if (position == 0 || position == 1 || position == 2) {

            viewHolderNormal.ivRank.setVisibility(View.VISIBLE);
            viewHolderNormal.tvRank.setVisibility(View.GONE);

            switch(position) {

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
        }
        else {
            viewHolderNormal.ivRank.setVisibility(View.GONE);
            viewHolderNormal.tvRank.setVisibility(View.VISIBLE);
            // Rank is 1-based; for example, position 3 shows "4".
            viewHolderNormal.tvRank.setText("" + (position + 1));
        }

        // The divider is hidden on every row.
        viewHolderNormal.divider.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Passing null empties the list, since getCount then returns 0.
     */
    public void setMembers(List<Member> members) {
        mMembers = members;
        notifyDataSetChanged();
    }

    private static class ViewHolderNormal {

        ImageView avatar;

        TextView tvTitle;

        TextView tvSubTitle;

        TextView tvRank;

        ImageView ivRank;

        TextView tvUserPoints;

        View divider;

        ImageView ivLevel;

    }
}
