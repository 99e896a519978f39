/*
 * A ListView adapter that shows replies to a daily read. Each row is inflated from
 * item_daily_reply once, its child views are cached in an inner ViewHolder stored as the row's
 * tag, and every getView fills them from the reply at that position. The avatar loads
 * asynchronously through Universal Image Loader with a default avatar drawable, and tapping it
 * logs an analytics event and opens the replier's page. setReplies swaps the list and refreshes
 * the rows.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryDailyReadReplyResponse;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.List;

public class ArticleReplyAdapter extends BaseAdapter {

	public static final String TAG = "ArticleReplyAdapter";

	private Activity mContext;
	private List<QueryDailyReadReplyResponse.DailyReadReply> mReplies;
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;

	public ArticleReplyAdapter(Activity context, List<QueryDailyReadReplyResponse.DailyReadReply> replies) {
		mContext = context;
		mReplies = replies;
		mLayoutInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list means the ListView never calls getView, which reads mReplies
		// without a null check.
		return mReplies == null ? 0 : mReplies.size();
	}

	@Override
	public Object getItem(int position) {
		return mReplies == null ? null : mReplies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The reply is captured as final so the click listener below can reach it.
		final QueryDailyReadReplyResponse.DailyReadReply reply = mReplies.get(position);
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_daily_reply, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (Avatar) convertView.findViewById(R.id.avatar);
			viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
			viewHolder.tvReply = (EmojiconTextView) convertView.findViewById(R.id.tv_reply);
			viewHolder.tvReplyTime = (TextView) convertView.findViewById(R.id.tv_reply_time);
			viewHolder.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		mImageLoader.displayImage(UrlUtils.getImageUrl(reply.getAvatar()), viewHolder.avatar.ivAvatar,
				UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
		// A new listener is set on every bind and replaces the one a recycled row carried, so a
		// tap always opens the user of the reply currently shown.
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mContext, "showUserPosters");
				GoUtils.toUser(mContext, reply.getUid());
			}
		});
		viewHolder.tvNickName.setText(reply.getNiceName());
		viewHolder.tvReply.setText(reply.getContent());
		// The raw reply time passes through TimeUtils.getAndroidMillis before being formatted as a
		// relative time.
		viewHolder.tvReplyTime.setText(TimeUtils.getRelativeTime(mContext.getResources(), TimeUtils.getAndroidMillis(reply.getTime()), true));
		viewHolder.ivLevel.setImageResource(LevelUtils.getLevelResId(reply.getGradeLevel()));
		return convertView;
	}

	public void setReplies(List<QueryDailyReadReplyResponse.DailyReadReply> replies) {
		mReplies = replies;
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		Avatar avatar;
		ImageView ivLevel;
		TextView tvNickName;
		EmojiconTextView tvReply;
		TextView tvReplyTime;
	}

}
