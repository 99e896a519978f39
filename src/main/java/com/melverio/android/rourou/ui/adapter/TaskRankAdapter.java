/*
 * Lists ranking entries, each showing a position-based rank number, a nickname, a formatted count
 * of records and an avatar loaded by the shared image loader. Each row's widgets are cached in a
 * holder stored in the view's tag, so a recycled view is rebound without searching its layout
 * again. The displayed rank comes from the row position, not from the data.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.TaskRank;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TaskRankAdapter extends BaseAdapter {

    private Context mContext;

    private List<TaskRank> mTaskRanks;

    private ImageLoader mImageLoader;

    public TaskRankAdapter(Context context, List<TaskRank> taskRanks){
        this.mContext = context;
        this.mTaskRanks = taskRanks;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked to bind a missing entry.
        return mTaskRanks == null ? 0 : mTaskRanks.size();
    }

    @Override
    public Object getItem(int position) {
        return mTaskRanks == null ? null : mTaskRanks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final together with position, which also lets them be used from inner classes.
        final TaskRank taskRank = (TaskRank) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView= View.inflate(mContext, R.layout.item_task_rank, null);
            holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.tvPostTimes = (TextView) convertView.findViewById(R.id.tv_post_times);
            holder.ivAvatar = (CirImageView) convertView.findViewById(R.id.iv_avatar);
            holder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvNickName.setText(taskRank.getNickName());
        // A null record count is shown as "0" instead of passing null into the post_times format
        // string.
        holder.tvPostTimes.setText(String.format(mContext.getResources().getString(R.string.post_times), taskRank.getRecordTimes() == null ? "0" : taskRank.getRecordTimes()));
        // The rank shown is the 1-based list position, so position 0 reads as rank 1. The list
        // order therefore decides the displayed ranking.
        holder.tvRank.setText(String.format(mContext.getResources().getString(R.string.rank_number), position + 1));
        // Only the last row has no divider. For a list of 5, row 4 gets GONE and the others get
        // VISIBLE.
        holder.divider.setVisibility(position == mTaskRanks.size() - 1 ? View.GONE : View.VISIBLE);

        // The avatar URL is built from the entry's avatar field, with ic_default_avatar passed as
        // both drawable arguments of the display options.
        mImageLoader.displayImage(UrlUtils.getImageUrl(taskRank.getAvatar()), holder.ivAvatar, UilUtils.genDisplayImagesOptions(
                R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));

        return convertView;
    }

    /**
     * Holds the widgets of one ranking row, including the circular avatar view and the divider.
     */
    class ViewHolder{
        TextView tvRank;
        TextView tvNickName;
        TextView tvPostTimes;
        CirImageView ivAvatar;
        View divider;
    }
}
