/*
 * Shows each group member's weekly weight report as a ranked row: avatar, nickname, level icon,
 * last week's weight, this week's weight and the change between them. Each weight value is a
 * string that is parsed to a float. A null string counts as "0", and a value of exactly 0 means
 * "not reported". A string that is not a number makes Float.parseFloat throw
 * NumberFormatException, which propagates out of getView. Rank display matches
 * GroupMemberListAdapter: medal images for the first three positions, then a 1-based number.
 * setMembers swaps the backing list and redraws.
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

public class GroupMemberWeightRecordAdapter extends BaseAdapter{

    private Activity mContext;

    private Resources mResources;

    private LayoutInflater mLayoutInflater;

    private List<Member> mMembers;

    private ImageLoader mImageLoader;

    public GroupMemberWeightRecordAdapter(Activity context, List<Member> members) {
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
        // Returns null only when no list is set, and getCount is then 0, so getView never sees
        // that null.
        return mMembers == null ? null : mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Member member = (Member)getItem(position);
        ViewHolderNormal viewHolderNormal;

        // A new row is inflated and its ten child views are looked up once into the holder kept in
        // the tag. A recycled row reuses that holder.
        if (convertView == null) {

            viewHolderNormal = new ViewHolderNormal();

            convertView = mLayoutInflater.inflate(R.layout.item_group_member_weight_record, parent, false);

            viewHolderNormal.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolderNormal.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            viewHolderNormal.tvLastWeekWeight = (TextView) convertView.findViewById(R.id.tv_last_week_weight);
            viewHolderNormal.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHolderNormal.ivRank = (ImageView) convertView.findViewById(R.id.iv_rank);
            viewHolderNormal.tvCurrentWeight = (TextView) convertView.findViewById(R.id.tv_current_weight);
            viewHolderNormal.divider = convertView.findViewById(R.id.divider);
            viewHolderNormal.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);

            viewHolderNormal.ivIndicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
            viewHolderNormal.tvWeightChange = (TextView) convertView.findViewById(R.id.tv_weight_change);
            convertView.setTag(viewHolderNormal);
        }
        else {
            viewHolderNormal = (ViewHolderNormal) convertView.getTag();
        }

        // The default avatar drawable is passed for both image options, and the picture loads
        // asynchronously into the cached view.
        mImageLoader.displayImage(UrlUtils.getImageUrl(member.getAvatar()),
                viewHolderNormal.avatar,
                UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
        viewHolderNormal.tvNickName.setText(member.getNickName());
        // The color is reset on every bind, so a recycled row shows the same gray as a new one.
        viewHolderNormal.tvCurrentWeight.setTextColor(mResources.getColor(R.color.text_gray));
        viewHolderNormal.ivLevel.setImageResource(LevelUtils.getLevelResId(member.getGradeLevel()));


        //last week record
        float lastWeekWeight = Float.parseFloat(member.getLastWeekWeight() == null? "0":member.getLastWeekWeight());
        String textLastWeekWeight;
        // The comparison is exact, so any parsed value other than 0, even 0.01, counts as reported
        // and is formatted as a float.
        if(lastWeekWeight == 0){
            textLastWeekWeight = mResources.getString(R.string.last_week_not_report);
        }else {
            textLastWeekWeight = String.format(mResources.getString(R.string.last_week_weight),lastWeekWeight);
        }
        viewHolderNormal.tvLastWeekWeight.setText(textLastWeekWeight);


        //current week record
        float currentWeight = Float.parseFloat(member.getCurrentWeight() == null? "0":member.getCurrentWeight());
        String textCurrentWeight;
        if(currentWeight == 0){
            textCurrentWeight = mResources.getString(R.string.not_report);
        }else {
            // This format gets the original string, not the parsed float. A value such as "65.50"
            // is therefore passed through as written.
            textCurrentWeight = String.format(mResources.getString(R.string.current_weight_hint),member.getCurrentWeight());
        }
        viewHolderNormal.tvCurrentWeight.setText(textCurrentWeight);

        //weight change
        float reduceWeight = Float.parseFloat(member.getReduceWeight()==null? "0":member.getReduceWeight());
        // The sign of the parsed change picks the icon, and the text always shows its size. For
        // example, "1.5" gives weight_down with "1.5", and "-0.8" gives green_up with "0.8". A
        // change of exactly 0 matches neither branch.
        if (reduceWeight > 0)
        {
            viewHolderNormal.ivIndicator.setImageResource(R.drawable.weight_down);
            viewHolderNormal.tvWeightChange.setText(String.valueOf(Math.abs(reduceWeight)));
        }
        else if (reduceWeight < 0)
        {
            viewHolderNormal.ivIndicator.setImageResource(R.drawable.green_up);
            viewHolderNormal.tvWeightChange.setText(String.valueOf(Math.abs(reduceWeight)));
        }

        // This runs after the sign branches and overrides them. It also covers a zero change,
        // which set nothing above, so a recycled row would otherwise keep stale values. For
        // example, last week 0, current 60 and change 2.0 still shows green_up with "0.0".
        if(lastWeekWeight == 0 || currentWeight == 0 || reduceWeight == 0){
            viewHolderNormal.ivIndicator.setImageResource(R.drawable.green_up);
            viewHolderNormal.tvWeightChange.setText("0.0");
        }

        // Each branch sets both rank views' visibility, so a recycled row flips cleanly between
        // medal and number. The default case is never reached.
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
            // 1-based rank; for example, position 5 shows "6".
            viewHolderNormal.tvRank.setText("" + (position + 1));
        }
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

        TextView tvNickName;

        TextView tvLastWeekWeight;

        TextView tvRank;

        ImageView ivRank;

        TextView tvCurrentWeight;

        View divider;

        ImageView ivLevel;

        ImageView ivIndicator;

        TextView tvWeightChange;

    }
}
