/*
 * Shows a user page with contents, tags and favors tabs above a pull-to-refresh scroll view; each
 * tab is backed by its own child fragment in fl_user_list. initExtraData reads the user id, source
 * and self flag from the arguments. initVariables picks up any tab fragments the manager already
 * holds by tag, and initViews wires the tabs and opens the contents tab. selectTab keeps one
 * fragment visible by hiding every existing one, then showing or lazily adding the chosen one.
 */
package com.melverio.android.rourou.ui.view.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

public class UserFragmentNew extends AbsBaseFragment implements View.OnClickListener {
	public static final String TAG = UserFragmentNew.class.getSimpleName();

	// 上面TAB的类型
	public static final int TAB_CONTENTS = 0;
	public static final int TAB_TAGS = 1;
	public static final int TAB_FAVORS = 2;

	// 上面的TAB
	private TextView contentsTab;
	private TextView tagsTab;
	private TextView favorsTab;

	// 显示切换的Fragment
	private FragmentManager fragmentManager;
	private UserContentsFragment contentsFragment = null;
	private UserTagsFragment tagsFragment = null;
	private UserFavorsFragment favorsFragment = null;

	// 下拉刷新的scrollview
	private PullToRefreshScrollView scrollView;
	// 上面的LinearLayout
	private LinearLayout tabLayout;

	/**
	 * Holds one of the TAB_ constants. selectTab sets it, and onClick reads it to ignore taps on
	 * the tab already shown.
	 */
	private int currentTab;
	private String userId;
	private String from;
	private boolean isSelf;

	@Override
	protected int getContentViewLayout() {
		return R.layout.fragment_user_new;
	}

	@Override
	protected void initExtraData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getString("com.melverio.android.rourou.extra.USER_ID");
			from = bundle.getString("com.melverio.android.rourou.extra.FROM");
			isSelf = bundle.getBoolean("com.melverio.android.rourou.extra.IS_SELF");
		} else {
			// Without arguments, the fragment falls back to the user id stored in preferences,
			// MainActivity.TAG as the source, and isSelf true.
			userId = PreferenceUtils.getUserId(RootApp.getContext());
			from = MainActivity.TAG;
			isSelf = true;
		}
	}

	@Override
	protected void initVariables() {
		// selectTab uses this manager, so initVariables must run before initViews.
		fragmentManager = getFragmentManager();
		// Looking fragments up by tag lets a recreated parent reuse the fragments the manager
		// restored instead of adding a second copy. These tags must match the ones passed to add
		// in selectTab.
		contentsFragment = (UserContentsFragment) fragmentManager.findFragmentByTag("user_contents");
		tagsFragment = (UserTagsFragment) fragmentManager.findFragmentByTag("user_tags");
		favorsFragment = (UserFavorsFragment) fragmentManager.findFragmentByTag("user_favors");
	}

	@Override
	protected void initViews() {
		tabLayout = (LinearLayout) mRootView.findViewById(R.id.ll_tab);

		contentsTab = (TextView) mRootView.findViewById(R.id.user_contents);
		contentsTab.setOnClickListener(this);

		tagsTab = (TextView) mRootView.findViewById(R.id.user_tags);
		tagsTab.setOnClickListener(this);

		favorsTab = (TextView) mRootView.findViewById(R.id.user_favors);
		favorsTab.setOnClickListener(this);

		scrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.pull_to_refresh_scrollview);
		// Only pull-from-top is enabled, and onRefresh completes at once without reloading
		// anything.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refreshView.onRefreshComplete();
			}
		});

		// The contents tab opens on every view creation, and any restored tab fragments are hidden
		// first.
		selectTab(UserFragmentNew.TAB_CONTENTS);
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_contents:
			if (currentTab != UserFragmentNew.TAB_CONTENTS) {
				selectTab(UserFragmentNew.TAB_CONTENTS);
				mToast.setText("内容");
				mToast.show();
			}
			break;
		case R.id.user_tags:
			if (currentTab != UserFragmentNew.TAB_TAGS) {
				selectTab(UserFragmentNew.TAB_TAGS);
				mToast.setText("标签");
				mToast.show();
			}
			break;
		case R.id.user_favors:
			if (currentTab != UserFragmentNew.TAB_FAVORS) {
				selectTab(UserFragmentNew.TAB_FAVORS);
				mToast.setText("收藏");
				mToast.show();
			}
			break;
		}
	}

	private void selectTab(int tabType) {
		currentTab = tabType;
		// Colors are reset before the chosen tab is highlighted, and fragments are hidden before
		// the chosen one is shown. Together these leave exactly one tab highlighted and one
		// fragment visible.
		resetTabColors();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);
		switch (tabType) {
		// 切换到content的tab
		case TAB_CONTENTS:
			contentsTab.setTextColor(mResources.getColor(R.color.user_tab_checked));
			// The fragment is created and added under its tag on first selection. After that, the
			// same instance is shown again.
			if (contentsFragment == null) {
				contentsFragment = new UserContentsFragment();
				transaction.add(R.id.fl_user_list, contentsFragment, "user_contents");
			} else {
				transaction.show(contentsFragment);
			}
			break;
		// 切换到tags的tab
		case TAB_TAGS:
			tagsTab.setTextColor(mResources.getColor(R.color.user_tab_checked));
			if (tagsFragment == null) {
				tagsFragment = new UserTagsFragment();
				transaction.add(R.id.fl_user_list, tagsFragment, "user_tags");
			} else {
				transaction.show(tagsFragment);
			}
			break;
		// 切换到favors的tab
		case TAB_FAVORS:
			favorsTab.setTextColor(mResources.getColor(R.color.user_tab_checked));
			if (favorsFragment == null) {
				favorsFragment = new UserFavorsFragment();
				transaction.add(R.id.fl_user_list, favorsFragment, "user_favors");
			} else {
				transaction.show(favorsFragment);
			}
			break;
		}
		// As FragmentTransaction defines, commit schedules the transaction to run later rather
		// than at once.
		transaction.commit();
	}

	private void resetTabColors() {
		contentsTab.setTextColor(mResources.getColor(R.color.user_tab_unchecked));
		tagsTab.setTextColor(mResources.getColor(R.color.user_tab_unchecked));
		favorsTab.setTextColor(mResources.getColor(R.color.user_tab_unchecked));
	}

	private void hideAllFragments(FragmentTransaction transaction) {
		if (contentsFragment != null) {
			transaction.hide(contentsFragment);
		}
		if (tagsFragment != null) {
			transaction.hide(tagsFragment);
		}
		if (favorsFragment != null) {
			transaction.hide(favorsFragment);
		}
	}

}
