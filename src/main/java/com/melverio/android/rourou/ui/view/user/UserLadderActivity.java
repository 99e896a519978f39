/*
 * Hosts the ladder fragment from activity_user_ladder and handles its action bar itself. The back
 * key and the action bar back button both finish through goBack. The right text opens
 * UserArchiveActivity for a result, and when that returns RESULT_OK, the ladder fragment refreshes
 * its BMI view. Analytics page tracking uses TAG, whose value is GuideLadderActivity.
 */
package com.melverio.android.rourou.ui.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.guide.ArchiveFragment;
import com.melverio.android.rourou.ui.view.guide.LadderFragment;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.umeng.analytics.MobclickAgent;

public class UserLadderActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

	public static final String TAG = "GuideLadderActivity";
	private ActionBarSecondary actionBar;
	private LadderFragment ladderFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_ladder);
		initVariables();
		initActionBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * ActionBar点击监听
	 */
	@Override
	public void onBackClick(View view) {
		goBack();
	}

	@Override
	public void onLeftImgClick(View view) {
	}

	@Override
	public void onRightImgClick(View view) {
	}

	@Override
	public void onRightTextClick(View view) {
		// The archive screen is opened for a result so that an edit there can refresh the BMI view
		// here.
		Intent intent = new Intent();
		intent.setClass(UserLadderActivity.this, UserArchiveActivity.class);
		// REQUEST_ARCHIVE is the only request code handled in onActivityResult.
		startActivityForResult(intent, ArchiveFragment.REQUEST_ARCHIVE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the BMI view unchanged. This includes the default cancel
		// that UserArchiveActivity returns when its back key calls finish.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ArchiveFragment.REQUEST_ARCHIVE:
				ladderFragment.refreshBmiView();
				break;
			}
		}
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
		// This lookup needs the layout set by setContentView, which is why onCreate calls
		// initActionBar after it.
		ladderFragment = (LadderFragment) getSupportFragmentManager().findFragmentById(R.id.ladder);
		actionBar.setActionBarListener(this);
	}

	/**
	 * 返回
	 */
	private void goBack() {
		finish();
	}

}
