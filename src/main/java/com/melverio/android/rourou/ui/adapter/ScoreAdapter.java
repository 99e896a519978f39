/*
 * Shows one row for each points rule in a QueryMyScoreResponse.Info list and reuses rows through a
 * ViewHolder kept as the view tag. Each bind sets the title and a formatted cap line, weekly or
 * daily depending on the title. It also sets a points-each-time line, a checkbox for points
 * already earned, the title's enabled state from the display flag and a divider that is hidden on
 * the last row. setMyScore replaces the list and calls notifyDataSetChanged to rebind.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryMyScoreResponse;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<QueryMyScoreResponse.Info> mScores;
	private final Resources mResources;
	public Context mContext;

	public ScoreAdapter(Context context, List<QueryMyScoreResponse.Info> scores) {
		mContext = context;
		mResources = context.getResources();
		this.mScores = scores;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mScores == null ? 0 : mScores.size();
	}

	@Override
	public Object getItem(int position) {
		return mScores == null ? null : mScores.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters here, the row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_base_score, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvMostScore = (TextView) convertView.findViewById(R.id.tv_most_score);
			holder.tvEveryTime = (TextView) convertView.findViewById(R.id.tv_everytime);
			holder.cbIsGet = (CheckBox) convertView.findViewById(R.id.cb_is_get);
			holder.divider = convertView.findViewById(R.id.view_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QueryMyScoreResponse.Info info = mScores.get(position);
		String title = info.getTitle();
		holder.tvTitle.setText(title);
		// The cap template is chosen by comparing the title with the score_dialog_hint_one_week
		// string. If they are equal, week_most is used; any other title gets daily_most. Either
		// template is filled with getMaxPoint().
		holder.tvMostScore.setText(String.format(mResources.getString(R.string.score_dialog_hint_one_week).equals(title) ? mResources.getString(R.string.week_most) : mResources.getString(R.string.daily_most), info.getMaxPoint()));
		holder.tvEveryTime.setText(String.format(mResources.getString(R.string.score_everytime), info.getPointEveryTime()));
		// getGotPoint is a string parsed as an int: "0" leaves the box unchecked and "3" checks
		// it. Text that is not a number throws NumberFormatException and stops the bind.
		holder.cbIsGet.setChecked(Integer.parseInt(info.getGotPoint()) == 0 ? false : true);
		// A display value of exactly 1 enables the title. Any other value disables it.
		holder.tvTitle.setEnabled(info.getDisplay() == 1 ? true : false);
		// With 4 rows, only position 3 hides its divider. Both cases set the visibility, so a
		// recycled last row does not carry GONE into a middle position.
		holder.divider.setVisibility(position == mScores.size() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * Holds the five child views looked up once when a row is inflated.
	 */
	class ViewHolder {
		TextView tvTitle;
		TextView tvMostScore;
		TextView tvEveryTime;
		CheckBox cbIsGet;
		View divider;
	}

	public void setMyScore(List<QueryMyScoreResponse.Info> scores) {
		mScores = scores;
		notifyDataSetChanged();
	}

}
