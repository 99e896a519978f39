/*
 * Lets the user pick a current weight on a scrolling ruler and shows it as text. The register flag
 * from the Intent, read in initExtraData, decides two things: whether the start value is 55 or
 * comes from the stored "current_weight" float, and which label the next button shows. initViews
 * wires the button, the action bar and the ruler, and posts a Runnable to the ruler. Each scroll
 * recomputes weight and refreshes the label. Separate listener and Runnable classes read weight,
 * scale, the ruler and the flag through the static accessors.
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

import unnamed.InitWeightNextClickListener;
import unnamed.InitWeightRuleRunnable;

/**
 * 类说明：设置体重
 */
public class InitWeightActivity extends AbsBaseFragmentActivity implements RuleScrollViewListenner,ActionBarSecondaryListener {

	public static final String TAG = InitWeightActivity.class.getSimpleName();

	private RuleScrollView ruleView;
	private TextView valueText;
	private TextView nextButton;

	/**
	 * Ruler pixels per one-unit step, shared by the scroll handler and, through getScale, by the
	 * helper classes.
	 */
	private float scale;
	/**
	 * Held as an int, so any fraction in the stored float is lost when it is loaded.
	 */
	private int weight;
	private boolean register;

	// 供监听器和Runnable类访问
	public static boolean isRegister(InitWeightActivity activity) {
		return activity.register;
	}

	public static Context getAppContext(InitWeightActivity activity) {
		return activity.mApplicationContext;
	}

	public static int getWeight(InitWeightActivity activity) {
		return activity.weight;
	}

	public static float getScale(InitWeightActivity activity) {
		return activity.scale;
	}

	public static RuleScrollView getRuleView(InitWeightActivity activity) {
		return activity.ruleView;
	}
	
	public static void actionStart(Activity activity) {
		
		Intent intent = new Intent(activity, InitWeightActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * The extra set here is the only path that makes register true.
	 */
	public static void actionStart(Activity activity, boolean isRegister) {
		
		Intent intent = new Intent(activity, InitWeightActivity.class);
		intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", isRegister);
		activity.startActivity(intent);
	}
	
	public static void actionStartResult(Activity activity, int requestCode, boolean isRegister) {
		
		Intent intent = new Intent(activity, InitWeightActivity.class);
		intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", isRegister);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_init_weight;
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
			weight = 55;
		} else {
			float value = PreferenceUtils.getFloat(mApplicationContext, "current_weight", false);
			// Only an exact float match with -0.999999F selects the default 55. Any other value is
			// truncated toward zero by the cast, so 61.9 becomes 61.
			if(value == -0.999999F) {
				weight = 55;
			} else {
				weight = (int) value;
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
			nextButton.setText(R.string.register_next);
		} else {
			nextButton.setText(R.string.finish);
		}
		nextButton.setOnClickListener(new InitWeightNextClickListener(this));
		
		ActionBarSecondary actionBarSecondary = (ActionBarSecondary) findViewById(R.id.abs_init);
		actionBarSecondary.setActionBarListener(this);
		
		// 初始化标尺
		ruleView = (RuleScrollView) findViewById(R.id.rsv_init);
		ruleView.setRuleScrollViewListenner(this);
		// The posted Runnable runs after initViews returns, once weight and valueText are set.
		ruleView.post(new InitWeightRuleRunnable(this));
		
		// 体重TextView
		valueText = (TextView) findViewById(R.id.tv_init_value);
		valueText.setText(mResources.getString(R.string.target_weight_value, Integer.valueOf(weight)));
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
		
		// The offset is divided by scale, rounded and shifted by 33. With scale 20, t = 440 gives
		// 22 + 33 = 55, the default, and t = 0 gives 33.
		weight = Math.round(t / scale) + 33;
		valueText.setText(mResources.getString(R.string.target_weight_value, Integer.valueOf(weight)));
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
