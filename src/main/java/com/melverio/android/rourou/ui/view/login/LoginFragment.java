/*
 * Runs the phone-and-password login screen. The two text fields decide whether the login button is
 * enabled through afterTextChanged. A click on the button checks both fields with regular
 * expressions and passes a LoginRequest to LoginRegisterBiz. The result arrives later as a
 * LoginForeEvent, which EventBus delivers to onEventMainThread. While a request is pending, the
 * loading dialog is shown and the button is disabled. The event handler undoes both, or a delayed
 * runnable does when login throws ParamException. Touches on either field are forwarded to an
 * optional OnLeftEditTextClickListener.
 */
package com.melverio.android.rourou.ui.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.request.LoginRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class LoginFragment extends AbsBaseFragment implements View.OnClickListener,TextWatcher,View.OnTouchListener{

	public static final String TAG = LoginFragment.class.getSimpleName();

	/**
	 * Created when the fragment is constructed, and used only to post the delayed recovery after a
	 * ParamException.
	 */
	private Handler mHandler = new Handler();
	private Button mBtnLogin;
	private LoginRegisterBiz mLoginRegisterBiz;
	private TextView mTvForgetPassword;
	private EditText mEtPhoneNumber;
	private EditText mEtPassword;
	private InputMethodManager mImm;

	/**
	 * onClick reads these back as Integer tags to tell the login button from the forgot-password
	 * link, so every view that uses this click listener must carry one of them.
	 */
	private static final int LOGIN_CODE = 0;
	private static final int FORGET_CODE = 1;

	@Override
	protected int getContentViewLayout() {
		return R.layout.fragment_login;
	}

	@Override
	protected void initExtraData() {

	}

	@Override
	protected void initVariables() {
		mImm = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void initViews() {
		mBtnLogin = (Button) mRootView.findViewById(R.id.btn_login);
		mBtnLogin.setTag(LOGIN_CODE);
		mBtnLogin.setOnClickListener(this);

		mLoginRegisterBiz = LoginRegisterBiz.getInstance(RootApp.getContext());

		mTvForgetPassword = (TextView) mRootView.findViewById(R.id.tv_forget_password);
		mTvForgetPassword.setTag(FORGET_CODE);
		mTvForgetPassword.setOnClickListener(this);
		
		mEtPhoneNumber = (EditText)mRootView.findViewById(R.id.et_input_number);
		mEtPhoneNumber.addTextChangedListener(this);
		mEtPassword = (EditText)mRootView.findViewById(R.id.et_input_password);
		mEtPassword.addTextChangedListener(this);
		
		// The touch listener only forwards the tap; the fields still take focus from touch because
		// of the settings below.
		mEtPhoneNumber.setOnTouchListener(this);
		mEtPassword.setOnTouchListener(this);
		mEtPhoneNumber.setFocusable(false);
		mEtPassword.setFocusable(false);
		mEtPhoneNumber.setFocusableInTouchMode(true);
		mEtPassword.setFocusableInTouchMode(true);
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with unregister in onDestroy, so a login result posted while the fragment is
		// stopped still reaches onEventMainThread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}


	@Override
	public void onClick(View v) {

		// Unboxing throws if a view with this listener has no Integer tag; a value matching
		// neither case is silently ignored.
		int tagValue = (Integer) v.getTag();
		switch (tagValue) {
		case LOGIN_CODE:
			MobclickAgent.onEvent(mApplicationContext, "userLogin");
			login();
			break;
		case FORGET_CODE:
			MobclickAgent.onEvent(mApplicationContext, "gotoForgottenPage");
			forgetPassword();
			break;

		}	
	}

	public void forgetPassword() {
		Intent intent = new Intent(getActivity(),ForgetPasswordActivity.class);
		startActivity(intent);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields are re-read on every edit, so one watcher can serve both fields and ignores
		// s. The phone length must equal max_length_number exactly, while the password only needs
		// at least min_length_password.
		if (mEtPhoneNumber.getText().toString().trim().length() == mResources.getInteger(R.integer.max_length_number) 
				&& mEtPassword.getText().toString().trim().length() >= mResources.getInteger(R.integer.min_length_password)){
			//登录按钮三态中的点击态，即登录账号跟密码都已经是正确格式后
			mBtnLogin.setEnabled(true);
		}else{
			mBtnLogin.setEnabled(false);
		}
	}

	public void login() {
		String userName = mEtPhoneNumber.getText().toString().trim();
		String password = mEtPassword.getText().toString().trim();

		// For example, "13812345678" matches: a 1, then a 3, then nine digits makes 11 characters.
		// "12812345678" fails on its second digit.
		boolean isMatch = Pattern.matches("^1[34578]\\d{9}$", userName);

		if (!isMatch) {
			mToast.setText(mResources.getString(R.string.phone_format_error));
			mToast.show();
		} else {

			// Accepts 6 to 16 characters drawn from letters, digits and the listed ASCII
			// punctuation. Inner spaces and non-ASCII characters fail, while outer spaces were
			// already trimmed away.
			boolean isPwdMatch = Pattern.matches("^[a-zA-Z0-9\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\[\\]\\{\\}\\\\|\\;\\:\\'\\\\\"\\,\\.\\<\\>\\/\\?]{6,16}$", password);

			if (!isPwdMatch) {
				mToast.setText(mResources.getString(R.string.password_format_error));
				mToast.show();
			}else{

				mLoadingDialog.setMessage(mResources.getString(R.string.logining));
				mLoadingDialog.show();
				// Disabling the button blocks duplicate requests while waiting; it is re-enabled
				// in onEventMainThread or in the recovery runnable below.
				mBtnLogin.setEnabled(false);
				LoginRequest request = new LoginRequest();
				request.setAccount(userName);
				request.setPassword(password);

				try {
					// No result is returned here; success or failure comes back through
					// onEventMainThread.
					mLoginRegisterBiz.login(request);
				} catch (ParamException e) {
					LogUtils.e(getActivity(), TAG, e.getMessage(), e);
					// Restores the dialog and button 500 ms later, on the handler's thread.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mLoadingDialog.dismiss();
							mBtnLogin.setEnabled(true);
						}
					}, 500);
				}
			}

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.et_input_password || v.getId() == R.id.et_input_number) {
			editTextClickCallBack();
		}
		// Returning false lets the EditText still process the touch, so focus and the cursor work
		// normally.
		return false;
	}
	/**
	 * EventBus calls this on the main thread, found by its method name, so the views can be
	 * touched directly. The dialog and button are reset first, whatever the outcome.
	 */
	public void onEventMainThread(final LoginRegisterBiz.LoginForeEvent event){

		mLoadingDialog.dismiss();
		mBtnLogin.setEnabled(true);
		if (event.isSuccess()) {
			mToast.setText(mResources.getString(R.string.login_success));
			mToast.show();

			PreferenceUtils.setBoolean(RootApp.getContext(), "is_guide_showed", true, true);

			MainActivity.actionStart(mParentActivity);

		} else {
			NetErrorInfo netErrorInfo = event.getNetError();
			BizErrorInfo bizErrorInfo = event.getBizError();

			// A network error takes precedence over a business error; if both are null, no toast
			// appears.
			if (netErrorInfo != null) {
				//网络异常
				mToast.setText(netErrorInfo.getMessage());
				mToast.show();

			} else if (bizErrorInfo != null) {
				//业务异常
				int code = bizErrorInfo.getCode();
				// Codes 10002 and 10003 map to local strings; any other code shows the message
				// carried by bizErrorInfo.
				if (code == 10002) {
					mToast.setText(mResources.getString(R.string.account_not_exist));
				} else if (code == 10003) {
					mToast.setText(mResources.getString(R.string.password_error));
				} else {
					mToast.setText(bizErrorInfo.getMessage());
				}

				mToast.show();
			}
		}

	}
	
	//定义左边editText点击时的回调方法
	private void editTextClickCallBack(){
		// Without a registered listener, a touch on either field does nothing beyond the normal
		// EditText handling.
		if(null != mListener){
			mListener.onLeftEditTextClick();
		}	
	}
	
	
	//定义左边editText点击回调的接口
	public interface OnLeftEditTextClickListener{
		public  void onLeftEditTextClick();
	}
	
	/**
	 * Replaced on each call to setOnLeftEditTextClickListener; passing null turns forwarding off.
	 */
	private OnLeftEditTextClickListener mListener;
	
	//注册相应接口实例
	public void setOnLeftEditTextClickListener(OnLeftEditTextClickListener listener){
		this.mListener = listener;
	}
}
