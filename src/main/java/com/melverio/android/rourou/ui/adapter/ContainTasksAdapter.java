/*
 * A ListView adapter that lists tasks with an icon, a name, a text line and a type badge. Each row
 * is inflated once from item_contain_tasks, with its views cached in a ViewHolder stored as the
 * row's tag, and every getView refills those views from the task at that position. setContainTasks
 * replaces the list and refreshes the rows.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.Task;
import com.melverio.android.rourou.constant.TaskType;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContainTasksAdapter extends BaseAdapter {

	private Context mContext;

	private ImageLoader mImageLoader;
	private Resources mResources;
	private LayoutInflater mLayoutInflater;
	private List<Task> mContainTasks;

	public ContainTasksAdapter(Context context, List<Task> containTasks) {
		mContext = context;
		mContainTasks = containTasks;
		mLayoutInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		mResources = context.getResources();
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows, so getView is never asked to read from it.
		return mContainTasks == null ? 0 : mContainTasks.size();
	}

	@Override
	public Object getItem(int position) {
		return mContainTasks == null ? null : mContainTasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row already carries its holder in the tag, so inflation and view lookups
		// happen only for new rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_contain_tasks, parent, false);
			viewHolder.ivTaskIcon = (CirImageView) convertView.findViewById(R.id.iv_task_icon);
			viewHolder.tvTaskName = (TextView) convertView.findViewById(R.id.tv_task_name);
			viewHolder.ivTaskType = (ImageView) convertView.findViewById(R.id.iv_task_type);
			viewHolder.tvPunshCount = (TextView) convertView.findViewById(R.id.tv_punch_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Task task = mContainTasks.get(position);
		viewHolder.tvTaskName.setText(task.getName());
		// The view held as tvPunshCount receives the task's brief text.
		viewHolder.tvPunshCount.setText(task.getBrief());

		// The badge drawable is picked by TaskType from the task's type value.
		int currentTypeResId = TaskType.getCurrentTypeResId(task.getType());
		viewHolder.ivTaskType.setImageResource(currentTypeResId);
		// The icon loads asynchronously, with task_none passed as both drawables to the display
		// options.
		mImageLoader.displayImage(UrlUtils.getImageUrl(task.getIcon()), viewHolder.ivTaskIcon,
				UilUtils.genDisplayImagesOptions(R.drawable.task_none, R.drawable.task_none));
		return convertView;
	}

	public void setContainTasks(List<Task> containTasks) {
		mContainTasks = containTasks;
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's views so getView can refill them without searching the layout again.
	 */
	class ViewHolder {
		CirImageView ivTaskIcon;
		TextView tvTaskName;
		ImageView ivTaskType;
		TextView tvPunshCount;
	}
}
