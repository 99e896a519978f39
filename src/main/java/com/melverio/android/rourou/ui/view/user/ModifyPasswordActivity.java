/*
 * Changes the signed-in user's password. Three fields feed a shared TextWatcher that enables the
 * confirm button only when none of them is blank. The click validates the new password and sends
 * it with the old one and the stored token. While the request runs, the loading dialog shows and
 * the button is disabled; the response callbacks or the ParamException catch restore both. On
 * success a toast shows and the screen closes.
 */
package com.melverio.android.rourou.ui.view.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.ModifyPasswordRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.constant.RegularExpressions;
import com.melverio.android.rourou.constant.Urls;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import java.util.regex.Pattern;

/**
 * 修改密码: the current password, the new one twice. Reached from the settings screen, whose row
 * is hidden for social-login accounts.
 */
public class ModifyPasswordActivity extends AbsBaseFragmentActivity implements TextWatcher, View.OnClickListener,
        ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = ModifyPasswordActivity.class.getSimpleName();

    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtNewPasswordAgain;
    private Button mBtnSure;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initExtraData() {
    }

    @Override
    protected void initVariables() {
    }

    /**
     * The button's starting state comes from the layout; afterTextChanged updates it only after an
     * edit.
     */
    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);
        mEtOldPassword = (EditText) findViewById(R.id.et_old_password);
        mEtNewPassword = (EditText) findViewById(R.id.et_new_password);
        mEtNewPasswordAgain = (EditText) findViewById(R.id.et_new_password_again);
        mBtnSure = (Button) findViewById(R.id.btn_sure);

        // One watcher serves all three fields, so any edit re-checks every field.
        mEtOldPassword.addTextChangedListener(this);
        mEtNewPassword.addTextChangedListener(this);
        mEtNewPasswordAgain.addTextChangedListener(this);
        mBtnSure.setOnClickListener(this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // The confirm button is the only view given this listener.
        if (v.getId() == R.id.btn_sure) {
            modifyPassword();
        }
    }

    private void modifyPassword() {
        // All three values are trimmed, so spaces around a password are neither checked nor sent:
        // " abc123 " goes out as "abc123".
        String oldPassword = mEtOldPassword.getText().toString().trim();
        String newPassword = mEtNewPassword.getText().toString().trim();
        String newPasswordAgain = mEtNewPasswordAgain.getText().toString().trim();

        // The new password follows the registration rule: 6-16 letters, digits or symbols.
        if (!Pattern.matches(RegularExpressions.PASSWORD_FORMAT, newPassword)) {
            mToast.setText(mResources.getString(R.string.password_format_wrong));
            mToast.show();
            return;
        }
        // Checked after the format, so the mismatch message only appears once the new password is
        // valid.
        if (!newPassword.equals(newPasswordAgain)) {
            mToast.setText(mResources.getString(R.string.passwords_differ));
            mToast.show();
            return;
        }

        ModifyPasswordRequest request = new ModifyPasswordRequest();
        request.setUrl(Urls.MODIFY_PASSWORD);
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        // The old password gets no local check beyond the non-blank one that enables the button.
        request.setOldPassword(oldPassword);
        request.setNewPassword(newPassword);

        mLoadingDialog.setMessage(mResources.getString(R.string.saving));
        mLoadingDialog.show();
        // Disabled until the request ends, so a second tap cannot send it twice.
        mBtnSure.setEnabled(false);
        try {
            RequestUtil.getInstance().queryPageInfo(request, BaseResponse.class, new NetResponseListener<BaseResponse>() {
                @Override
                public void onResponseSuccess(BaseResponse result) {
                    mToast.setText(mResources.getString(R.string.password_modified));
                    mToast.show();
                    // Only a success closes the screen; on failure the fields keep their input for
                    // another try.
                    finish();
                }

                @Override
                public boolean onResponseFailed(BizErrorInfo errorInfo) {
                    // RequestUtil shows the server's message (and sends code 6 to login).
                    return false;
                }

                @Override
                public boolean onResponseError(NetErrorInfo errorInfo) {
                    // Returns false as onResponseFailed does, so both kinds of error are treated
                    // alike.
                    return false;
                }

                @Override
                public void onFinally() {
                    // Undoes the dialog and button changes made before the request.
                    mLoadingDialog.dismiss();
                    mBtnSure.setEnabled(true);
                }
            });
        } catch (ParamException e) {
            // The catch restores the dialog and button the same way onFinally does.
            LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
            mLoadingDialog.dismiss();
            mBtnSure.setEnabled(true);
        }
    }

    /**
     * Only afterTextChanged is used of the three watcher methods.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Because of the trim, a field holding only spaces counts as empty and keeps the button
     * disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The button waits for all three fields; format and equality are checked on the click.
        mBtnSure.setEnabled(mEtOldPassword.getText().toString().trim().length() > 0
                && mEtNewPassword.getText().toString().trim().length() > 0
                && mEtNewPasswordAgain.getText().toString().trim().length() > 0);
    }

    /**
     * The action bar back closes without saving, and the other action bar buttons do nothing.
     */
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
}
