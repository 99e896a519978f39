/*
 * Shows RecommendMember search results, one row each, reusing rows through a ViewHolderNormal kept
 * as the view tag. Each bind loads the avatar URL through Universal Image Loader, with the default
 * avatar as fallback, and sets a level icon from the grade level. It also puts a hat decoration on
 * the avatar, chosen by group role and group type, and fills in nickname, manifesto and points in
 * grey. The divider is hidden on the last row. setMembers replaces the list and calls
 * notifyDataSetChanged.
 */
package com.melverio.android.rourou.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.RecommendMember;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索群成员（推荐成员）
 */
public class SearchMembersAdapter extends BaseAdapter {

	public static final String TAG = SearchMembersAdapter.class.getSimpleName();

	private Activity mContext;
	private LayoutInflater mLayoutInflater;
	private List<RecommendMember> mRecommendMembers;
	private UserInfoBiz mUserInfoBiz;
	/**
	 * Universal Image Loader's shared singleton. It has to be set up with init before displayImage
	 * can load anything.
	 */
	private ImageLoader mImageLoader;
	private Resources mResources;


	public SearchMembersAdapter(Activity context, List<RecommendMember> RecommendMember) {
		mContext = context;
		mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
		this.mRecommendMembers = RecommendMember;
		mLayoutInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		mResources = context.getResources();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is only called while a list is present.
		return mRecommendMembers == null ? 0 : mRecommendMembers.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecommendMembers == null ? null : mRecommendMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// getItem returns Object, so a cast is needed. Since position is below getCount, the list
		// is not null here.
		final RecommendMember recommendMember = (RecommendMember) getItem(position);

		ViewHolderNormal viewHolderNormal;

		if (convertView == null) {

			viewHolderNormal = new ViewHolderNormal();
			convertView = mLayoutInflater.inflate(R.layout.item_search_members, parent, false);

			viewHolderNormal.avatar = (Avatar) convertView.findViewById(R.id.avatar);
			viewHolderNormal.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolderNormal.tvSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
			viewHolderNormal.tvUserPoints = (TextView) convertView.findViewById(R.id.tv_user_points);
			viewHolderNormal.divider = convertView.findViewById(R.id.divider);
			viewHolderNormal.ivLevel = (ImageView)convertView.findViewById(R.id.iv_level);

			convertView.setTag(viewHolderNormal);

		} else {
			viewHolderNormal = (ViewHolderNormal) convertView.getTag();
		}
		// UrlUtils turns the stored avatar value into an image URL. The same default avatar
		// drawable is passed for both display options.
		mImageLoader.displayImage(UrlUtils.getImageUrl(recommendMember.getAvatar()), viewHolderNormal.avatar.ivAvatar, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar));

		// LevelUtils maps the grade level to the drawable for the level badge.
		viewHolderNormal.ivLevel.setImageResource(LevelUtils.getLevelResId(recommendMember.getGradeLevel()));

		//设置圈主的皇冠
		if ("leader".equals(recommendMember.getGroupRole())) {
			// A leader in a "large" group gets the large-group hat at 1.12F, and in a "small"
			// group the small-group hat at 1.12F. A leader in any other group type, or a member
			// who is not a leader, gets the normal hat at 1.04F. Every branch sets the decoration
			// and shows it, so a recycled row never keeps the previous member's hat.
			if ("large".equals(recommendMember.getGroupType())) {
				viewHolderNormal.avatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12F);
				viewHolderNormal.avatar.setShowDecoration(true);
			} else if("small".equals(recommendMember.getGroupType())){
                viewHolderNormal.avatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12F);
                viewHolderNormal.avatar.setShowDecoration(true);
            }else {
				// Fallback for a leader whose group type is neither "large" nor "small", a null
				// type included.
				viewHolderNormal.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04F);
				viewHolderNormal.avatar.setShowDecoration(true);
			}
		} else {
			// Members who are not leaders, a null role included, still get a decoration, just the
			// normal hat.
			viewHolderNormal.avatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04F);
			viewHolderNormal.avatar.setShowDecoration(true);
		}

		viewHolderNormal.tvTitle.setText(recommendMember.getNickName());
		viewHolderNormal.tvSubTitle.setText(recommendMember.getManifesto());
		viewHolderNormal.tvUserPoints.setText(recommendMember.getUserPoints());
		// The colour is set on every bind so that each recycled row shows the same grey.
		viewHolderNormal.tvUserPoints.setTextColor(mResources.getColor(R.color.text_gray));

		// Compares against the list size, so with 5 members only position 4 hides its divider.
		// Both branches set the visibility, which resets recycled rows.
		if (position == mRecommendMembers.size() - 1) {
			viewHolderNormal.divider.setVisibility(View.GONE);
		} else {
			viewHolderNormal.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public void setMembers(List<RecommendMember> recommendMembers) {
		mRecommendMembers = recommendMembers;
		notifyDataSetChanged();
	}

	/**
	 * Static holder for the six child views looked up once per inflated row. avatar is the custom
	 * Avatar widget, whose ivAvatar receives the loaded image.
	 */
	private static class ViewHolderNormal {
		Avatar avatar;
		TextView tvTitle;
		TextView tvSubTitle;
		TextView tvUserPoints;
		View divider;
		ImageView ivLevel;
	}

}
