/*
 * Checks the SMS code sent to a phone number during password reset and opens ResetPasswordActivity
 * when the server accepts it. actionStart passes the phone as an extra. initViews shows the phone
 * in the hint and starts a 60-second countdown on the "get code" link through mCountDownTask and
 * the shared counter mTimeCounter. Requests go through LoginRegisterBiz, and their results come
 * back as EventBus events. The activity is registered for those events between onCreate and
 * onDestroy. Each result handler and each ParamException path waits 500 ms on mHandler before
 * dismissing the dialog and restoring buttons. The send and verify handlers restart or cancel the
 * same countdown.
 */
package com.melverio.android.rourou.ui.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.request.SendAuthCodeRequest;
import com.melverio.android.rourou.biz.type.request.VerifyAuthCodeRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * 忘记密码时检验手机验证码的画面。
 *
 */
public class CheckAuthCodeActivity extends AbsBaseFragmentActivity implements TextWatcher, View.OnClickListener, ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = CheckAuthCodeActivity.class.getSimpleName();

    private TextView mTvGetCode;
    private TextView mTvHint;
    private EditText mEtCode;
    private Button mBtnNext;
    private String mPhone;
    private LoginRegisterBiz mLoginRegisterBiz;
    /**
     * Seconds left on the link; mCountDownTask shows it and decrements it each second, and a value
     * of 0 ends the countdown.
     */
    private int mTimeCounter;// 倒计时计数器。

    /**
     * 启动该Activity。
     *
     * @param activity 上下文环境。
     * @param phone    确认验证码的手机号码。
     */
    public static void actionStart(Activity activity, String phone) {
        Intent intent = new Intent(activity, CheckAuthCodeActivity.class);
        // initExtraData reads the phone back under this same key.
        intent.putExtra("com.melverio.android.rourou.extra.PHONE", phone);

        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_forget_password_code;
    }

    @Override
    protected void initExtraData() {
        mPhone = getIntent().getExtras().getString("com.melverio.android.rourou.extra.PHONE");
    }

    @Override
    protected void initVariables() {
        mLoginRegisterBiz = LoginRegisterBiz.getInstance(mApplicationContext);
    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);

        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);

        mEtCode = (EditText) findViewById(R.id.et_auto_code);
        mEtCode.addTextChangedListener(this);

        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mTvGetCode.setOnClickListener(this);

        mTvHint = (TextView) findViewById(R.id.tv_hint);
        // The phone number fills the placeholder of the already_send_auth_code string.
        mTvHint.setText(mResources.getString(R.string.already_send_auth_code, mPhone));

        // 验证码点击按钮要使60秒之内不可用。
        mTimeCounter = 60;
        mTvGetCode.setText(mResources.getString(R.string.get_auth_code_again_after_seconds, Integer.valueOf(mTimeCounter)));
        // Worked trace: the link shows 60 at once and the counter drops to 59. Each tick shows the
        // counter and lowers it, so 59 appears after 1 s and 1 after 59 s. The tick at 60 s sees 0
        // and re-enables the link.
        mTimeCounter--;
        mHandler.postDelayed(mCountDownTask, 1000);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                checkAuthCode();
                break;

            case R.id.tv_get_code:
                getAuthCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int lengthCode = mEtCode.getText().toString().trim().length();
        // Next is enabled only when the trimmed input is exactly max_length_code characters long;
        // checkAuthCode still checks the format before sending.
        if (lengthCode == mResources.getInteger(R.integer.max_length_code)) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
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

    ///////////////////////////////////////////////////////////////////////////
    // create and destroy event bus
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results arrive only while registered, between onCreate and onDestroy, also while stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Other implementation
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 请求发送手机验证码。
     */
    private void getAuthCode() {
        // 发送手机验证码请求。
        SendAuthCodeRequest request = new SendAuthCodeRequest();
        request.setPhone(mPhone);
        // The action string tells the server which flow the code is for.
        request.setAction("resetPWD");

        mLoadingDialog.setMessage(mResources.getString(R.string.sending));
        mLoadingDialog.show();

        // The link stays disabled until the send result arrives; the failure branch of the send
        // callback and the ParamException path enable it again.
        mTvGetCode.setEnabled(false);

        try {
            mLoginRegisterBiz.sendAuthCode(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            // A ParamException means no request went out and no event will arrive, so the UI is
            // restored here with the same 500 ms delay the event handlers use.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    mTvGetCode.setEnabled(true);
                }
            }, 500L);
        }
    }

    /**
     * 请求比对服务端存储的手机验证码和用户输入的手机验证码。
     */
    private void checkAuthCode() {
        String authCode = mEtCode.getText().toString().trim();
        // Only exactly four digits pass, so "123" or "12a4" get a toast and no request is sent.
        if (!Pattern.matches("^\\d{4}$", authCode)) {
            mToast.setText(mResources.getString(R.string.auth_code_format_error));
            mToast.show();
        } else {
            mLoadingDialog.setMessage(mResources.getString(R.string.verifying));
            mLoadingDialog.show();
            mBtnNext.setEnabled(false);

            VerifyAuthCodeRequest request = new VerifyAuthCodeRequest();
            request.setPhone(mPhone);
            // The regex guarantees four digits, so parseInt cannot throw here.
            request.setCode(Integer.parseInt(authCode));

            try {
                mLoginRegisterBiz.verifyAuthCode(request);
            } catch (ParamException e) {
                LogUtils.e(this, TAG, e.getMessage(), e);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        mBtnNext.setEnabled(true);
                    }
                }, 500L);
            }
        }
    }

    /**
     * 比对服务端存储的手机验证码和用户输入的手机验证码的回调。
     *
     */
    public void onEventMainThread(final LoginRegisterBiz.VerifyAuthCodeForeEvent event) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
                // Next is re-enabled for every outcome, success or failure.
                mBtnNext.setEnabled(true);

                if (event.isSuccess()) {
                    mToast.setText(mResources.getString(R.string.verify_success));
                    mToast.show();

                    // After a successful check, the countdown is stopped and the link is reset, so
                    // it is ready if the user comes back to this screen.
                    mHandler.removeCallbacks(mCountDownTask);

                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setText(mResources.getString(R.string.get_auth_code_again));

                    ResetPasswordActivity.actionStart(CheckAuthCodeActivity.this, mPhone);
                } else {
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();

                    if (netErrorInfo != null) {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    } else if (bizErrorInfo != null) {

                        final int code = bizErrorInfo.getCode();
                        // Code 47 only shows a toast and leaves the countdown running. Codes 48
                        // and 49 also stop the countdown and re-enable the link so a new code can
                        // be requested at once.
                        if (code == 47) {
                            mToast.setText(mResources.getString(R.string.auth_code_error));
                        } else if (code == 48) {
                            mToast.setText(mResources.getString(R.string.auth_code_expire));
                            mHandler.removeCallbacks(mCountDownTask);

                            mTvGetCode.setEnabled(true);
                            mTvGetCode.setText(mResources.getString(R.string.get_auth_code_again));
                        } else if (code == 49) {
                            mToast.setText(mResources.getString(R.string.auth_code_disable));
                            mHandler.removeCallbacks(mCountDownTask);

                            mTvGetCode.setEnabled(true);
                            mTvGetCode.setText(mResources.getString(R.string.get_auth_code_again));
                        } else {
                            mToast.setText(bizErrorInfo.getMessage());
                        }

                        // One toast covers every business-error branch; if neither a network nor a
                        // business error is set, no toast is shown.
                        mToast.show();
                    }
                }
            }
        }, 500L);
    }

    /**
     * 发送验证码回调。
     */
    public void onEventMainThread(final LoginRegisterBiz.SendAuthCodeForeEvent event) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();

                // A successful resend restarts the same 60-to-59 sequence that initViews starts,
                // with the link still disabled from getAuthCode.
                if (event.isSuccess()) {
                    mToast.setText(mResources.getString(R.string.send_success));
                    mToast.show();

                    // 验证码点击按钮要使60秒之内不可用。
                    mTimeCounter = 60;
                    mTvGetCode.setText(mResources.getString(R.string.get_auth_code_again_after_seconds, Integer.valueOf(mTimeCounter)));
                    mTimeCounter--;
                    mHandler.postDelayed(mCountDownTask, 1000);
                } else {
                    // 发送失败时恢复按钮，允许重新获取。
                    mTvGetCode.setEnabled(true);

                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();

                    if (netErrorInfo != null) {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    } else if (bizErrorInfo != null) {

                        // Codes 10001, 7 and 40 map to local strings; any other code shows the
                        // server's message.
                        int code = bizErrorInfo.getCode();
                        if (code == 10001) {
                            mToast.setText(mResources.getString(R.string.phone_already_exist));
                        } else if (code == 7) {
                            mToast.setText(mResources.getString(R.string.phone_format_error));
                        } else if (code == 40) {
                            mToast.setText(mResources.getString(R.string.auth_code_need_wait));
                        } else {
                            mToast.setText(bizErrorInfo.getMessage());
                        }

                        mToast.show();
                    }
                }
            }
        }, 500L);
    }

    // 倒计时任务，到时后“获取验证码”按钮变为可按。
    private Runnable mCountDownTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself once per second while the counter is positive, so a single
            // chain drives the whole countdown.
            if (mTimeCounter > 0) {
                mTvGetCode.setText(mResources.getString(R.string.get_auth_code_again_after_seconds, String.valueOf(mTimeCounter)));
                mTimeCounter--;
                mHandler.postDelayed(mCountDownTask, 1000);
            } else {
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText(mResources.getString(R.string.get_auth_code_again));
                // Removing callbacks also drops any other queued copy of this task once the
                // countdown is over.
                mHandler.removeCallbacks(mCountDownTask);
            }
        }
    };

}
