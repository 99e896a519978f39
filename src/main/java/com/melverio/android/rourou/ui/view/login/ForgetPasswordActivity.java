/*
 * Collects a phone number for a password reset, asks the server to text a verification code to it,
 * and opens the code check screen once the send succeeds. The Next button stays disabled until the
 * trimmed input reaches a configured length. A tap validates the number, shows a loading dialog
 * and calls LoginRegisterBiz.sendAuthCode. The reply arrives as an EventBus event on the main
 * thread, so the screen registers in onCreate and unregisters in onDestroy. The number is kept in
 * mPhone between request and reply, and the reply passes it on to CheckAuthCodeActivity.
 */
package com.melverio.android.rourou.ui.view.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.request.SendAuthCodeRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * @ClassName: ForgetPasswordActivity
 * @Description: 忘记密码界面
 */
public class ForgetPasswordActivity extends AbsBaseFragmentActivity implements
        TextWatcher, View.OnClickListener,
        ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = ForgetPasswordActivity.class
            .getSimpleName();

    private Button mBtnNext;
    private EditText mEtNumber;

    private LoginRegisterBiz mLoginRegisterBiz;
    /**
     * Phone number of the request in flight. It is set only after the pattern check passes and is
     * read when the send succeeds, so the next screen gets the number that was sent, not whatever
     * the field holds by then.
     */
    private String mPhone;
    private InputMethodManager mImm;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initExtraData() {
    }

    @Override
    protected void initVariables() {
        mLoginRegisterBiz = LoginRegisterBiz.getInstance(RootApp.getContext());
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionbar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionbar.setActionBarListener(this);

        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);

        mEtNumber = (EditText) findViewById(R.id.et_input_number);
        mEtNumber.addTextChangedListener(this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_next:
            getAuthCode();
            break;
        default:
            break;
        }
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
        // The button is enabled only when the trimmed length equals the max_length_number resource
        // exactly; shorter and longer input both disable it, and the format itself is checked on
        // click.
        if (mEtNumber.getText().toString().trim().length() == mResources.
                getInteger(R.integer.max_length_number)) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }

    /**
     * @Title: getAuthCode
     * @Description: 发送验证码
     */
    private void getAuthCode() {

        String phone = mEtNumber.getText().toString().trim();
        // Accepts exactly eleven digits: a 1, then 3, 4, 5, 7 or 8, then nine more digits. A
        // number whose second digit is 6, or one with spaces or a country prefix, fails here with
        // a toast and no request is sent.
        if (!Pattern.matches("^1[34578]\\d{9}$", phone)) {
            mToast.setText(mResources.getString(R.string.phone_format_error));
            mToast.show();
            return;
        }
        mPhone = phone;

        mLoadingDialog.setMessage(mResources.getString(R.string.sending));
        mLoadingDialog.show();
        // Disabled so a second tap cannot request another code while this one is pending; both the
        // ParamException path below and the event handler enable it again.
        mBtnNext.setEnabled(false);

        // 收起软件盘
        ImmUtils.hide(mImm, this);

        // 发送验证码
        SendAuthCodeRequest request = new SendAuthCodeRequest();
        request.setPhone(mPhone);
        // The action value marks the shared send-code call as being for a password reset.
        request.setAction("resetPWD");
        try {
            mLoginRegisterBiz.sendAuthCode(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            // When the request is rejected before it is sent, no event will arrive, so the dialog
            // and button are restored here after the same 500 ms delay the event handler uses.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    // 设置按钮可点击
                    mBtnNext.setEnabled(true);
                }
            }, 500);
        }
    }

    /**
     * EventBus finds onEventMainThread by its name and parameter type, so the handler below must
     * keep that signature to receive SendAuthCodeForeEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册，监听事件总线消息
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // 销毁，解除监听事件总线消息
        EventBus.getDefault().unregister(this);
        // Unregistering before super.onDestroy stops events from reaching a screen that is being
        // torn down.
        super.onDestroy();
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

    /**
     * @Title: onEventMainThread
     * @Description: 获取短信验证码接口，事件总线(主线程)接收消息处理，获取验证码接口
     */
    public void onEventMainThread(
            final LoginRegisterBiz.SendAuthCodeForeEvent event) {
        // Only this screen's own request, its dialog still shown, is answered here; the code check
        // screen posts the same event while this screen waits under it.
        if (!mLoadingDialog.isShowing()) {
            return;
        }
        // The reply is handled 500 ms later on mHandler; the event is final so the Runnable can
        // read it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
                // 设置按钮可点击
                mBtnNext.setEnabled(true);
                if (event.isSuccess()) {
                    mToast.setText(mResources.getString(R.string.send_success));
                    mToast.show();
                    // 跳转到验证码界面
                    CheckAuthCodeActivity.actionStart(ForgetPasswordActivity.this, mPhone);
                } else {
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();
                    // A network error is shown in preference to a business error; when both are
                    // null, only the dialog closes and the button is enabled again.
                    if (netErrorInfo != null) {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    } else if (bizErrorInfo != null) {
                        int code = bizErrorInfo.getCode();
                        // Three server codes get local strings, and any other code shows the
                        // server's own message.
                        if (code == 10001) {
                            // 手机已存在
                            mToast.setText(mResources.getString(R.string.phone_already_exist));
                        } else if (code == 7) {
                            // 手机格式错误
                            mToast.setText(mResources.getString(R.string.phone_format_error));
                        } else if (code == 40) {
                            // 验证码需等待后再重发
                            mToast.setText(mResources.getString(R.string.auth_code_need_wait));
                        } else {
                            mToast.setText(bizErrorInfo.getMessage());
                        }
                        mToast.show();
                    }
                }
            }
        }, 500);
    }
}
