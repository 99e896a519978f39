/*
 * A RecyclerView adapter that shows tag names as clickable items. onCreateViewHolder gives each
 * new holder the adapter's listener, and a tap passes the text currently shown back to it. setTags
 * swaps the list and refreshes every item.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.util.DimenUtils;

import java.util.List;

public class AutoTagsAdapter extends RecyclerView.Adapter<AutoTagsAdapter.AutoTagViewHolder> {

	private List<Tag> mTags;
	private Activity mContext;
	private LayoutInflater mLayoutInflater;
	private AutoTagListener mAutoTagListener;

	public AutoTagsAdapter(Activity context, List<Tag> tags, AutoTagListener autoTagListener) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mTags = tags;
		mAutoTagListener = autoTagListener;
	}

	public void setTags(List<Tag> tags) {
		mTags = tags;
		notifyDataSetChanged();
	}

	@Override
	public AutoTagsAdapter.AutoTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		AutoTagViewHolder holder = new AutoTagViewHolder(mLayoutInflater.inflate(R.layout.item_auto_tag, parent, false));
		holder.setAutoTagListener(mAutoTagListener);
		return holder;
	}

	@Override
	public void onBindViewHolder(AutoTagsAdapter.AutoTagViewHolder holder, int position) {
		// Binding only sets the text; the click handler set in the holder reads that text back, so
		// it always matches the bound tag.
		Tag tag = mTags.get(position);
		holder.tvAutoTag.setText(tag.getName());
	}

	@Override
	public int getItemCount() {
		// mTags must be non-null whenever the RecyclerView asks for the count.
		return mTags.size();
	}

	public static class AutoTagViewHolder extends RecyclerView.ViewHolder {

		TextView tvAutoTag;
		AutoTagListener autoTagListener;

		public AutoTagViewHolder(View itemView) {
			super(itemView);
			tvAutoTag = (TextView) itemView.findViewById(R.id.tv_auto_tag);
			// Layout params are set in code: wrap-content size with 10dp left and right margins,
			// converted to pixels for the device density.
			RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			int margin = DimenUtils.dp2px(tvAutoTag.getContext(), 10);
			lp.setMargins(margin, 0, margin, 0);
			tvAutoTag.setLayoutParams(lp);
			tvAutoTag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (autoTagListener != null) {
						// Sends the displayed text, which is the name from the Tag bound at this
						// position; without a listener the tap does nothing.
						autoTagListener.onAutoTagSelected(tvAutoTag.getText().toString());
					}
				}
			});
		}

		public void setAutoTagListener(AutoTagListener autoTagListener) {
			this.autoTagListener = autoTagListener;
		}
	}

	/**
	 * Receives the name of the tag the user tapped.
	 */
	public static interface AutoTagListener {

		public void onAutoTagSelected(String tag);
	}
}
