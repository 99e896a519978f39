/*
 * Hosts the archive fragment found in activity_user_archive and hands it the action bar callbacks.
 * onCreate sets the layout before bindViews so both views can be found. The back key finishes the
 * activity. onResume and onPause report page start, page end and session time to analytics under
 * TAG.
 */
package com.melverio.android.rourou.ui.view.user;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.guide.ArchiveFragment;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.umeng.analytics.MobclickAgent;

public class UserArchiveActivity extends BaseFragmentActivity {

	public static final String TAG = "UserArchiveActivity";
	private ActionBarSecondary actionBar;

	private ArchiveFragment archiveFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_archive);
		initVariables();
		bindViews();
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
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void bindViews() {
		actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
		archiveFragment = (ArchiveFragment) getSupportFragmentManager().findFragmentById(R.id.archive);
		// The fragment, not this activity, receives the action bar clicks, so ArchiveFragment has
		// to implement ActionBarSecondaryListener.
		actionBar.setActionBarListener(archiveFragment);
	}

}
