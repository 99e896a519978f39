/*
 * Resets a password in three steps shown one at a time on the same screen: phone number,
 * four-digit code, new password. Each step validates its field, shows the loading dialog and calls
 * AccountBiz, whose replies come back as EventBus events. Those events are received only between
 * onStart and onStop, and each is handled 500 ms later by a posted runnable. The phone number
 * accepted in the first step is kept in the phone field and reused for resend, verify and reset.
 * Back, from the key or the action bar, steps back one layout at a time and resets the 60-second
 * resend countdown shared with countdownRunnable.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.AccountBiz;
import com.melverio.android.rourou.biz.AccountBiz.ResetPasswordForeEvent;
import com.melverio.android.rourou.biz.AccountBiz.SendAuthCodeForeEvent;
import com.melverio.android.rourou.biz.AccountBiz.VerifyAuthCodeForeEvent;
import com.melverio.android.rourou.biz.type.request.ResetPasswordRequest;
import com.melverio.android.rourou.biz.type.request.SendAuthCodeRequest;
import com.melverio.android.rourou.biz.type.request.VerifyAuthCodeRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

import unnamed.CountdownRunnable;
import unnamed.VerifyAuthCodeEventRunnable;
import unnamed.ResetPasswordEventRunnable;
import unnamed.CodeTextWatcher;
import unnamed.SendAuthCodeRetryRunnable;
import unnamed.ResendAuthCodeRetryRunnable;
import unnamed.VerifyAuthCodeRetryRunnable;
import unnamed.ResetPasswordRetryRunnable;
import unnamed.ReturnToPhoneStepRunnable;
import unnamed.ShowCodeStepRunnable;
import unnamed.SendAuthCodeEventRunnable;

public class ResetPasswordActivity extends BaseFragmentActivity implements
		OnClickListener, OnEditorActionListener,
		ActionBarSecondaryListener {

	/**
	 * Serves as both the analytics page name and the log tag.
	 */
	public static final String TAG = "ForgetPasswordActivity";

	private AccountBiz accountBiz;

	private ActionBarSecondary actionBar;

	private RelativeLayout phoneLayout;

	private RelativeLayout codeLayout;

	private RelativeLayout passwordLayout;

	private EditText phoneEdit;

	private EditText codeEdit;

	private EditText passwordEdit;

	private Button sendCodeButton;

	private Button verifyButton;

	private Button resetButton;

	private Button resendButton;
	
	private TextView phoneTipText;

	/**
	 * Set only after sendAuthCode validates a number, so it is null until the first step passes;
	 * resend, verify and reset all send this value.
	 */
	private String phone;

	/**
	 * Created while the activity is constructed on the main thread, so every runnable posted here
	 * runs on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Seconds left before resend is allowed; set back to 60 whenever the countdown is restarted or
	 * abandoned.
	 */
	private int countdown;

	/**
	 * One shared instance, so removeCallbacks can cancel a pending tick before another is posted.
	 */
	private Runnable countdownRunnable = new CountdownRunnable(this);

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initVariables();
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Replies from AccountBiz that arrive while the activity is stopped are not delivered
		// here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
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

		countdown = 60;

		accountBiz = AccountBiz.getInstance(RootApp.getContext());

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		// All four buttons share this listener and are told apart by view id.
		switch (v.getId()) {
		case R.id.button_send_code:
			sendAuthCode();
			break;
		case R.id.button_verify:
			verifyAuthCode();
			break;
		case R.id.button_resend_code:
			resendAuthCode();
			break;
		case R.id.button_reset:
			resetPassword();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is always consumed so it moves to the previous step; goBack finishes the activity
		// only from the phone step.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			goBack();

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touching outside any view while an input has focus hides the soft keyboard, and the
		// event is still passed on.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentFocus() != null) {
			ImmUtils.hide(inputMethodManager, this);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Next on phone or code, or done on password, acts like that step's button. Returning true
		// for every action consumes it, so the keyboard never moves focus on its own.
		if (v.getId() == R.id.edit_text_phone
				&& actionId == EditorInfo.IME_ACTION_NEXT) {
			sendAuthCode();
		} else if (v.getId() == R.id.edit_text_code
				&& actionId == EditorInfo.IME_ACTION_NEXT) {
			verifyAuthCode();
		} else if (v.getId() == R.id.edit_text_password
				&& actionId == EditorInfo.IME_ACTION_DONE) {
			resetPassword();
		}
		return true;
	}

	@Override
	public void onLeftImgClick(View view) {
		
	}

	@Override
	public void onBackClick(View view) {
		goBack();
	}

	@Override
	public void onRightTextClick(View view) {
		
	}

	@Override
	public void onRightImgClick(View view) {
		
	}

	private void initViews() {
		actionBar = (ActionBarSecondary) findViewById(R.id.actionbar);
		phoneLayout = (RelativeLayout) findViewById(R.id.layout_phone);
		codeLayout = (RelativeLayout) findViewById(R.id.layout_code);
		passwordLayout = (RelativeLayout) findViewById(R.id.layout_password);

		phoneEdit = (EditText) phoneLayout.findViewById(R.id.edit_text_phone);
		sendCodeButton = (Button) phoneLayout
				.findViewById(R.id.button_send_code);

		codeEdit = (EditText) codeLayout
				.findViewById(R.id.edit_text_code);
		verifyButton = (Button) codeLayout
				.findViewById(R.id.button_verify);
		resendButton = (Button) codeLayout
				.findViewById(R.id.button_resend_code);
		phoneTipText = (TextView) codeLayout
				.findViewById(R.id.text_view_phone);

		passwordEdit = (EditText) passwordLayout
				.findViewById(R.id.edit_text_password);
		resetButton = (Button) passwordLayout
				.findViewById(R.id.button_reset);

		sendCodeButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		// Verify starts disabled, while the other three buttons start enabled.
		verifyButton.setEnabled(false);

		actionBar.setActionBarListener(this);
		phoneEdit.setOnEditorActionListener(this);
		codeEdit.setOnEditorActionListener(this);
		passwordEdit.setOnEditorActionListener(this);

		codeEdit.addTextChangedListener(new CodeTextWatcher(this));

		// Only the phone step is visible at start; goBack relies on exactly one of the three
		// layouts being shown.
		phoneLayout.setVisibility(View.VISIBLE);
		codeLayout.setVisibility(View.GONE);
		passwordLayout.setVisibility(View.GONE);
	}

	private void sendAuthCode() {
		String phone = phoneEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			mToast.setText(mResources.getString(R.string.tip_phone_empty));
			mToast.show();
		} else if (!Pattern.matches("^1[34578]\\d{9}$", phone)) {
			mToast.setText(mResources.getString(R.string.tip_wrong_phone));
			mToast.show();
		} else {
			// Stored only once the number passes both checks.
			this.phone = phone;
			SendAuthCodeRequest request = new SendAuthCodeRequest();
			request.setPhone(phone);
			request.setAction("resetPWD");
			// The dialog is shown before the call, and the button is disabled only if the call
			// returns without ParamException.
			try {
				mLoadingDialog.setMessage(mResources
						.getString(R.string.tip_sending_code));
				mLoadingDialog.show();
				accountBiz.sendAuthCode(request);
				sendCodeButton.setEnabled(false);
			} catch (ParamException e) {
				LogUtils.e(this, TAG, e.getMessage(), e);
				// On ParamException the error is logged and SendAuthCodeRetryRunnable is posted
				// after 500 ms; the button is left enabled.
				handler.postDelayed(new SendAuthCodeRetryRunnable(this), 500);
			}
		}
	}

	/**
	 * Does no validation and reuses the number kept by sendAuthCode; on success only the resend
	 * button is disabled.
	 */
	private void resendAuthCode() {
		SendAuthCodeRequest request = new SendAuthCodeRequest();
		request.setPhone(phone);
		request.setAction("resetPWD");
		try {
			mLoadingDialog.setMessage(mResources
					.getString(R.string.tip_sending_code));
			mLoadingDialog.show();
			accountBiz.sendAuthCode(request);
			resendButton.setEnabled(false);
		} catch (ParamException e) {
			LogUtils.e(this, TAG, e.getMessage(), e);
			handler.postDelayed(new ResendAuthCodeRetryRunnable(this), 500);
		}
	}

	private void verifyAuthCode() {
		String code = codeEdit.getText().toString().trim();

		if (TextUtils.isEmpty(code)) {
			mToast.setText(mResources.getString(R.string.tip_code_empty));
			mToast.show();
		} else if (!Pattern.matches("^\\d{4}$", code)) {
			mToast.setText(mResources.getString(R.string.tip_wrong_code));
			mToast.show();
		} else {
			VerifyAuthCodeRequest request = new VerifyAuthCodeRequest();
			request.setPhone(phone);
			request.setCode(Integer.parseInt(code));
			try {
				mLoadingDialog.setMessage(mResources
						.getString(R.string.tip_verifying));
				mLoadingDialog.show();
				accountBiz.verifyAuthCode(request);
				verifyButton.setEnabled(false);
			} catch (ParamException e) {
				LogUtils.e(this, TAG, e.getMessage(), e);
				handler.postDelayed(new VerifyAuthCodeRetryRunnable(this), 500);
			}
		}
	}

	private void resetPassword() {
		String password = passwordEdit.getText().toString().trim();

		if (TextUtils.isEmpty(password)) {
			mToast.setText(mResources.getString(R.string.tip_password_empty));
			mToast.show();
		} else if (!Pattern.matches("^[a-zA-Z0-9\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\[\\]\\{\\}\\\\|\\;\\:\\'\\\\\"\\,\\.\\<\\>\\/\\?]{6,16}$", password)) {
			mToast.setText(mResources
					.getString(R.string.tip_wrong_password_length));
			mToast.show();
		} else {
			ResetPasswordRequest request = new ResetPasswordRequest();
			request.setPhone(phone);
			request.setPassword(password);
			try {
				mLoadingDialog.setMessage(mResources
						.getString(R.string.tip_resetting_password));
				mLoadingDialog.show();
				accountBiz.resetPassword(request);
				resetButton.setEnabled(false);
			} catch (ParamException e) {
				LogUtils.e(this, TAG, e.getMessage(), e);
				handler.postDelayed(new ResetPasswordRetryRunnable(this), 500);
			}
		}
	}

	private void goBack() {
		// The first visible layout, checked in phone, code, password order, decides which step to
		// leave.
		if (phoneLayout.isShown()) {
			finish();
		} else if (codeLayout.isShown()) {
			phoneLayout.setVisibility(View.VISIBLE);
			phoneLayout
					.startAnimation(AnimationUtils.loadAnimation(
							RootApp.getContext(), R.anim.dialog_enter_out));
			codeLayout
					.startAnimation(AnimationUtils.loadAnimation(
							RootApp.getContext(), R.anim.dialog_exit_in));
			codeLayout.setVisibility(View.GONE);

			// Leaving the code step cancels any pending tick and resets the counter, so a later
			// code step counts from 60 again.
			countdown = 60;
			handler.removeCallbacks(countdownRunnable);
			handler.postDelayed(new ReturnToPhoneStepRunnable(this), 200);
		} else if (passwordLayout.isShown()) {
			codeLayout.setVisibility(View.VISIBLE);
			codeLayout
					.startAnimation(AnimationUtils.loadAnimation(
							RootApp.getContext(), R.anim.dialog_enter_out));
			passwordLayout
					.startAnimation(AnimationUtils.loadAnimation(
							RootApp.getContext(), R.anim.dialog_exit_in));
			passwordLayout.setVisibility(View.GONE);

			// Going from password back to code restarts the resend countdown.
			handler.postDelayed(new ShowCodeStepRunnable(this), 200);
			// Any pending tick is removed first, so only one countdown chain runs.
			handler.removeCallbacks(countdownRunnable);
			countdown = 60;
			phoneTipText.setText(mResources.getString(
					R.string.tip_phone, phone));
			resendButton.setEnabled(false);
			// The button shows 60 while disabled; the counter then drops to 59 and the next tick
			// is due in one second.
			resendButton.setText(mResources.getString(R.string.bt_resend_code,
					String.valueOf(countdown)));
			countdown--;
			handler.postDelayed(countdownRunnable, 1000);
		}
	}

	/**
	 * Each AccountBiz reply arrives on the main thread and is handed, 500 ms later, to a runnable
	 * that gets both this activity and the event.
	 */
	public void onEventMainThread(SendAuthCodeForeEvent event) {
		handler.postDelayed(new SendAuthCodeEventRunnable(this, event), 500);
	}

	public void onEventMainThread(VerifyAuthCodeForeEvent event) {
		handler.postDelayed(new VerifyAuthCodeEventRunnable(this, event), 500);
	}

	public void onEventMainThread(ResetPasswordForeEvent event) {
		handler.postDelayed(new ResetPasswordEventRunnable(this, event), 500);
	}
}
