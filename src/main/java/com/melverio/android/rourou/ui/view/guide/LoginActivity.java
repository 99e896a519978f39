/*
 * Handles sign-in: it reads an account and password, checks their format locally, sends them
 * through AccountBiz and then moves on according to the result that comes back over EventBus.
 * onCreate reads the restore-token extra, obtains AccountBiz and the input method service, and
 * binds the views. The login button or the Done key on the password field calls attemptLogin,
 * which shows a loading dialog and calls accountBiz.login. The outcome arrives as a LoginForeEvent
 * in onEventMainThread, and only while the activity is registered between onStart and onStop.
 * isRestoreToken hides the register entry and decides whether success returns RESULT_OK to the
 * caller or opens the next screen.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.AccountBiz;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.request.LoginRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, ActionBarSecondary.ActionBarSecondaryListener {

    /**
     * Used both as the analytics page name and as the log tag.
     */
    public static final String TAG = "LoginActivity";


    /**
     * 封装与account、token相关的业务
     */
    private AccountBiz accountBiz;


    /**
     * Set from the launching intent's IS_RESTORE_TOKEN extra. When true, the register entry is
     * hidden and a successful login hands RESULT_OK back to the caller instead of starting
     * MainActivity.
     */
    private boolean isRestoreToken;

    /**
     * 输入「手机号/邮箱」
     */
    private EditText accountInput;


    /**
     * 输入「密码」
     */
    private EditText passwordInput;

    /**
     * 「忘记密码」
     */
    private TextView forgotPasswordText;

    /**
     * 按钮「登录」
     */
    private Button loginButton;

    /**
     * Back calls exitPage, and the right-hand text opens registration unless it is hidden in
     * initViews.
     */
    private ActionBarSecondary actionBar;

    /**
     * 软键盘
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run before initViews, because initViews reads isRestoreToken to decide whether to
        // hide the register text.
        readIntentExtras();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With greenrobot EventBus, onEventMainThread is found by its name and called on the UI
        // thread, so login results reach this page only while it is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd and onPause in onPause, so each visible period is
        // counted once.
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

    /**
     * 初始化成员变量
     */
    @Override
    protected void initVariables() {
        super.initVariables();

        // Uses the application context, so the shared AccountBiz does not hold on to this
        // activity.
        accountBiz = AccountBiz.getInstance(RootApp.getContext());
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_forget_password:
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ResetPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_login:
                attemptLogin();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is the one used when GuideArchieveActivity is opened on the
        // restore-token path. When it returns OK, this page passes OK to its own caller and
        // closes; any other result leaves the login page open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                        this.setResult(Activity.RESULT_OK);
                        finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        exitPage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no child view consumed, so tapping
        // empty space hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            ImmUtils.hide(inputMethodManager, LoginActivity.this);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.et_login_password:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 尝试登录
                    attemptLogin();
                }
                break;

        }

        // Returns true for every view and action, which marks the editor action as handled and
        // stops the TextView's default handling.
        return true;
    }

    @Override
    public void onBackClick(View view) {
        exitPage();
    }

    @Override
    public void onLeftImgClick(View view) {
    }

    @Override
    public void onRightImgClick(View view) {
    }

    @Override
    public void onRightTextClick(View view) {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        finish();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Defaults to false when the extra is absent, which gives the ordinary login flow.
        isRestoreToken = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_RESTORE_TOKEN", false);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.ab_login);

        accountInput = (EditText) findViewById(R.id.et_login_account);
        passwordInput = (EditText) findViewById(R.id.et_login_password);
        forgotPasswordText = (TextView) findViewById(R.id.tv_login_forget_password);
        loginButton = (Button) findViewById(R.id.btn_login);

        // 注册监听事件
        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        actionBar.setActionBarListener(this);
        passwordInput.setOnEditorActionListener(this);

        // The caller is waiting for a restored session here, so the registration shortcut is
        // removed.
        if (isRestoreToken) { // 恢复token时不显示「注册」
            actionBar.setShowRightText(false);
        }
    }

    /**
     * 尝试登录
     */
    private void attemptLogin() {
        // 读取输入框中的数据
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        boolean isAccountMatched;
        boolean isPasswordMatched;
        // Checks run in order: empty account, empty password, account format, password format.
        // Only the first failure is shown as a toast.
        if (TextUtils.isEmpty(account)) {
            mToast.setText(mResources.getString(R.string.tips_null_account));
            mToast.show();
        } else if (TextUtils.isEmpty(password)) {
            mToast.setText(mResources.getString(R.string.tips_null_password));
            mToast.show();
        } else {
            // Accepts an 11-digit mobile number that starts with 1 followed by 3, 4, 5, 7 or 8.
            // For example, 13812345678 matches, while 12812345678 fails and falls through to the
            // email check.
            isAccountMatched = Pattern.matches("^1[34578]\\d{9}$", account);
            if (!isAccountMatched) { // 判断邮箱格式
                isAccountMatched = Pattern.matches("^[a-zA-Z0-9]+[[a-zA-Z0-9]\\_\\-\\+\\.]*@[a-zA-Z0-9]+([\\_\\-\\.][a-zA-Z0-9]+)*\\.[a-zA-Z0-9]+([\\-\\.][a-zA-Z0-9]+)*$", account);
                if (!isAccountMatched) {
                    mToast.setText(mResources.getString(R.string.tips_incorrect_account_format));
                    mToast.show();
                    return;
                }
            }
            isPasswordMatched = Pattern.matches("^[a-zA-Z0-9\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\[\\]\\{\\}\\\\|\\;\\:\\'\\\\\"\\,\\.\\<\\>\\/\\?]{6,16}$", password);
            if (!isPasswordMatched) {
                mToast.setText(mResources.getString(R.string.tips_incorrect_password_format));
                mToast.show();
            } else {
                // 若格式均正确，则尝试登录
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setAccount(account);
                loginRequest.setPassword(password);

                try {
                    // The dialog is shown before the call, and the button is disabled only if
                    // login returns without throwing. This prevents a second submission until
                    // onEventMainThread re-enables the button.
                    mLoadingDialog.setMessage(mResources.getString(R.string.msg_login_in));
                    mLoadingDialog.show();
                    accountBiz.login(loginRequest);
                    loginButton.setEnabled(false);
                } catch (ParamException e) {
                    // A ParamException is only logged: the dialog closes and the button is
                    // re-enabled, but no toast is shown.
                    LogUtils.e(this, TAG, e.getMessage(), e);
                    mLoadingDialog.dismiss();
                    loginButton.setEnabled(true);
                }
            }

        }
    }

    /**
     * 处理登录结果
     */
    public void onEventMainThread(AccountBiz.LoginForeEvent event) {
        // Runs for both success and failure, so the loading state is always cleared when a result
        // arrives.
        mLoadingDialog.dismiss();
        loginButton.setEnabled(true);

        if (event.isSuccess()) { // 处理请求成功的事件
            mToast.setText(mResources.getString(R.string.succ_login));
            mToast.show();
            // 设置引导页面已经展示过了
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_guide_showed", true, false);
            // 跳转到下一个界面

            if (isRestoreToken) {
                // A stored current_weight equal to -0.999999F sends the user to
                // GuideArchieveActivity. On this path the activity is started for result with code
                // 10 and the method returns without finishing, leaving onActivityResult to close
                // the page.
                float weight = PreferenceUtils.getFloat(RootApp.getContext(), "current_weight", false);
                if (weight == -0.999999F) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, GuideArchieveActivity.class);
                    intent.putExtra("com.melverio.android.rourou.extra.FROM", "LoginActivity");
                    intent.putExtra("com.melverio.android.rourou.extra.IS_RESTORE_TOKEN", isRestoreToken);
                    startActivityForResult(intent, 10);
                    overridePendingTransition(R.anim.push_up_in, R.anim.intent_anim_none);
                    return;
                } else {
                    // No further screen is opened; the caller receives RESULT_OK when finish runs
                    // below.
                    this.setResult(Activity.RESULT_OK);
                }
            } else {
                float weight = PreferenceUtils.getFloat(RootApp.getContext(), "current_weight", false);
                if (weight == -0.999999F) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, GuideArchieveActivity.class);
                    intent.putExtra("com.melverio.android.rourou.extra.FROM", "LoginActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the existing task, so MainActivity
                    // becomes the only activity and Back does not return to login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
            // Reached on every success branch except the restore-token GuideArchieveActivity one,
            // which closes the page in onActivityResult instead.
            finish();
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error takes precedence over a business error. If both are null, the
            // failure is silent.
            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                int code = bizErrorInfo.getCode();

                // Code 10002 shows the local password-error text and 10003 shows the
                // account-not-exist text. Any other code shows the server's message.
                if (code == 10002) {
                    mToast.setText(mResources.getString(R.string.error_password_error));
                } else if (code == 10003) {
                    mToast.setText(mResources.getString(R.string.error_account_not_exist));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }

                mToast.show();
            }
        }
    }
}
