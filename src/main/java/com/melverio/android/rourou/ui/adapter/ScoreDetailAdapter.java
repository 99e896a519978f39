/*
 * Lists point-history entries from QueryScoreDetailResponse.Info. Each row shows the entry title,
 * a relative time and the signed point amount. Rows are inflated only when none can be recycled,
 * and their three text views are kept in a ViewHolder stored as the tag. setListScoreDetail swaps
 * the list and calls notifyDataSetChanged to redraw.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryScoreDetailResponse;
import com.melverio.android.rourou.util.TimeUtils;

import java.util.List;

public class ScoreDetailAdapter extends BaseAdapter {

	private List<QueryScoreDetailResponse.Info> mListScoreDetail;
	private LayoutInflater mInflater;
	private final Resources mResources;

	Context mContext;

	public ScoreDetailAdapter(List<QueryScoreDetailResponse.Info> listScoreDetail, Context context) {
		this.mListScoreDetail = listScoreDetail;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mResources = context.getResources();
	}

	@Override
	public int getCount() {
		// A null list means zero rows, so getView never reads from it.
		return mListScoreDetail == null ? 0 : mListScoreDetail.size();
	}

	@Override
	public Object getItem(int position) {
		return mListScoreDetail == null ? null : mListScoreDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_score_detail, parent, false);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_chat_time);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		QueryScoreDetailResponse.Info info = mListScoreDetail.get(position);

		// getTime is a string parsed with Long.parseLong; text that is not a number throws
		// NumberFormatException. The value goes through getAndroidMillis before being formatted as
		// a relative time.
		String time = TimeUtils.getRelativeTime(mResources, TimeUtils.getAndroidMillis(Long.parseLong(info.getTime())), true);

		viewHolder.tvContent.setText(info.getTitle());
		viewHolder.tvTime.setText(time);
		// The type "add" gives a plus sign, so point "5" shows "+5". Any other type, null
		// included, shows "-5". Calling equals on the literal avoids a NullPointerException on a
		// null type.
		viewHolder.tvScore.setText("add".equals(info.getPointType()) ? "+" + info.getPoint() : "-" + info.getPoint());


		return convertView;
	}

	/**
	 * Replaces the backing list by reference and refreshes the rows shown.
	 */
	public void setListScoreDetail(List<QueryScoreDetailResponse.Info> listScoreDetail) {
		mListScoreDetail = listScoreDetail;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tvContent;
		TextView tvTime;
		TextView tvScore;
	}
}
