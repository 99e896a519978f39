/*
 * Shows a list of statistics in which every entry except the last is a content row with a title,
 * an icon and a point value in a custom font. The last entry is a single rank row. Two view types
 * keep the recycled views of the two layouts apart, so each view's tag always holds the matching
 * holder class. setStatistics replaces the data and refreshes the list.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Statistics;

import java.util.List;

public class StatisticsAdapter extends BaseAdapter {

    private Context mContext;

    private List<Statistics> mDatas;

    private final Resources mResources;

    /**
     * Loaded from the app's assets once in the constructor and applied to the point text of each
     * content row.
     */
    private final Typeface mCustomFont;

    public StatisticsAdapter(Context context, List<Statistics> data) {
        this.mContext = context;
        this.mDatas = data;
        mResources = mContext.getResources();
        mCustomFont = Typeface.createFromAsset(context.getAssets(), "fonts/Nyala.ttf");
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the last position as the rank row and type 0 marks every other row. With 4
        // entries, positions 0 to 2 are content rows and position 3 is the rank row.
        return position == (mDatas.size()-1) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default count is 1, so this declares 2 types, matching the two values that
        // getItemViewType returns.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Statistics statistics = (Statistics) getItem(position);
        // The type chooses the layout and holder class. The list view only hands back a
        // convertView of the same type, so the casts in the else branch match what was stored.
        int type = getItemViewType(position);
        ContentViewHolder contentViewHolder=null;
        RankViewHolder rankViewHolder = null;
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView=View.inflate(mContext, R.layout.item_my_census, null);
                    contentViewHolder=new ContentViewHolder();
                    contentViewHolder.tvPoint=(TextView) convertView.findViewById(R.id.tv_point);
                    contentViewHolder.tvTitle=(TextView)convertView.findViewById(R.id.tv_title);
                    contentViewHolder.ivLeftIcon = (ImageView)convertView.findViewById(R.id.iv_left_icon);
                    convertView.setTag(contentViewHolder);
                    break;
                case 1:
                    convertView=View.inflate(mContext, R.layout.item_census_rank, null);
                    rankViewHolder = new RankViewHolder();
                    rankViewHolder.tvRank = (TextView) convertView.findViewById(R.id.tv_my_rank);
                    convertView.setTag(rankViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    contentViewHolder = (ContentViewHolder) convertView.getTag();
                    break;
                case 1:
                    rankViewHolder = (RankViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
                // The typeface is set on every bind rather than only at inflation, so reused views
                // get it as well.
                contentViewHolder.tvPoint.setTypeface(mCustomFont);
                contentViewHolder.tvTitle.setText(statistics.getTitle());
                contentViewHolder.tvPoint.setText(statistics.getPoint());
                contentViewHolder.ivLeftIcon.setImageResource(statistics.getLeftResId());
                break;

            case 1:
                // When the rank equals the string "999999", the no_statistics text is shown; any
                // other rank is inserted into the my_rank format string.
                rankViewHolder.tvRank.setText("999999".equals(statistics.getRank()) ? mResources.getString(R.string.no_statistics) :
                        String.format(mResources.getString(R.string.my_rank), statistics.getRank()));
                break;
        }
        return convertView;
    }

    class ContentViewHolder{
        TextView tvPoint;
        TextView tvTitle;
        ImageView ivLeftIcon;
    }

    /**
     * 我的排名
     */
    class RankViewHolder{
        TextView tvRank;
    }

    /**
     * Replaces the data and notifies observers. The last entry of the new list becomes the rank
     * row.
     */
    public void setStatistics(List<Statistics> statistics) {
        this.mDatas = statistics;
        notifyDataSetChanged();
    }
}
