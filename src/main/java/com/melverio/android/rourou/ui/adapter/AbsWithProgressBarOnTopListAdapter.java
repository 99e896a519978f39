/*
 * Extends the list adapter with an optional loading row at position 0. While the flag is on, the
 * count grows by one, items shift down by one, and position 0 gets an extra view type numbered
 * after all registered types. showIndeterminateProgress toggles the flag and refreshes the list
 * only when the value actually changes.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.base.DisplayListItem;

public abstract class AbsWithProgressBarOnTopListAdapter<T extends DisplayListItem> extends AbsListAdapter<T> {

	/**
	 * The parent's context field is private, so this class keeps its own copy for inflating the
	 * loading row.
	 */
	private Context mContext;
	private boolean displayIndeterminateProgress = false;

	public AbsWithProgressBarOnTopListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	public boolean isDisplayIndeterminateProgress() {
		return displayIndeterminateProgress;
	}

	public void showIndeterminateProgress(boolean showIt) {
		if (showIt != displayIndeterminateProgress) {
			displayIndeterminateProgress = showIt;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (displayIndeterminateProgress && position == 0) {
			View view = null;
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_loading, parent, false);
				// The progress layout is shown only when the list holds more than one item; with
				// one item or none it is INVISIBLE but still takes up space.
				view.findViewById(R.id.progressLayout).setVisibility(mList != null && mList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			} else {
				view = convertView;
				view.findViewById(R.id.progressLayout).setVisibility(mList != null && mList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			}

			return view;
		}
		return super.getView(position, convertView, parent);
	}

	@Override
	public T getItem(int position) {
		if (displayIndeterminateProgress) {
			if (position == 0) {
				return null;
			}
			// Skips the loading row, so position 1 maps to list index 0.
			return mList.get(position - 1);
		} else {
			return super.getItem(position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 && displayIndeterminateProgress) {
			// The loading row takes the last type index; with 3 registered types the count is 4
			// and this row's type is 3.
			return getViewTypeCount() - 1;
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getCount() {
		return (displayIndeterminateProgress ? 1 : 0) + super.getCount();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
