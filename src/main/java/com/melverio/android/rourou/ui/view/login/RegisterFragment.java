/*
 * Drives the phone registration form. The three edit texts feed afterTextChanged, which enables
 * the register button and the get-code view based on field lengths. Tapping get-code validates the
 * phone, shows a loading dialog and asks LoginRegisterBiz to send a code. Register validates all
 * fields and submits a RegisterRequestParam. Results come back asynchronously as EventBus events
 * handled on the main thread, and each is applied 500 ms later through mHandler. A successful send
 * starts a 60-second countdown that mCountDownTask ticks once a second, and a successful
 * registration cancels it and opens InitUserInfoActivity.
 */
package com.melverio.android.rourou.ui.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.request.SendAuthCodeRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * 注册页面嵌入的Fragment页面
 */
public class RegisterFragment extends AbsBaseFragment implements View.OnClickListener, TextWatcher, View.OnTouchListener
{
    /**
     * Tag returned by getPageTag and passed to LogUtils when a send or register request is
     * rejected.
     */
    public static final String TAG = RegisterFragment.class.getSimpleName();

    /**
     * Tag value attached to the software-terms text view in initViews; POLICY_CODE plays the same
     * role for the privacy-policy view.
     */
    private static final int PERMISSION_CODE = 0x01;
    private static final int POLICY_CODE = 0x02;

    /**
     * The get-code view is clickable only once the phone length is complete. It is disabled while
     * a send is pending or the countdown runs, and its text shows the seconds left.
     */
    private TextView mTvGetAutoCode;
    private TextView mTvSoftPermission;
    private TextView mTvPrivatePolicy;
    private Button mBtnRegister;
    private EditText mEtAuthCode;
    private EditText mEtPhone;
    private EditText mEtPassword;

    /**
     * Shared business object obtained in initVariables; its send and register calls report their
     * results through the EventBus events handled below.
     */
    private LoginRegisterBiz mLoginRegisterBiz;

    /**
     * Set only when getAuthCode accepts a number, and read by register as the account of the
     * request.
     */
    private String mPhone;

    /**
     * Seconds left before another code may be requested; set to 60 on a successful send and
     * decremented once per tick.
     */
    private int mTimeClock;

