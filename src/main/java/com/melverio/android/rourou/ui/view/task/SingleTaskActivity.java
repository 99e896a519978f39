/*
 * Hosts a SingleTaskFragment in flyt_container beneath an action bar. Both the bar's back button
 * and the hardware back key finish the activity. Because of this, the back-stack entry added in
 * initViews is never popped by back.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;

public class SingleTaskActivity extends AbsBaseFragmentActivity implements
		ActionBarSecondary.ActionBarSecondaryListener {
	public static final String TAG = SingleTaskActivity.class.getSimpleName();

	private SingleTaskFragment mSingleTaskFragment;

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_single_task;
	}

	public static void actionStart(Activity activity) {
		Intent singleTaskIntent = new Intent(activity, SingleTaskActivity.class);
		activity.startActivity(singleTaskIntent);
	}

	@Override
	protected void initExtraData() {

	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews() {
		ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
		actionBar.setActionBarListener(this);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// The fragment is created once per activity instance and reused if initViews runs again.
		if (mSingleTaskFragment == null) {
			mSingleTaskFragment = SingleTaskFragment.newInstance();
		}
		fragmentTransaction.replace(R.id.flyt_container, mSingleTaskFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onLeftImgClick(View view) {

	}

	@Override
	public void onRightImgClick(View view) {

	}

	@Override
	public void onRightTextClick(View view) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and finishes the activity. Popping the single stacked replace
		// would otherwise leave the container empty with the activity still open.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backClick() {
		finish();
	}
	
}
