/*
 * Lets the user view and record one day's weight and waistline for a topic. onCreate reads the
 * extras, makes today the selected date, binds the views and loads today's record through
 * loadDate. The previous, next and today controls move selectedDate and reload it. loadDate and
 * submitRecordWeight send requests through mTopicBiz. Replies arrive as EventBus events while the
 * activity is registered between onStart and onStop, and are handed after 200 ms to result tasks
 * in another package, which reach the views through the static accessors. A guest account
 * ("string_default") skips the query and is sent to registration on save.
 */
package com.melverio.android.rourou.ui.view.topic;

import com.melverio.android.rourou.biz.TopicBiz;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.TopicBiz.QueryRecordWeightForeEvent;
import com.melverio.android.rourou.biz.TopicBiz.SaveRecordWeightForeEvent;
import com.melverio.android.rourou.biz.type.request.QueryRecordWeightRequest;
import com.melverio.android.rourou.biz.type.request.SaveRecordWeightRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.ui.widget.Reload.ReloadListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;

import unnamed.QueryRecordWeightRetryTask;
import unnamed.SaveRecordWeightRetryTask;
import unnamed.QueryRecordWeightResultTask;
import unnamed.SaveRecordWeightResultTask;

/**
 * 记录体重
 */
public class RecordWeightActivity extends TopicContentActivity implements View.OnClickListener,
		View.OnFocusChangeListener, Reload.ReloadListener {

	public static final String TAG = "RecordWeightActivity";

	/**
	 * Shown as hints in empty fields; String.valueOf on a float gives "68.0" and "72.0", not "68"
	 * and "72".
	 */
	public static final float DEFAULT_WEIGHT = 68;
	public static final float DEFAULT_WAISTLINE = 72;

	/**
	 * Bounds are inclusive: submitRecordWeight rejects only values strictly below MIN or above
	 * MAX, so 30 and 200 are accepted.
	 */
	public static final float MIN_WEIGHT = 30;
	public static final float MAX_WEIGHT = 200;

	public static final float MIN_WAISTLINE = 20;
	public static final float MAX_WAISTLINE = 200;


	/**
	 * Today's date in the "yyyy-MM-dd" form that modDays and isThisYear are given. It is refreshed
	 * in onResume, so a day change while paused is seen by the later today comparisons.
	 */
	private String todayDate;
	/**
	 * The date now on screen; it is sent with both the query and the save request, and the day
	 * buttons step from it.
	 */
	private String selectedDate;

	private InputMethodManager inputMethodManager;

	private RelativeLayout rootLayout;

	private RelativeLayout dateContainer;
	private RelativeLayout contentLayout;

	private TextView dateTextView;
	private TextView todayTextView;
	private ImageButton previousDayButton;
	private ImageButton nextDayButton;
	private EditText weightEditText;
	private EditText waistlineEditText;
	private Button saveButton;

	private Reload reload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_record_weight);

		// Order matters: initVariables must set todayDate before initViews, because initViews ends
		// by calling loadDate(todayDate).
		initExtraData();
		initVariables();
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregister in onStop, so query and save replies posted while the activity is
		// stopped are not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

		// Guests always get the left action bar button; a logged-in user loses it only on a topic
		// that PreferenceUtils marks as their own.
		if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
			mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
		} else {
			if (PreferenceUtils.isMyTopic(RootApp.getContext(), mTopicId)) {
				mActionBar.ibtnLeft.setVisibility(View.GONE);
			} else {
				mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
			}
		}

		todayDate = TimeUtils.getCurDateText();
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();

	}

	@Override
	protected void initVariables() {
		super.initVariables();

		todayDate = TimeUtils.getCurDateText();
		selectedDate = todayDate;

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	@Override
	public void onReloadClick() {
		// The reload view repeats the query for the date already selected, not for today.
		loadDate(selectedDate);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_record_weigth_save:
				// Guests cannot save; they get a login notice and the register screen, flagged as
				// coming from the logged-out state.
				if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
					mToast.setText(mResources.getString(R.string.login_notice));
					mToast.show();

					Intent registerIntent = new Intent();
					registerIntent.setClass(this, RegisterActivity.class);
					registerIntent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
					startActivity(registerIntent);
				} else {
					submitRecordWeight();
				}
				break;
			case R.id.ibtn_record_weigth_previous_day:
				try {
					// A date that fails to parse is only logged, and the selected date stays as it
					// was. No upper limit is checked here; loadDate hides the next-day button
					// while today is shown.
					String previousDay = TimeUtils.modDays(selectedDate, "yyyy-MM-dd", -1);
					loadDate(previousDay);
				} catch (ParseException e) {
					LogUtils.e(RootApp.getContext(), TAG, "时间转换异常", e);
				}
				break;
			case R.id.ibtn_record_weigth_next_day:
				try {
					String nextDay = TimeUtils.modDays(selectedDate, "yyyy-MM-dd", 1);
					loadDate(nextDay);
				} catch (ParseException e) {
					LogUtils.e(RootApp.getContext(), TAG, "时间转换异常", e);
				}
				break;
			case R.id.tv_record_weigth_today:
				// Tapping today while today is already shown does nothing, so no extra query is
				// sent.
				if (!selectedDate.equals(todayDate)) {
					loadDate(todayDate);
				}
				break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
			case R.id.et_record_weigth_weight:
				if (hasFocus) {
					// The hint is cleared while the field has focus and restored when it loses
					// focus, so the default value only shows in an empty field that is not being
					// edited.
					weightEditText.setHint("");
					inputMethodManager.showSoftInput(weightEditText, 0);
				} else {
					SpannableString spannableString = new SpannableString(String.valueOf(DEFAULT_WEIGHT));
					// Second argument true means the 20 is in dip, the same size as the initial
					// hints built in initViews.
					AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
					spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					weightEditText.setHint(new SpannedString(spannableString));
				}
				break;
			case R.id.et_record_weigth_waistline:
				if (hasFocus) {
					waistlineEditText.setHint("");
					inputMethodManager.showSoftInput(waistlineEditText, 0);
				} else {
					SpannableString spannableString = new SpannableString(String.valueOf(DEFAULT_WAISTLINE));
					AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
					spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					waistlineEditText.setHint(new SpannedString(spannableString));
				}
				break;
		}
	}

	private void loadDate(String date) {
		// Moving focus to the root layout takes it from both edit texts, which fires onFocusChange
		// and restores their hints before the new date loads.
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.requestFocus();

		selectedDate = date;

		// On today the date text and the next-day button are hidden and "today" turns red. On any
		// other date both show, the content block is centred horizontally and "today" turns grey.
		if (selectedDate.equals(todayDate)) {
			dateTextView.setVisibility(View.GONE);
			nextDayButton.setVisibility(View.GONE);
			dateContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			todayTextView.setTextColor(mResources.getColor(R.color.main_red));
		} else {
			dateTextView.setVisibility(View.VISIBLE);
			nextDayButton.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			dateContainer.setGravity(Gravity.NO_GRAVITY);
			contentLayout.setLayoutParams(layoutParams);
			todayTextView.setTextColor(mResources.getColor(R.color.sub_color_light_gray));
		}

		try {
			// A date in the current year drops the year (MM月dd日); other dates keep it
			// (yyyy年MM月dd日). A parse failure is logged and the old label stays.
			if (TimeUtils.isThisYear(selectedDate, "yyyy-MM-dd")) {
				dateTextView.setText(TimeUtils.format(selectedDate, "yyyy-MM-dd", "MM月dd日"));
			} else {
				dateTextView.setText(TimeUtils.format(selectedDate, "yyyy-MM-dd", "yyyy年MM月dd日"));
			}
		} catch (ParseException e) {
			LogUtils.e(RootApp.getContext(), TAG, "时间转换异常", e);
		}

		// Guests have no record to fetch, so the content is shown at once without a query or
		// loading dialog.
		if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
			reload.setVisibility(View.GONE);
			rootLayout.setVisibility(View.VISIBLE);
		} else {
			mLoadingDialog.setMessage(mResources.getString(R.string.loading_dialog_msg));
			mLoadingDialog.show();

			reload.setVisibility(View.GONE);

			QueryRecordWeightRequest request = new QueryRecordWeightRequest();
			request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
			request.setDate(selectedDate);

			try {
				mTopicBiz.queryRecordWeight(request);
			} catch (ParamException e) {
				LogUtils.e(this, TAG, e.getMessage(), e);
				// When the request is rejected as a ParamException, a retry task is posted 200 ms
				// later instead of showing an error.
				mHandler.postDelayed(new QueryRecordWeightRetryTask(RecordWeightActivity.this), 200);
			}
		}
	}

	private void submitRecordWeight() {
		String weightStr = weightEditText.getText().toString().trim();
		String waistLineStr = waistlineEditText.getText().toString().trim();

		// The button is disabled to block repeat taps. Every early return below re-enables it;
		// after a request is sent it stays disabled.
		saveButton.setEnabled(false);

		// At least one of the two fields must be filled; both empty gives the weight-empty notice.
		if (TextUtils.isEmpty(weightStr) && TextUtils.isEmpty(waistLineStr)) {
			mToast.setText(mResources.getString(R.string.record_weight_weight_empty_notice));
			mToast.show();
			saveButton.setEnabled(true);
			return;
		}

		// An empty field stays 0. It then skips its minimum check, which needs text, and passes
		// its maximum check. For example, weight "" and waistline "75" sends weight 0 and
		// waistline 750.
		float weight = 0;
		float waistLine = 0;
		try {
			if (!TextUtils.isEmpty(weightStr)) {
				weight = Float.valueOf(weightStr);
			}
			if (!TextUtils.isEmpty(waistLineStr)) {
				waistLine = Float.valueOf(waistLineStr);
			}
		} catch (NumberFormatException e) {
			saveButton.setEnabled(true);
			return;
		}

		// For example, "25" gives the too-small notice and "250" the too-large one; a waistline is
		// checked only after the weight passes.
		if (!TextUtils.isEmpty(weightStr) && weight < MIN_WEIGHT) {
			mToast.setText(mResources.getString(R.string.record_weight_weight_small_notice));
			mToast.show();
			saveButton.setEnabled(true);
			return;
		} else if (weight > MAX_WEIGHT) {
			mToast.setText(mResources.getString(R.string.record_weight_weight_large_notice));
			mToast.show();
			saveButton.setEnabled(true);
			return;
		}

		if (!TextUtils.isEmpty(waistLineStr) && waistLine < MIN_WAISTLINE) {
			mToast.setText(mResources.getString(R.string.record_weight_waistline_small_notice));
			mToast.show();
			saveButton.setEnabled(true);
			return;
		} else if (waistLine > MAX_WAISTLINE) {
			mToast.setText(mResources.getString(R.string.record_weight_waistline_large_notice));
			mToast.show();
			saveButton.setEnabled(true);
			return;
		}

		SaveRecordWeightRequest request = new SaveRecordWeightRequest();
		request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
		request.setDate(selectedDate);
		request.setWeight(weight);
		// The waistline is sent as whole tenths, and the cast truncates: 72.5 becomes 725, and
		// 72.56 becomes 725.
		request.setWaistline((int) (10 * waistLine));

		try {
			// The dialog is shown before the request, so the result task can close it once the
			// reply event is handled.
			mLoadingDialog.show();
			mLoadingDialog.setMessage(mResources.getString(R.string.submitting));
			mTopicBiz.saveRecordWeight(request);
		} catch (ParamException e) {
			saveButton.setEnabled(true);
			// The button is re-enabled here, and a retry task is posted 200 ms later.
			mHandler.postDelayed(new SaveRecordWeightRetryTask(RecordWeightActivity.this), 200);
		}
	}

	private void initViews() {
		mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
		rootLayout = (RelativeLayout) findViewById(R.id.layout_content);
		dateContainer = (RelativeLayout) findViewById(R.id.layout_record_weigth_date);
		contentLayout = (RelativeLayout) findViewById(R.id.layout_record_weigth_content);
		dateTextView = (TextView) findViewById(R.id.tv_record_weight_date);
		todayTextView = (TextView) findViewById(R.id.tv_record_weigth_today);
		previousDayButton = (ImageButton) findViewById(R.id.ibtn_record_weigth_previous_day);
		nextDayButton = (ImageButton) findViewById(R.id.ibtn_record_weigth_next_day);
		weightEditText = (EditText) findViewById(R.id.et_record_weigth_weight);
		waistlineEditText = (EditText) findViewById(R.id.et_record_weigth_waistline);
		saveButton = (Button) findViewById(R.id.btn_record_weigth_save);
		reload = (Reload) findViewById(R.id.reload);

		// An empty or missing topic title falls back to the default title.
		mActionBar.setTitle(TextUtils.isEmpty(mTopicTitle) ? getString(R.string.default_title) : mTopicTitle);


		mActionBar.setActionBarListener(this);
		reload.setReloadListener(this);

		SpannableString spannableWeight = new SpannableString(String.valueOf(DEFAULT_WEIGHT));
		SpannableString spannableWaistline = new SpannableString(String.valueOf(DEFAULT_WAISTLINE));
		// One span instance is shared by both hint strings; both use 20 dip.
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
		spannableWeight.setSpan(span, 0, spannableWeight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableWaistline.setSpan(span, 0, spannableWaistline.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		weightEditText.setHint(new SpannedString(spannableWeight));
		waistlineEditText.setHint(new SpannedString(spannableWaistline));
		weightEditText.setOnFocusChangeListener(this);
		waistlineEditText.setOnFocusChangeListener(this);

		previousDayButton.setOnClickListener(this);
		nextDayButton.setOnClickListener(this);
		todayTextView.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// The first query runs here, after every listener is attached.
		loadDate(todayDate);
	}

	//-----------------事件响应方法-----------------//
	public void onEventMainThread(TopicBiz.QueryRecordWeightForeEvent event) {
		// Each reply is handled 200 ms later by a separate task that holds this activity.
		mHandler.postDelayed(new QueryRecordWeightResultTask(RecordWeightActivity.this, event), 200);
	}

	public void onEventMainThread(TopicBiz.SaveRecordWeightForeEvent event) {
		mHandler.postDelayed(new SaveRecordWeightResultTask(RecordWeightActivity.this, event), 200);
	}

	// Accessors for the unnamed package (the query/save result and retry tasks)
	public static EditText getWeightEditText(RecordWeightActivity activity) {
		return activity.weightEditText;
	}

	public static EditText getWaistlineEditText(RecordWeightActivity activity) {
		return activity.waistlineEditText;
	}

	public static Button getSaveButton(RecordWeightActivity activity) {
		return activity.saveButton;
	}

	public static Reload getReload(RecordWeightActivity activity) {
		return activity.reload;
	}

	public static RelativeLayout getRootLayout(RecordWeightActivity activity) {
		return activity.rootLayout;
	}
}
