/*
 * Shows one day's exercise actions as RecyclerView rows, taking four parallel lists from a
 * QueryTaskDetailResponse.Day and reading each at the row position for name, sport time, rest time
 * and preview image. The action-name list sets the row count. A click on a row's item container
 * reports its position to an optional listener, stores it as the selected position and rebinds
 * every row so only that row shows its mark image.
 */
package com.melverio.android.rourou.ui.view.task.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryTaskDetailResponse;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TaskSportAdapter extends RecyclerView.Adapter<TaskSportAdapter.ViewHolder> {
    private OnRecyclerViewItemClickListener mListener;
    private List<String> mSportTimes;
    private List<String> mRestTimes;
    private List<String> mActionNames;
    private List<String> mSmallSuggestImages;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Selected row index; it starts at 0, so the first row shows its mark before any click.
     */
    private int currentClickPosition;

    /**
     * Takes the day's four lists as given; day must not be null, while each list may be null and
     * is checked during binding.
     */
    public TaskSportAdapter(QueryTaskDetailResponse.Day day) {
        this.mActionNames = day.getActionNames();
        this.mRestTimes = day.getRestTimes();
        this.mSmallSuggestImages = day.getSmallSuggestImages();
        this.mSportTimes = day.getSportTimes();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_sport_task_detal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each non-null list is read at the same position as the action names, so it must be at
        // least as long; a null list or null entry shows an empty string.
        holder.tvName.setText(mActionNames != null && mActionNames.get(position) != null ? mActionNames.get(position) : "");
        holder.tvRecycleTime.setText(mSportTimes != null && mSportTimes.get(position) != null ? mSportTimes.get(position) : "");
        holder.tvRestTime.setText(mRestTimes != null && mRestTimes.get(position) != null ? mRestTimes.get(position) : "");
        // A null image list passes a null url to the loader; the same drawable fills both option
        // arguments.
        mImageLoader.displayImage(mSmallSuggestImages != null ? UrlUtils.getImageUrl(mSmallSuggestImages.get(position)) : null, holder.ivPreView, UilUtils.genDisplayImagesOptions(R.drawable.rourou_radio_none, R.drawable.rourou_radio_none));
        // The rest block is hidden on the last rest-time index and when there are no rest times;
        // with three rest times, rows 0 and 1 show it and row 2 hides it.
        holder.llytRest.setVisibility(mRestTimes != null && position != mRestTimes.size()-1 ? View.VISIBLE : View.GONE);
        // Stored so the click handler reports the position this holder was last bound to.
        holder.position = position;
        holder.ivRec.setVisibility(currentClickPosition != holder.position ? View.GONE : View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // Only the action-name list sets the count; null gives an empty list.
        return mActionNames == null ? 0 : mActionNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivPreView;
        private TextView tvRecycleTime;
        private TextView tvRestTime;
        private TextView tvName;
        private LinearLayout llytRest;
        private int position;
        private RelativeLayout rlytItem;
        private ImageView ivRec;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPreView = (ImageView) itemView.findViewById(R.id.iv_preview);
            tvRecycleTime = (TextView) itemView.findViewById(R.id.tv_recycletime);
            tvRestTime = (TextView) itemView.findViewById(R.id.tv_rest_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llytRest = (LinearLayout) itemView.findViewById(R.id.llyt_rest);
            rlytItem = (RelativeLayout) itemView.findViewById(R.id.rlyt_item);
            ivRec = (ImageView) itemView.findViewById(R.id.iv_rec);
            rlytItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, position);
            }
            // The listener runs first and still sees the old selection; the full rebind afterwards
            // hides the mark on the previously selected row and shows it on this one.
            currentClickPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

    }
}
