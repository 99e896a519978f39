/*
 * Binds a list of ConversationItem objects to list rows, one row per conversation showing avatar,
 * nickname, relative time, newest text and an unread badge. getView inflates item_private_letter
 * only when the list view offers no recycled row. It caches the five child views in a ViewHolder
 * stored as the row's tag, then fills every field from the item at that position. setDatas swaps
 * the backing list and calls notifyDataSetChanged so the list view asks for its rows again. A null
 * list counts as empty.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.UserService;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.chat.model.ConversationItem;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.List;

/**
 * 私信列表的适配器
 *
 */
public class PrivateLetterAdapter extends BaseAdapter {

	// 数据
	private List<ConversationItem> conversationItems;

	// view的初始化
	private LayoutInflater inflater;

	// View Holder
	public static class ViewHolder {
		/**
		 * Child views looked up once per inflated row; getView gets them back through the row tag
		 * instead of calling findViewById on every bind.
		 */
		ImageView avatarView;
		TextView nickNameView;
		TextView timeView;
		EmojiconTextView contentView;
		TextView unreadCountView;
	}

	// 图片加载类
	private ImageLoader imageLoader;

	// 上下文
    private Context context;

    private UserService userService;

	/**
	 * The list is kept by reference, not copied, so changes made to it by the caller appear after
	 * notifyDataSetChanged; the image loader is the shared ImageLoader singleton.
	 */
	public PrivateLetterAdapter(List<ConversationItem> conversationItems, Context context) {
		this.conversationItems = conversationItems;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.userService = IMEngine.getIMService(UserService.class);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view requests no views in that state.
		return conversationItems == null ? 0 : conversationItems.size();
	}

	@Override
	public Object getItem(int position) {
		return conversationItems == null ? null : conversationItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ConversationItem ci = (ConversationItem) getItem(position);

        ViewHolder holder;

		// With no recycled row a new one is inflated with attachToRoot false; the parent is passed
		// so the layout params from the XML still apply.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_private_letter, parent, false);

            holder = new ViewHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.nickNameView = (TextView) convertView.findViewById(R.id.tv_nick_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_content);
			holder.unreadCountView = (TextView) convertView.findViewById(R.id.tv_unread_message_count);

			// Storing the holder in the tag lets the else branch recover it when this row is
			// recycled for another position.
			convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

		// 填充数据
		// 头像
		imageLoader.displayImage(UrlUtils.getImageUrl(ci.getUserAvatar()), holder.avatarView, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));
		// 昵称
		holder.nickNameView.setText(ci.getUserNickName());
		// 时间
		holder.timeView.setText(TimeUtils.getRelativeTime(context.getResources(), ci.getMessageTime(), false));
		// 最新消息内容
		holder.contentView.setText(ci.getNewestContent());
		// 未读消息数目
		if (ci.getConversation().unreadMessageCount() != 0) {
			// The badge is shown only when the underlying conversation reports a non-zero unread
			// count.
			holder.unreadCountView.setVisibility(View.VISIBLE);
			holder.unreadCountView.setText(String.valueOf(ci.getUnreadCount()));
		} else {
			// The badge is hidden explicitly because a recycled row may still show the badge of
			// the item it displayed before.
			holder.unreadCountView.setVisibility(View.GONE);
		}
		return convertView;
	}



	/**
	 * 更新数据，并通知视图
	 */
	public void setDatas(List<ConversationItem> conversationItems) {
		// The reference is replaced, not merged, so callers must pass the full list to show.
		this.conversationItems = conversationItems;
		notifyDataSetChanged();
	}

}
