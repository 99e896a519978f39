/*
 * Lets the user pick an age in years on a scrolling ruler and shows the value as text. The static
 * starters open the screen with or without a register flag in the Intent. initExtraData reads that
 * flag; initVariables then uses it to choose the starting age and computes the pixel scale;
 * initViews wires the button, the action bar and the ruler. Each ruler scroll rewrites age and its
 * label. Separate listener and Runnable classes read age, scale, the ruler and the flag through
 * the static accessors, because those fields are private.
 */
package com.melverio.android.rourou.ui.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.login.RuleScrollView.RuleScrollViewListenner;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.util.DimenUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import java.util.Calendar;

import unnamed.InitAgeNextClickListener;
import unnamed.InitAgeRuleRunnable;

/**
 * 类说明：设置年龄
 * 
 */
public class InitAgeActivity extends AbsBaseFragmentActivity implements RuleScrollViewListenner,ActionBarSecondaryListener {

	public static final String TAG = InitAgeActivity.class.getSimpleName();

	private RuleScrollView ruleView;
	private TextView valueText;
	private TextView nextButton;

	/**
	 * Ruler pixels per one-year step, set once in initVariables and used as the divisor in
	 * onScrollChanged.
	 */
	private float scale;
	private int age;
	private boolean register;

	// 供监听器和Runnable类访问
	public static boolean isRegister(InitAgeActivity activity) {
		return activity.register;
	}

	public static Context getAppContext(InitAgeActivity activity) {
		return activity.mApplicationContext;
	}

	public static int getAge(InitAgeActivity activity) {
		return activity.age;
	}

	public static float getScale(InitAgeActivity activity) {
		return activity.scale;
	}

	public static RuleScrollView getRuleView(InitAgeActivity activity) {
		return activity.ruleView;
	}
	
	/**
	 * Without the extra, initExtraData leaves register false, so this overload opens the
	 * non-register mode.
	 */
	public static void actionStart(Activity activity) {
		
		Intent intent = new Intent(activity, InitAgeActivity.class);
		activity.startActivity(intent);
	}
	
	public static void actionStart(Activity activity, boolean isRegister) {
		
		Intent intent = new Intent(activity, InitAgeActivity.class);
		intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", isRegister);
		activity.startActivity(intent);
	}
	
	public static void actionStartResult(Activity activity, int requestCode, boolean isRegister) {
		
		Intent intent = new Intent(activity, InitAgeActivity.class);
		intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", isRegister);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_init_age;
	}

	@Override
	protected void initExtraData() {
		
		Bundle extras = getIntent().getExtras();
		// A null bundle short-circuits to false, and Bundle.getBoolean also gives false when the
		// key is missing.
		register = extras != null && extras.getBoolean("com.melverio.android.rourou.extra.ISREGISTER");
	}

	@Override
	protected void initVariables() {
		
		// This reads register, so it relies on initExtraData having run first.
		if(register) {
			age = 20;
		} else {
			int year = PreferenceUtils.getInt(mApplicationContext, 
					"year", false);
			// A stored year equal to -9999999 is replaced by 1993, so age becomes the calendar's
			// current year minus 1993.
			if(year == -9999999) {
				year = 1993;
			}
			age = Calendar.getInstance().get(Calendar.YEAR) - year;
		}
		// If dp2px returns 3 for 1 dp, scale is 20 * 3 / 3 = 20 pixels per year.
		scale = 20.0F * DimenUtils.dp2px(this, 1.0F) / 3.0F;
	}

	@Override
	protected void initViews() {
		
		// 下一步
		nextButton = (TextView) findViewById(R.id.tv_next);
		if(register) {
			nextButton.setText(R.string.done);
		} else {
			nextButton.setText(R.string.finish);
		}
		nextButton.setOnClickListener(new InitAgeNextClickListener(this));
		
		ActionBarSecondary actionBarSecondary = (ActionBarSecondary) findViewById(R.id.abs_init);
		actionBarSecondary.setActionBarListener(this);
		
		// 初始化标尺
		ruleView = (RuleScrollView) findViewById(R.id.rsv_init);
		ruleView.setRuleScrollViewListenner(this);
		// post queues the Runnable on the view's message queue, so it runs after initViews
		// returns, by which point valueText below is already assigned.
		ruleView.post(new InitAgeRuleRunnable(this));
		
		// 年龄TextView
		valueText = (TextView) findViewById(R.id.tv_init_value);
		valueText.setText(mResources.getString(R.string.age, Integer.valueOf(age)));
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
	
	@Override
	public void onScrollChanged(RuleScrollView v, int l, int t, int oldl, int oldt) {
		
		// The vertical offset is divided by scale, rounded and shifted by 13. With scale 20, t =
		// 140 gives 7 + 13 = 20, and t = 0 gives 13.
		age = Math.round(t / scale) + 13;
		valueText.setText(mResources.getString(R.string.age, Integer.valueOf(age)));
	}

	@Override
	public void onRoundNumbers() {

	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onLeftImgClick(View view) {
		
	}

	@Override
	public void onRightTextClick(View view) {
		
	}

	@Override
	public void onRightImgClick(View view) {
	
	}

}
