/*
 * Shows a swipeable guide of seven full-image pages with a circle page indicator and a close
 * button. onCreate builds the page fragments and the adapter straight away. The views are bound
 * 100 ms later through mHandler, so closeButton, viewPager and indicator stay null until that
 * posted task runs. The static accessors give the close-click and page-change listener classes,
 * which are handed this activity, its fragments, close button and guideShown flag. Analytics page
 * timing starts in onResume and ends in onPause under TAG.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.adapter.GuideAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloseClickListener;
import unnamed.GuidePageChangeListener;

public class NewComerGuideDialogActivity extends BaseFragmentActivity {

	/**
	 * Simple class name, used as the analytics page name.
	 */
	public static final String TAG = NewComerGuideDialogActivity.class
			.getSimpleName();

	private ViewPager viewPager;

	private CirclePageIndicator indicator;

	private GuideAdapter adapter;

	private List<Fragment> fragments;

	private ImageView closeButton;

	private boolean guideShown = false;

	// 供监听器类访问
	public static List<Fragment> getFragments(NewComerGuideDialogActivity activity) {
		return activity.fragments;
	}

	public static ImageView getCloseButton(NewComerGuideDialogActivity activity) {
		return activity.closeButton;
	}

	public static void setGuideShown(NewComerGuideDialogActivity activity, boolean guideShown) {
		activity.guideShown = guideShown;
	}

	/**
	 * Starts the guide from any activity with an explicit intent that carries no extras.
	 */
	public static void actionStart(Activity activity) {
		activity.startActivity(new Intent(activity,
				NewComerGuideDialogActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_newcomer);

		initVariables();

		// initViews runs only after onCreate has returned, so a caller of getCloseButton before
		// then receives null.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initViews();
			}
		}, 100);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initVariables() {
		super.initVariables();

		// Order of this list is the page order handed to the adapter, one fragment per drawable.
		fragments = new ArrayList<Fragment>();

		fragments.add(NewComerGuideFragment
				.newInstance(R.drawable.guide_newcomer_1));
		fragments.add(NewComerGuideFragment
				.newInstance(R.drawable.guide_newcomer_2));
		fragments.add(NewComerGuideFragment
				.newInstance(R.drawable.guide_newcomer_3));
		fragments.add(NewComerGuideFragment
				.newInstance(R.drawable.guide_newcomer_4));
		fragments.add(NewComerGuideFragment
				.newInstance(R.drawable.guide_newcomer_5));
		fragments.add(NewComerGuideFragment
				.newInstance(R.drawable.guide_newcomer_6));
		fragments.add(NewComerGuideFragment
				.newInstance(R.drawable.guide_newcomer_7));

		// Built here rather than in initViews, so the adapter and its fragments exist before any
		// view is bound.
		adapter = new GuideAdapter(getSupportFragmentManager(), fragments);
	}

	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.close_button);
		closeButton.setOnClickListener(new CloseClickListener(this));

		viewPager = (ViewPager) findViewById(R.id.gallery_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);

		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		// Starts the indicator on the first page, index 0.
		indicator.setCurrentItem(0);

		// GuidePageChangeListener gets this activity so it can reach the fragments and flag
		// through the static accessors.
		viewPager
		.addOnPageChangeListener(new GuidePageChangeListener(this));
	}
}
