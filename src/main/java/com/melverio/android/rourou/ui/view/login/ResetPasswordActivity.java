/*
 * Collects a new password twice for the phone number passed in through actionStart, and submits it
 * as a ResetPasswordRequest via LoginRegisterBiz. Edits in either field re-run afterTextChanged,
 * which enables the confirm button by length alone. setPassword then checks format and equality,
 * shows a loading dialog and sends the request. The result returns as a ResetPasswordForeEvent on
 * the main thread and is applied 500 ms later: success goes back to LoginActivity, while failure
 * shows a message and re-enables the button.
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

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.request.ResetPasswordRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * 重置密码的界面
 */
public class ResetPasswordActivity extends AbsBaseFragmentActivity implements TextWatcher, View.OnClickListener, ActionBarSecondary.ActionBarSecondaryListener
{
    public static final String TAG = ResetPasswordActivity.class.getSimpleName();

    private Button mBtnSure;
    private EditText mEtPassword;
    private EditText mEtPasswordAgain;

    private LoginRegisterBiz mLoginRegisterBiz;

    /**
     * Phone number whose password is reset, read from the intent extra in initExtraData.
     */
    private String mPhone;


    /**
     * Starting the screen this way supplies the phone extra that initExtraData reads; the key
     * string must match on both sides.
     */
    public static void actionStart(Activity activity, String phone)
    {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.PHONE", phone);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout()
    {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initExtraData()
    {
        // Expects the extras bundle set by actionStart to be present when the activity starts.
        mPhone = getIntent().getExtras().getString("com.melverio.android.rourou.extra.PHONE");
    }

    @Override
    protected void initVariables()
    {
        mLoginRegisterBiz = LoginRegisterBiz.getInstance(RootApp.getContext());
    }

    @Override
    protected void initViews()
    {
        ActionBarSecondary actionbar =(ActionBarSecondary)findViewById(R.id.action_bar);
        actionbar.setActionBarListener(this);
        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mBtnSure.setOnClickListener(this);
        mEtPassword = (EditText) findViewById(R.id.et_input_password);
        mEtPassword.addTextChangedListener(this);
        mEtPasswordAgain = (EditText) findViewById(R.id.et_input_password_agin);
        mEtPasswordAgain.addTextChangedListener(this);
    }

    @Override
    protected String getPageTag()
    {
        return TAG;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_sure:
                setPassword();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Result events are delivered between onCreate and onDestroy, also while stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
        // Enables confirm when both trimmed lengths reach min_length_password. Whether the two
        // entries match, and which characters they contain, is checked only in setPassword.
        if (mEtPassword.getText().toString().trim().length() >= mResources.getInteger(R.integer.min_length_password) && mEtPasswordAgain.getText().toString().trim().length() >= mResources.getInteger(R.integer.min_length_password))
        {
            mBtnSure.setEnabled(true);
        }
        else
        {
            mBtnSure.setEnabled(false);
        }

    }

    @Override
    public void onBackClick(View view)
    {
        // Back in the action bar simply closes the screen; the other action bar callbacks do
        // nothing.
        finish();
    }

    @Override
    public void onLeftImgClick(View view)
    {

    }

    @Override
    public void onRightImgClick(View view)
    {

    }

    @Override
    public void onRightTextClick(View view)
    {

    }

    /**
     * 重置密码
     */
    private void setPassword()
    {
        String password = mEtPassword.getText().toString().trim();
        String passwordAgin = mEtPasswordAgain.getText().toString().trim();

        // Same 6-to-16 character rule as registration, applied to the first field only; the second
        // just has to equal it. For example, "abc123" and "abc124" both pass length, but the pair
        // fails the equality check.
        if (!Pattern.matches("^[a-zA-Z0-9\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\[\\]\\{\\}\\\\|\\;\\:\\'\\\\\"\\,\\.\\<\\>\\/\\?]{6,16}$", password))
        {
            mToast.setText(mResources.getString(R.string.password_format_error));
            mToast.show();
            return;
        }
        if (!password.equals(passwordAgin))
        {
            mToast.setText(mResources.getString(R.string.passwords_are_not_same));
            mToast.show();
            return;
        }

        mLoadingDialog.setMessage(mResources.getString(R.string.reseting));
        mLoadingDialog.show();
        // Disabled until the event handler or the failure path below re-enables it, which blocks
        // double submission.
        mBtnSure.setEnabled(false);

        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setPhone(mPhone);
        request.setPassword(password);
        try
        {
            // On acceptance, the result returns as a ResetPasswordForeEvent.
            mLoginRegisterBiz.resetPassword(request);
        }
        catch (ParamException e)
        {
            LogUtils.e(this, TAG, e.getMessage(), e);
            // A rejected request sends no event, so the dialog and button are restored here after
            // 500 ms.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mLoadingDialog.dismiss();
                    mBtnSure.setEnabled(true);
                }
            }, 500);
        }
    }

    /**
     * 调用设置密码接口待返回事件
     */
    public void onEventMainThread(final LoginRegisterBiz.ResetPasswordForeEvent event)
    {
        // Every result is applied 500 ms later; the dialog closes and the button is re-enabled
        // before the outcome is handled.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mLoadingDialog.dismiss();
                mBtnSure.setEnabled(true);

                if (event.isSuccess())
                {
                    mToast.setText("重置成功");
                    mToast.show();
                    Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
                    // activities above it, including this one, are finished and it comes to the
                    // front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else
                {
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();

                    // A network error is checked first. Business code 10001 maps to a local
                    // string, other codes show the server message, and if both are null nothing is
                    // shown.
                    if (netErrorInfo != null)
                    {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    }
                    else if (bizErrorInfo != null)
                    {
                        if(bizErrorInfo.getCode() == 10001)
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
}
