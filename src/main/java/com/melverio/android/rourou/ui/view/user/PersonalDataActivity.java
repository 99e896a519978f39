/*
 * Lets the user edit sex, age, height, current weight and target weight, each through its own
 * picker screen. initVariables loads the stored values into paired initial and working fields, and
 * initViews shows them. onClick starts the matching picker with a request code from 0 to 4.
 * onActivityResult writes the returned value to its view and to preferences, and calls
 * savePersonalData when the value differs from the one loaded at start. The save result arrives as
 * a SaveUserInfoForeEvent through EventBus, which shows a toast and closes the screen on success.
 */
package com.melverio.android.rourou.ui.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.UserInfoBiz.SaveUserInfoForeEvent;
import com.melverio.android.rourou.biz.type.request.SaveUserInfoRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.login.InitAgeActivity;
import com.melverio.android.rourou.ui.view.login.InitGenderActivity;
import com.melverio.android.rourou.ui.view.login.InitHeightActivity;
import com.melverio.android.rourou.ui.view.login.InitTargetWeightActivity;
import com.melverio.android.rourou.ui.view.login.InitWeightActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class PersonalDataActivity extends AbsBaseFragmentActivity implements View.OnClickListener, ActionBarSecondary.ActionBarSecondaryListener {

	// 当前页面id
	private static final String TAG = PersonalDataActivity.class.getSimpleName();

	/**
	 * These hold the values as loaded in initVariables and are never reassigned afterwards. Every
	 * later comparison in onActivityResult is against the value at screen start.
	 */
	private int initialSex;
	private int initialAge;
	private int initialHeight;
	private int initialWeight;
	private int initialTargetWeight;

	// 性别
	private int sex;
	// 年龄
	private int age;
	// 身高
	private int height;
	// 当前体重
	private int currentWeight;
	// 目标体重
	private int targetWeight;

	private TextView sexView;
	private TextView ageView;
	private TextView heightView;
	private TextView weightView;
	private TextView targetWeightView;

	private UserInfoBiz userInfoBiz;

	public static void actionStart(Activity activity) {
		activity.startActivity(new Intent(activity, PersonalDataActivity.class));
	}

	public static void actionStartResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, PersonalDataActivity.class), requestCode);
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_personal_data;
	}

	@Override
	protected void initExtraData() {
	}

	@Override
	protected void initVariables() {

		// Sex, height and both weights are read once here. Weights are stored as floats and cast
		// to int, so a stored 65.7 becomes 65.
		initialSex = sex = PreferenceUtils.getInt(mApplicationContext, "sex", false);

		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// The stored "year" is a birth year, so age is the current year minus it. For example, a
		// stored value of current year minus 30 gives 30.
		int birthYear = PreferenceUtils.getInt(mApplicationContext, "year", false);
		initialAge = age = currentYear - birthYear;

		initialHeight = height = PreferenceUtils.getInt(mApplicationContext, "height", false);
		initialWeight = currentWeight = (int) PreferenceUtils.getFloat(mApplicationContext, "current_weight", false);
		initialTargetWeight = targetWeight = (int) PreferenceUtils.getFloat(mApplicationContext, "target_weight", false);

		userInfoBiz = UserInfoBiz.getInstance(mApplicationContext);
	}

	@Override
	protected void initViews() {
		((RelativeLayout) findViewById(R.id.rl_gender)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_age)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_height)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_weight)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_target_weight)).setOnClickListener(this);

		sexView = (TextView) findViewById(R.id.tv_gender);
		ageView = (TextView) findViewById(R.id.tv_age);
		heightView = (TextView) findViewById(R.id.tv_height);
		weightView = (TextView) findViewById(R.id.tv_weight);
		targetWeightView = (TextView) findViewById(R.id.tv_target_weight);
		((ActionBarSecondary) findViewById(R.id.action_bar)).setActionBarListener(this);

		// A sex of 2 shows as woman and any other value as man; onActivityResult uses the same
		// rule.
		sexView.setText(initialSex == 2 ? R.string.woman : R.string.man);
		ageView.setText(mResources.getString(R.string.personal_age, initialAge));
		heightView.setText(mResources.getString(R.string.personal_height, initialHeight));
		weightView.setText(mResources.getString(R.string.personal_weight, initialWeight));
		targetWeightView.setText(mResources.getString(R.string.personal_weight, initialTargetWeight));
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered from onCreate to onDestroy, so a save result posted while the screen is
		// stopped is still delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// These request codes must match the cases in onActivityResult: 0 sex, 1 age, 2 height, 3
		// weight, 4 target weight.
		switch (view.getId()) {
		case R.id.rl_gender:
			MobclickAgent.onEvent(mApplicationContext, "changeUserSex");
			InitGenderActivity.actionStartResult(this, 0, false);
			break;
		case R.id.rl_age:
			MobclickAgent.onEvent(mApplicationContext, "changeUserAge");
			InitAgeActivity.actionStartResult(this, 1, false);
			break;
		case R.id.rl_height:
			MobclickAgent.onEvent(mApplicationContext, "changeUserHei");
			InitHeightActivity.actionStartResult(this, 2, false);
			break;
		case R.id.rl_weight:
			MobclickAgent.onEvent(mApplicationContext, "changeUserWei");
			InitWeightActivity.actionStartResult(this, 3, false);
			break;
		case R.id.rl_target_weight:
			MobclickAgent.onEvent(mApplicationContext, "changeUserTWei");
			InitTargetWeightActivity.actionStartResult(this, 4, false);
			break;
		}
	}

	public void savePersonalData() {
		// Both refresh flags are set before the request is built, so they stay set even when
		// saveUserInfo throws ParamException.
		PreferenceUtils.setBoolean(mApplicationContext, "is_bmi_need_refresh", true, false);
		PreferenceUtils.setBoolean(mApplicationContext, "is_user_info_need_refresh", true, false);

		SaveUserInfoRequest request = new SaveUserInfoRequest();
		request.setToken(PreferenceUtils.getToken(mApplicationContext));
		// All five fields are sent on every save, not only the one that changed, so the working
		// fields must already hold the other current values.
		request.setSex(sex);
		request.setHeight(height);
		request.setCurrentWeight(currentWeight);
		request.setTargetWeight(targetWeight);
		// 出生年 = 现在的年 - 年龄
		request.setYear(Calendar.getInstance().get(Calendar.YEAR) - age);
		// Month, day and area are always sent as 1. The year on the line above follows the same
		// birth-year rule as the stored preference.
		request.setMonth(1);
		request.setDay(1);
		request.setArea(1);

		// Success and failure are handled in onEventMainThread. Only a ParamException thrown by
		// this call is handled here, by logging it and dismissing the loading dialog.
		try {
			userInfoBiz.saveUserInfo(request);
		} catch (ParamException e) {
			LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
			mLoadingDialog.dismiss();
		}
	}

	// 保存信息的响应事件
	public void onEventMainThread(final UserInfoBiz.SaveUserInfoForeEvent event) {
		// 延时500毫秒后处理保存结果
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// EventBus calls onEventMainThread on the main thread by its naming rule, so this
				// Runnable also runs there. The loading dialog is dismissed for every event type
				// before the switch. Only EVENT_SAVE_USER_INFO_OK finishes the activity; the
				// network and error cases leave the screen open with a toast.
				mLoadingDialog.dismiss();
				switch (event.eventType) {
				case UserInfoBiz.SaveUserInfoForeEvent.EVENT_SAVE_USER_INFO_OK:
					mToast.setText(mResources.getString(R.string.toast_save_user_success));
					mToast.show();
					finish();
					break;
				case UserInfoBiz.SaveUserInfoForeEvent.EVENT_SAVE_USER_INFO_NETWORK_EXCEPTION:
					mToast.setText(mResources.getString(R.string.exception_network_toast));
					mToast.show();
					break;
				case UserInfoBiz.SaveUserInfoForeEvent.EVENT_SAVE_USER_INFO_ERROR:
					mToast.setText(mResources.getString(R.string.failed_to_save_user_msg));
					mToast.show();
					break;
				}
			}

		}, 500L);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A pick is applied only when an Intent comes back and resultCode equals RESULT_CANCELED.
		// Each case reads its own extra, updates the view and the preference at once, then saves
		// only if the value differs from the one loaded at start.
		if (data != null && resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				// getExtras() is dereferenced directly, so the returned Intent must carry extras.
				sex = data.getExtras().getInt("com.melverio.android.rourou.extra.SAX");
				sexView.setText(sex == 2 ? R.string.woman : R.string.man);
				PreferenceUtils.setInt(mApplicationContext, "sex", sex, false);
				if (sex != initialSex) {
					savePersonalData();
				}
				break;
			case 1:
				age = data.getExtras().getInt("com.melverio.android.rourou.extra.AGE");
				ageView.setText(mResources.getString(R.string.personal_age, age));
				// Age is stored back as a birth year, the inverse of initVariables: an age of 30
				// in year Y is saved as Y - 30.
				PreferenceUtils.setInt(mApplicationContext, "year", Calendar.getInstance().get(Calendar.YEAR) - age, false);
				if (age != initialAge) {
					savePersonalData();
				}
				break;
			case 2:
				height = data.getExtras().getInt("com.melverio.android.rourou.extra.HEIGHT");
				heightView.setText(mResources.getString(R.string.personal_height, height));
				PreferenceUtils.setInt(RootApp.getContext(), "height", height, false);
				if (height != initialHeight) {
					savePersonalData();
				}
				break;
			case 3:
				currentWeight = data.getExtras().getInt("com.melverio.android.rourou.extra.WEIGHT");
				weightView.setText(mResources.getString(R.string.personal_weight, currentWeight));
				// Weights come back as ints and are stored as floats, matching the float reads in
				// initVariables.
				PreferenceUtils.setFloat(RootApp.getContext(), "current_weight", currentWeight, false);
				if (currentWeight != initialWeight) {
					savePersonalData();
				}
				break;
			case 4:
				targetWeight = data.getExtras().getInt("com.melverio.android.rourou.extra.TARGET_WEIGHT");
				targetWeightView.setText(mResources.getString(R.string.personal_weight, targetWeight));
				PreferenceUtils.setFloat(RootApp.getContext(), "target_weight", targetWeight, false);
				if (targetWeight != initialTargetWeight) {
					savePersonalData();
				}
				break;
			}
		}
	}

}
