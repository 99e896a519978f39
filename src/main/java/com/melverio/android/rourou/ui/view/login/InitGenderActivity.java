/*
 * Lets the user choose a sex by tapping one of two icons, held as 1 or 2 in the sex field. The
 * register flag read from the Intent in initExtraData has two effects: it fixes the starting value
 * at 2 or loads it from the stored "sex" preference, and it picks the label of the next button.
 * initViews marks the icon that matches sex and hands taps to separate listener classes. Those
 * classes read and change the private state through the static accessors and setSex.
 */
package com.melverio.android.rourou.ui.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.util.PreferenceUtils;

import unnamed.InitGenderFemaleClickListener;
import unnamed.InitGenderMaleClickListener;
import unnamed.InitGenderNextClickListener;

/**
 * 类说明：设置性别
 * 
 */
public class InitGenderActivity extends AbsBaseFragmentActivity implements ActionBarSecondaryListener{

	public static final String TAG = InitGenderActivity.class.getSimpleName();

	private ImageView maleView;
	private ImageView femaleView;
	private TextView nextButton;

	private int sex; // 1是男,2是女
	private boolean register = false;

	// 供监听器类访问
	public static int setSex(InitGenderActivity activity, int sex) {
		activity.sex = sex;
		return sex;
	}

	public static boolean isRegister(InitGenderActivity activity) {
		return activity.register;
	}

	public static Context getAppContext(InitGenderActivity activity) {
		return activity.mApplicationContext;
	}

	public static int getSex(InitGenderActivity activity) {
		return activity.sex;
	}

	public static ImageView getMaleView(InitGenderActivity activity) {
		return activity.maleView;
	}

	public static ImageView getFemaleView(InitGenderActivity activity) {
		return activity.femaleView;
	}

	public static void actionStart(Activity activity) {
		
		Intent intent = new Intent(activity, InitGenderActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Passing the flag in the Intent is the only way register becomes true; the one-argument
	 * overload leaves it false.
	 */
	public static void actionStart(Activity activity, boolean isRegister) {
		
		Intent intent = new Intent(activity, InitGenderActivity.class);
		intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", isRegister);
		activity.startActivity(intent);
	}
	
	public static void actionStartResult(Activity activity, int requestCode, boolean isRegister) {
		
		Intent intent = new Intent(activity, InitGenderActivity.class);
		intent.putExtra("com.melverio.android.rourou.extra.ISREGISTER", isRegister);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_init_gender;
	}

	@Override
	protected void initExtraData() {
		
		Bundle extras = getIntent().getExtras();
		// A null bundle short-circuits to false, and Bundle.getBoolean gives false when the key is
		// missing.
		register = extras != null && extras.getBoolean("com.melverio.android.rourou.extra.ISREGISTER");
	}

	@Override
	protected void initVariables() {
		
		if(register) {
			sex = 2;
		} else {
			// A stored value of -9999999 falls back to 2. Any other stored number is kept as is
			// here and is only normalized in initViews.
			sex = PreferenceUtils.getInt(mApplicationContext, "sex", false);
			if(sex == -9999999) {
				sex = 2;
			}
		}
	}

	@Override
	protected void initViews() {
		
		// 下一步
		nextButton = (TextView) findViewById(R.id.tv_next);
		if(register) {
			nextButton.setText(R.string.next);
		} else {
			nextButton.setText(R.string.finish);
		}
		
		nextButton.setOnClickListener(new InitGenderNextClickListener(this));
		
		ActionBarSecondary actionBarSecondary = (ActionBarSecondary) findViewById(R.id.abs_init);
		actionBarSecondary.setActionBarListener(this);
		
		// 性别选择时的图标
		maleView = (ImageView) findViewById(R.id.iv_male);
		femaleView = (ImageView) findViewById(R.id.iv_female);
		// Only 1 marks the male icon. Every other value, such as 0 or 3, shows female as chosen
		// and forces sex to 2, so sex leaves this method as 1 or 2.
		if (sex == 1) {
			maleView.setImageResource(R.drawable.unchecked_icon_1);
			femaleView.setImageResource(R.drawable.checked_icon_2);
		} else {
			maleView.setImageResource(R.drawable.unchecked_icon_2);
			femaleView.setImageResource(R.drawable.checked_icon_1);
			sex = 2;
		}
		// The listeners are attached after that normalization, so the first tap starts from a sex
		// of 1 or 2.
		maleView.setOnClickListener(new InitGenderMaleClickListener(this));
		femaleView.setOnClickListener(new InitGenderFemaleClickListener(this));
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
	public void onRightTextClick(View view) {
		
	}

	@Override
	public void onRightImgClick(View view) {
		
	}
}
