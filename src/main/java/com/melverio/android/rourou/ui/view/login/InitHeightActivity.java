/*
 * Lets the user pick a height on a scrolling ruler and shows it as text. The register flag from
 * the Intent, read in initExtraData, decides two things: whether the start value is fixed at 158
 * or loaded from the stored "height" preference, and which label the next button shows. initViews
 * wires the button, the action bar and the ruler, then posts a Runnable to the ruler. Each scroll
 * recomputes height from the offset. Helper classes reach the private fields only through the
 * static accessors.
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

import unnamed.InitHeightNextClickListener;
import unnamed.InitHeightRuleRunnable;

/**
 * 类说明：设置身高
 * 
 */
public class InitHeightActivity extends AbsBaseFragmentActivity implements RuleScrollViewListenner,ActionBarSecondaryListener {

	public static final String TAG = InitHeightActivity.class.getSimpleName();
	
	private RuleScrollView ruleView;
	private TextView valueText;
	private TextView nextButton;

	/**
	 * Ruler pixels per one-unit step, used as the divisor that turns scroll offsets into heights.
	 */
	private float scale;
	private int height;
	private boolean register;

	// 供监听器和Runnable类访问
	public static boolean isRegister(InitHeightActivity activity) {
		return activity.register;
	}

	public static Context getAppContext(InitHeightActivity activity) {
		return activity.mApplicationContext;
	}

	public static int getHeight(InitHeightActivity activity) {
		return activity.height;
	}

	public static float getScale(InitHeightActivity activity) {
		return activity.scale;
	}

	public static RuleScrollView getRuleView(InitHeightActivity activity) {
		return activity.ruleView;
	}
	
	public static void actionStart(Activity activity) {
		
		Intent intent = new Intent(activity, InitHeightActivity.class);
		activity.startActivity(intent);
	}
	
	public static void actionStart(Activity activity, boolean isRegister) {
		
		Intent intent = new Intent(activity, InitHeightActivity.class);
		intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", isRegister);
		activity.startActivity(intent);
	}
	
	public static void actionStartResult(Activity activity, int requestCode, boolean isRegister) {
		
		Intent intent = new Intent(activity, InitHeightActivity.class);
		intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", isRegister);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_init_height;
	}

	@Override
	protected void initExtraData() {
		
		Bundle extras = getIntent().getExtras();
		// A null bundle short-circuits to false, and Bundle.getBoolean gives false for a missing
		// key.
		register = extras != null && extras.getBoolean("com.melverio.android.rourou.extra.ISREGISTER");
	}

	@Override
	protected void initVariables() {
		
		if(register) {
			height = 158;
		} else {
			height = PreferenceUtils.getInt(mApplicationContext, "height", false);
			// A stored value of -9999999 is replaced by the same 158 used in register mode.
			if(height == -9999999) {
				height = 158;
			}
		}
		// If dp2px returns 3 for 1 dp, scale is 20 * 3 / 3 = 20 pixels per unit.
		scale = 20.0F * DimenUtils.dp2px(this, 1.0F) / 3.0F;
	}

	@Override
	protected void initViews() {
		
		// 下一步
		nextButton = (TextView) findViewById(R.id.tv_next);
		if(register) {
			nextButton.setText(R.string.one_step);
		} else {
			nextButton.setText(R.string.finish);
		}
		nextButton.setOnClickListener(new InitHeightNextClickListener(this));
		
		ActionBarSecondary actionBarSecondary = (ActionBarSecondary) findViewById(R.id.abs_init);
		actionBarSecondary.setActionBarListener(this);
		
		// 初始化标尺
		ruleView = (RuleScrollView) findViewById(R.id.rsv_init);
		ruleView.setRuleScrollViewListenner(this);
		// The posted Runnable runs from the view's message queue after initViews returns, so
		// valueText and height are already set when it runs.
		ruleView.post(new InitHeightRuleRunnable(this));
		
		// 身高TextView
		valueText = (TextView) findViewById(R.id.tv_init_value);
		valueText.setText(mResources.getString(R.string.height_value, Integer.valueOf(height)));
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

	@Override
	public void onRoundNumbers() {

	}

	@Override
	public void onScrollChanged(RuleScrollView v, int l, int t, int oldl, int oldt) {

		// The offset is divided by scale, rounded and shifted by 133. With scale 20, t = 500 gives
		// 25 + 133 = 158, the default, and t = 0 gives 133.
		height = Math.round(t / scale) + 133;
		valueText.setText(mResources.getString(R.string.height_value, Integer.valueOf(height)));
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