    /**
     * 倒计时线程
     */
    private Runnable mCountDownTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Trace from a successful send: the event handler shows 60 and leaves 59, then each
            // tick shows the current value and decrements. The text runs from 60 down to 1, and
            // the tick that finds 0 re-enables the view, about 60 seconds after the send.
            if (mTimeClock > 0)
            {
                mTvGetAutoCode.setText(mResources.getString(R.string.get_auth_code_again_after_seconds, String.valueOf(mTimeClock)));
                mTimeClock--;

                // Reposts itself, so the loop continues until mTimeClock reaches 0 or a handler
                // removes this callback.
                mHandler.postDelayed(mCountDownTask, 1000);
            }
            else
            {
                mTvGetAutoCode.setEnabled(true);
                mTvGetAutoCode.setText(mResources.getString(R.string.get_auth_code_again));
                // Drops any still-queued copy of this task so the loop ends cleanly.
                mHandler.removeCallbacks(mCountDownTask);
            }
        }
    };

    // 回调接口使用
    private OnRightEditTextClickListener mListener;

    @Override
    protected int getContentViewLayout()
    {
        return R.layout.fragment_register;
    }

    @Override
    protected void initExtraData()
    {

    }

    @Override
    protected void initVariables()
    {
        mLoginRegisterBiz = LoginRegisterBiz.getInstance(RootApp.getContext());
    }

    @Override
    protected void initViews()
    {
        mTvSoftPermission = (TextView) mRootView.findViewById(R.id.tv_software_permission);
        mTvSoftPermission.setTag(PERMISSION_CODE);
        mTvSoftPermission.setOnClickListener(this);

        mTvPrivatePolicy = (TextView) mRootView.findViewById(R.id.tv_private_policy);
        mTvPrivatePolicy.setTag(POLICY_CODE);
        mTvPrivatePolicy.setOnClickListener(this);

        mBtnRegister = (Button) mRootView.findViewById(R.id.btn_register);
        mBtnRegister.setOnClickListener(this);

        mTvGetAutoCode = (TextView) mRootView.findViewById(R.id.tv_get_auth_code);
        mTvGetAutoCode.setOnClickListener(this);

        mEtAuthCode = (EditText) mRootView.findViewById(R.id.et_auth_code);
        mEtAuthCode.addTextChangedListener(this);

        mEtPhone = (EditText) mRootView.findViewById(R.id.et_phone);
        mEtPhone.addTextChangedListener(this);

        mEtPassword = (EditText) mRootView.findViewById(R.id.et_password);
        mEtPassword.addTextChangedListener(this);

        // All three fields share one touch listener, which reports to the host through
        // editTextClickCallBack.
        mEtAuthCode.setOnTouchListener(this);
        mEtPhone.setOnTouchListener(this);
        mEtPassword.setOnTouchListener(this);

        // 编辑框只在触摸时获得焦点
        mEtPhone.setFocusable(false);
        mEtPassword.setFocusable(false);
        mEtAuthCode.setFocusable(false);
        mEtPassword.setFocusableInTouchMode(true);
        mEtAuthCode.setFocusableInTouchMode(true);
        mEtPhone.setFocusableInTouchMode(true);

        // Starts unclickable because the phone field is empty; afterTextChanged turns it on once
        // the phone length equals max_length_number.
        mTvGetAutoCode.setClickable(false);
    }

    @Override
    protected String getPageTag()
    {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Results are received between onCreate and onDestroy, also while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        // Unregisters before super.onDestroy so no result event reaches a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        // Routes by view id; the terms, policy and register branches log an analytics event before
        // acting.
        switch (v.getId())
        {
            case R.id.tv_get_auth_code:
                getAuthCode();
                break;

            case R.id.tv_software_permission:
                MobclickAgent.onEvent(mApplicationContext, "RRSoftwareAuthentication");
                permissionCode();
                break;

            case R.id.tv_private_policy:
                MobclickAgent.onEvent(mApplicationContext, "RRPrivacyPolicy");
                policyCode();
                break;

            case R.id.btn_register:
                MobclickAgent.onEvent(mApplicationContext, "clickRegisterButton");
                register();
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // One watcher serves all three fields, so every edit recomputes the state from all of them
        // rather than from s alone.
        int phoneLength = mEtPhone.getText().toString().trim().length();
        // Register is enabled only when the trimmed phone length equals max_length_number, the
        // code length equals max_length_code and the password length is at least
        // min_length_password. Character format is checked later, in register.
        if (phoneLength == mResources.getInteger(R.integer.max_length_number)
                && mEtAuthCode.getText().toString().trim().length() == mResources.getInteger(R.integer.max_length_code)
                && mEtPassword.getText().toString().trim().length() >= mResources.getInteger(R.integer.min_length_password))
        {
            mBtnRegister.setEnabled(true);
        }
        else
        {
            mBtnRegister.setEnabled(false);
        }

        // 获取验证码按钮是否可点击
        mTvGetAutoCode.setClickable((phoneLength == mResources.getInteger(R.integer.max_length_number)));
        // 验证码背景
        mTvGetAutoCode.setBackgroundResource(phoneLength == mResources.getInteger(R.integer.max_length_number) ? R.drawable.sl_small_corner : R.drawable.bg_btn_gray);

    }

    /**
     * 进入软件服务条款界面
     */
    public void permissionCode()
    {
        Intent intentPermission = new Intent(mParentActivity, SoftPermissionActivity.class);
        startActivity(intentPermission);
    }

    /**
     * 进入隐私政策界面
     */
    public void policyCode()
    {
        Intent intentPolicy = new Intent(mParentActivity, PrivatePolicyActivity.class);
        startActivity(intentPolicy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // The id check limits the callback to the three edit texts this listener is attached to.
        if (v.getId() == R.id.et_password || v.getId() == R.id.et_phone || v.getId() == R.id.et_auth_code)
        {
            editTextClickCallBack();
        }
        // Returning false leaves the touch unconsumed, so the edit text still processes it
        // normally after the host is notified.
        return false;
    }

    /**
     * Implemented by the host to be told when any of the form's edit texts is touched.
     */
    public interface OnRightEditTextClickListener{
        public void onRightEditTextClick();
    }

    /**
     * 获取验证码
     */
    private void getAuthCode()
    {
        String phone = mEtPhone.getText().toString().trim();
        // Accepts 11 digits that start with 1 followed by 3, 4, 5, 7 or 8. For example,
        // 13812345678 passes, while 12812345678 fails and only shows a toast.
        if (!Pattern.matches("^1[34578]\\d{9}$", phone))
        {
            mToast.setText(mResources.getString(R.string.phone_format_error));
            mToast.show();
            return;
        }
        else
        {
            // Kept so that register sends the number the code was requested for.
            mPhone = phone;
        }

        // The showing dialog also marks this screen's request as pending, which the send-code
        // event handler checks before acting.
        mLoadingDialog.setMessage(mResources.getString(R.string.sending));
        mLoadingDialog.show();
        // Stays disabled until the event handler or the failure path below re-enables it, which
        // blocks repeated sends.
        mTvGetAutoCode.setEnabled(false);

        //注册界面获取验证码
        SendAuthCodeRequest request = new SendAuthCodeRequest();
        request.setPhone(phone);
        request.setAction("regist");
        try
        {
            // On acceptance, the result arrives later as a SendAuthCodeForeEvent.
            mLoginRegisterBiz.sendAuthCode(request);
        }
        catch (ParamException e)
        {
            LogUtils.e(getActivity(), TAG, e.getMessage(), e);
            // A rejected request produces no event, so the dialog and the view are restored here,
            // after the same 500 ms delay the event path uses.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mLoadingDialog.dismiss();
                    mTvGetAutoCode.setEnabled(true);
                }
            }, 500);
        }
    }

    /**
     * 注册请求
     */
    private void register()
    {
        String userName = mEtPhone.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String authCode = mEtAuthCode.getText().toString().trim();

        // Same phone rule as getAuthCode, applied here to the current field text.
        if (!Pattern.matches("^1[34578]\\d{9}$", userName))
        {
            mToast.setText(mResources.getString(R.string.phone_format_error));
            mToast.show();
            return;
        }

        // The code must be exactly four digits, e.g. 1234 passes and 123a fails.
        if (!Pattern.matches("^\\d{4}$", authCode))
        {
            mToast.setText(mResources.getString(R.string.auth_code_format_error));
            mToast.show();
            return;
        }

        // Requires 6 to 16 characters drawn from ASCII letters, digits and the listed punctuation.
        // Spaces and any other character fail, so "abc 123" is rejected.
        if (!Pattern.matches("^[a-zA-Z0-9\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\[\\]\\{\\}\\\\|\\;\\:\\'\\\\\"\\,\\.\\<\\>\\/\\?]{6,16}$", password))
        {
            mToast.setText(mResources.getString(R.string.password_format_error));
            mToast.show();
            return;
        }

        // Disabled to block double submission; it is re-enabled when RegisterForeEvent arrives or
        // when the request is rejected below.
        mBtnRegister.setEnabled(false);

        RegisterRequestParam request = new RegisterRequestParam();
        request.setAccount(mPhone);
        request.setPassword(password);
        request.setCode(authCode);
        try
        {
            // On acceptance, the outcome arrives as a RegisterForeEvent.
            mLoginRegisterBiz.register(request);
        }
        catch (ParamException e)
        {
            LogUtils.e(mParentActivity, TAG, e.getMessage(), e);
            mBtnRegister.setEnabled(true);
        }
    }

    /**
     * 调用发送短信接口待返回事件
     */
    public void onEventMainThread(final LoginRegisterBiz.SendAuthCodeForeEvent event)
    {
        // Only this screen's own request, its dialog still shown, is answered here; the forgotten
        // password screens post the same event while this screen waits under them.
        if (!mLoadingDialog.isShowing())
        {
            return;
        }
        // The result is applied 500 ms later. The dialog closes and the view is re-enabled before
        // the outcome decides what is shown.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mLoadingDialog.dismiss();
                mTvGetAutoCode.setEnabled(true);

                // On success the view is disabled again at once and the countdown starts, which
                // gives the 60-to-1 sequence traced at mCountDownTask.
                if (event.isSuccess())
                {
                    mToast.setText(mResources.getString(R.string.send_success));
                    mToast.show();
                    // 60秒之内只能发送一次验证码
                    mTimeClock = 60;
                    mTvGetAutoCode.setEnabled(false);
                    mTvGetAutoCode.setText(mResources.getString(R.string.get_auth_code_again_after_seconds, String.valueOf(mTimeClock)));
                    mTimeClock--;
                    mHandler.postDelayed(mCountDownTask, 1000);
                }
                else
                {
                    // A network error takes precedence over a business error, and if both are null
                    // no toast is shown.
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();

                    if (netErrorInfo != null)
                    {
                        mToast.setText("网络错误");
                        mToast.show();
                    }
                    else if (bizErrorInfo != null)
                    {
                        // Known codes map to local strings, and any other code shows the server's
                        // message text.
                        int code = bizErrorInfo.getCode();
                        if (code == 10001)
                        {
                            mToast.setText(mResources.getString(R.string.phone_already_exist));
                        }
                        else if (code == 7)
                        {
                            mToast.setText(mResources.getString(R.string.phone_format_error));
                        }
                        else if (code == 40)
                        {
                            mToast.setText(mResources.getString(R.string.auth_code_need_wait));
                        }
                        else
                        {
                            mToast.setText(bizErrorInfo.getMessage());
                        }
                        mToast.show();
                    }
                }
            }
        }, 500);
    }

    /**
     * 调用判断注册接口待返回事件
     */
    public void onEventMainThread(final LoginRegisterBiz.RegisterForeEvent event)
    {
        // There is no dialog check here because register shows none; the button is re-enabled
        // first in both outcomes.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mBtnRegister.setEnabled(true);

                if (event.isSuccess())
                {
                    //移除倒计时和恢复验证码按钮
                    mHandler.removeCallbacks(mCountDownTask);
                    // Together with the removed callback, this returns the get-code view to its
                    // idle state before leaving for InitUserInfoActivity.
                    mTvGetAutoCode.setEnabled(true);
                    mTvGetAutoCode.setText(mResources.getString(R.string.get_auth_code_again));

                    Intent intent = new Intent();
                    intent.setClass(mParentActivity,InitUserInfoActivity.class);
                    startActivity(intent);
                    // Called right after startActivity to apply the slide animation to that
                    // transition.
                    mParentActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
                else
                {
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();

                    if (netErrorInfo != null)
                    {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    }
                    else if (bizErrorInfo != null)
                    {
                        // Codes 48 and 49 also cancel the countdown and re-enable the get-code
                        // view so a new code can be requested at once. Code 47 leaves the
                        // countdown running.
                        int code = bizErrorInfo.getCode();
                        if (code == 47)
                        {
                            mToast.setText(mResources.getString(R.string.auth_code_error));
                        }
                        else if (code == 48)
                        {
                            mToast.setText(mResources.getString(R.string.auth_code_expire));

                            //移除倒计时和恢复验证码按钮
                            mHandler.removeCallbacks(mCountDownTask);
                            mTvGetAutoCode.setEnabled(true);
                            mTvGetAutoCode.setText(mResources.getString(R.string.get_auth_code_again));
                        }
                        else if (code == 49)
                        {
                            mToast.setText(mResources.getString(R.string.auth_code_disable));

                            //移除倒计时和恢复验证码按钮
                            mHandler.removeCallbacks(mCountDownTask);
                            mTvGetAutoCode.setEnabled(true);
                            mTvGetAutoCode.setText(mResources.getString(R.string.get_auth_code_again));
                        }
                        else if (code == 10001)
                        {
                            mToast.setText(mResources.getString(R.string.phone_already_exist));
                        }
                        else
                        {
                            mToast.setText(bizErrorInfo.getMessage());
                        }
                        mToast.show();
                    }
                }
            }
        }, 500);
    }

    /**
     * 编辑框点击事件的回调
     */
    private void editTextClickCallBack()
    {
        // With no listener set, touches are simply ignored.
        if (mListener != null)
        {
            mListener.onRightEditTextClick();
        }
    }

    /**
     * 右边编辑框点击后回调事件
     */
    public void setOnRightEditTextClickListener(OnRightEditTextClickListener listener){
            // Only one listener is kept: a later call replaces it, and passing null clears it.
            mListener = listener;
    }
}
