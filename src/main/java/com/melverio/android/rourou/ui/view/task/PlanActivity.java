/*
 * Hosts the plan screen with a secondary action bar and changes back navigation for users flagged
 * by the is_new_user preference. On such a user's first visit the back image is hidden once, and
 * the hardware back key opens MainActivity instead of taking the default path.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.PreferenceUtils;

import unnamed.PlanActionBarListener;

public class PlanActivity extends AbsBaseFragmentActivity {

	private ActionBarSecondary actionBar;

	@Override
	protected String getPageTag() {
		return null;
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_plan;
	}

	@Override
	protected void initVariables() {
		//empty
	}

	@Override
	protected void initViews() {
		actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
		actionBar.setActionBarListener(new PlanActionBarListener(this));

		// IS_HIDE_PLAN_BACK_BUTTON is set right after hiding, so the back image is hidden only on
		// a new user's first visit; later visits skip this branch.
		boolean isNewUser = PreferenceUtils.getBoolean(this, "is_new_user", false);
		boolean isHide = PreferenceUtils.getBoolean(this, Preferences.IS_HIDE_PLAN_BACK_BUTTON, false);
		if(isNewUser && !isHide) {
			actionBar.setShowBackImage(false);
			PreferenceUtils.setBoolean(this, Preferences.IS_HIDE_PLAN_BACK_BUTTON, true, false);
		}
	}

	@Override
	protected void initExtraData() {
		// empty
	}

	public static void actionStart(Activity activity) {
		Intent planIntent = new Intent(activity, PlanActivity.class);
		activity.startActivity(planIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isNewUser = PreferenceUtils.getBoolean(this, "is_new_user", false);

		// Returning false without calling super skips the base class's default back handling for
		// new users.
		if(keyCode == KeyEvent.KEYCODE_BACK && isNewUser) {
			MainActivity.actionStart(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
