/*
 * Shows the more-channels layout under a secondary action bar whose back button finishes the
 * activity, while its other buttons do nothing; resume and pause report the page to analytics
 * under TAG.
 */
package com.melverio.android.rourou.ui.view.channel;

import android.os.Bundle;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.umeng.analytics.MobclickAgent;

public class MoreChannelsActivity extends
		BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

	public static final String TAG = "MoreChannelsActivity";

	private ActionBarSecondary actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_channels);

		initVariables();
		initViews();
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

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// This activity is the bar's listener, so all four button callbacks below land here.
		actionBar = (ActionBarSecondary) findViewById(R.id.actionbar);
		actionBar.setActionBarListener(this);
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onRightImgClick(View view) {
		// Don't care
	}

	@Override
	public void onRightTextClick(View view) {
		// Don't care
	}

	@Override
	public void onLeftImgClick(View view) {
		// Don't care
	}

	@Override
	public void onBackClick(View view) {
		// The only action-bar callback with an effect; closePage calls finish, removing this
		// screen from the back stack.
		closePage();
	}

	/**
	 * 关闭当前页面
	 */
	private void closePage() {
		finish();
	}

}
