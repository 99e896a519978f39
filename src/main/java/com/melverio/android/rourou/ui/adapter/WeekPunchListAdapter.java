/*
 * Lists the punch records of a week, each row showing an avatar, a nickname, a ranking, a
 * formatted finished count and a level badge. Rows are inflated once and then reused through a
 * holder stored in the view's tag. The badge reflects the grade level by setting the level of the
 * badge view's background drawable. setPunchInfos replaces the list and refreshes the rows.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryWeekPunchListResponse.PunchInfo;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WeekPunchListAdapter extends BaseAdapter {

    private List<PunchInfo> mPunchInfos;

    private Context mContext;

    private Resources mResources;

    private LayoutInflater mLayoutInflater;

    private ImageLoader mImageLoader;

    public WeekPunchListAdapter(Context context, List<PunchInfo> punchInfos) {
        this.mPunchInfos = punchInfos;
        this.mContext = context;
        this.mResources = context.getResources();
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, matching the null check in getItem.
        return mPunchInfos == null ? 0 : mPunchInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mPunchInfos == null ? null : mPunchInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PunchInfo punchInfo = (PunchInfo) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout parameters are not resolved
            // against the list.
            convertView = mLayoutInflater.inflate(R.layout.item_punch_list, null);
            holder = new ViewHolder();
            holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.ivAvtar = (CirImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tvPunchCount = (TextView) convertView.findViewById(R.id.tv_punch_count);
            holder.tvRanking = (TextView) convertView.findViewById(R.id.tv_punch_ranking);
            holder.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mImageLoader.displayImage(UrlUtils.getImageUrl(punchInfo.getAvatar()), holder.ivAvtar, UilUtils.genDisplayImagesOptions(
                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));

        holder.tvRanking.setText(punchInfo.getRanking());
        holder.tvNickName.setText(punchInfo.getNiceName());
        // The finished count is inserted into the localized punch_count format string.
        holder.tvPunchCount.setText(String.format(mResources.getString(R.string.punch_count), punchInfo.getFinishedTimes()));

        // The grade is applied through Drawable.setLevel on the badge's background, so how the
        // badge looks follows the level value. This is rebound on every call, so a reused row
        // shows the current entry's grade.
        Drawable drawable = holder.ivLevel.getBackground();
        drawable.setLevel(punchInfo.getGradeLevel());

        return convertView;
    }

    /**
     * Replaces the record list and notifies observers so that the visible rows are rebound.
     */
    public void setPunchInfos(List<PunchInfo> punchInfos) {
        mPunchInfos = punchInfos;
        notifyDataSetChanged();
    }

    /**
     * Holds the widgets of one punch row; the level image carries its state in its background
     * drawable, not in its image content.
     */
    private class ViewHolder {
        CirImageView ivAvtar;
        TextView tvNickName;
        TextView tvPunchCount;
        TextView tvRanking;
        ImageView ivLevel;
    }
}
