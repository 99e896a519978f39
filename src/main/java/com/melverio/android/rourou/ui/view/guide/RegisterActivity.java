/*
 * Runs a three-step sign-up flow: phone number, then SMS auth code, then password, each in its own
 * RelativeLayout with only one visible at a time. Each step checks its input locally, shows the
 * loading dialog and hands a request to AccountBiz; the reply comes back as an EventBus event
 * whose handler hides the dialog and either slides to the next layout or re-enables the button.
 * The phone number kept from the first step is reused by every later request, and the shared
 * Handler drives both the delayed UI updates and the resend countdown. Events are only received
 * between onStart and onStop, when the activity is registered on the bus.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.AccountBiz;
import com.melverio.android.rourou.biz.type.request.RegisterRequest;
import com.melverio.android.rourou.biz.type.request.SendAuthCodeRequest;
import com.melverio.android.rourou.biz.type.request.VerifyAuthCodeRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener, ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = "RegisterActivity";

    /**
     * Request code that onActivityResult treats as a finished login, sending the user on to
     * MainActivity.
     */
    public static final int REQUEST_LOGIN = 3;

    /**
     * Main-thread handler shared by the countdown ticks, the delayed error toasts and the delayed
     * button resets.
     */
    private Handler handler = new Handler();

    private ActionBarSecondary actionBarSecondary;
    private TextView phoneHintText;
    private TextView softwareLicenseText;
    private TextView privacyPolicyText;
    private RelativeLayout phoneLayout;
    private RelativeLayout codeLayout;
    private RelativeLayout passwordLayout;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private Button sendCodeButton;
    private Button verifyButton;
    private Button registerButton;
    private Button resendButton;

    /**
     * Number accepted by attemptSendAuthCode; resend, verify and register all send this value, not
     * the current text in phoneInput.
     */
    private String phone;
    /**
     * Seconds left before resend is allowed; each flow that starts the countdown sets it to 60,
     * shows it, then decrements it before the first tick.
     */
    private int countdown;
    // Ticks once per second and updates the resend button until the countdown runs out
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from a start at 60: the button shows 60, each tick one second apart then shows
            // 59, 58, ... 0, and the tick after 0 finds -1, stops reposting and re-enables the
            // button, about 61 seconds after the start.
            if (countdown >= 0) {
                handler.postDelayed(countdownRunnable, 1000);
                resendButton.setText(mResources.getString(R.string.resend_auth_code_hint, String.valueOf(countdown)));
                countdown--;
            } else {
                resendButton.setText(R.string.common_resend);
                resendButton.setEnabled(true);
            }
        }
    };

    private AccountBiz accountBiz;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        prepareLayout();

        initVariables();

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so an AccountBiz reply that lands while the
        // activity is stopped is not delivered to these handlers.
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

        // Initial value only; every code path that starts the countdown sets it to 60 again
        // itself.
        countdown = 60;

        accountBiz = AccountBiz.getInstance(RootApp.getContext());

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Navigates only when the result is RESULT_OK and the request code is REQUEST_LOGIN or 10;
        // MainActivity is started in a new, cleared task so that back does not return to this
        // screen.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_LOGIN:
                    case 10:
                        Intent intent = new Intent();
                        intent.setClass(RegisterActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    //***********************************************************************************************
    // 系统、核心框架回调
    //***********************************************************************************************
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.software_license: {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, SoftwareLicenseActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.privacy_policy: {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.send_auth_code:
                attemptSendAuthCode();
                break;
            case R.id.resend_auth_code:
                resendAuthCode();
                break;
            case R.id.verify_auth_code:
                verifyAuthCode();
                break;
            case R.id.register:
                attemptRegister();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Back is always consumed here so goBack can step back one layout instead of finishing
            // the activity.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed, so tapping empty space
        // hides the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ImmUtils.hide(inputMethodManager, RegisterActivity.this);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 软键盘完成按钮回调
     *
     * @param v        点击按钮
     * @param actionId actionId
     * @param event    输入事件
     * @return true（false）该事件不（是）会被继续传递
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard action on each field triggers the same method as that step's button;
        // returning true for every action stops the IME from moving focus on its own.
        if (v.getId() == R.id.phone_input && actionId == EditorInfo.IME_ACTION_NEXT) {
            attemptSendAuthCode();
        } else if (v.getId() == R.id.auth_code_input && actionId == EditorInfo.IME_ACTION_NEXT) {
            verifyAuthCode();
        } else if (v.getId() == R.id.password_input && actionId == EditorInfo.IME_ACTION_DONE) {
            attemptRegister();
        }
        return true;
    }

    //***********************************************************************************************
    // 头部界面View回调
    //***********************************************************************************************
    @Override
    public void onBackClick(View view) {
        goBack();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightTextClick(View view) {
        Intent intent = new Intent();
        intent.setClass(RegisterActivity.this, LoginActivity.class);
        // If LoginActivity is already in the back stack, the activities above it are cleared and
        // that instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onRightImgClick(View view) {

    }

    //***********************************************************************************************
    // 私有方法
    //***********************************************************************************************
    private void prepareLayout() {

    }

    private void initViews() {
        actionBarSecondary = (ActionBarSecondary) findViewById(R.id.action_bar);

        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        codeLayout = (RelativeLayout) findViewById(R.id.auth_code_layout);
        passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);

        // Child views are looked up inside their step layout, so each id must belong to that
        // layout.
        phoneInput = (EditText) phoneLayout.findViewById(R.id.phone_input);
        sendCodeButton = (Button) phoneLayout.findViewById(R.id.send_auth_code);
        softwareLicenseText = (TextView) phoneLayout.findViewById(R.id.software_license);
        privacyPolicyText = (TextView) phoneLayout.findViewById(R.id.privacy_policy);

        codeInput = (EditText) codeLayout.findViewById(R.id.auth_code_input);
        verifyButton = (Button) codeLayout.findViewById(R.id.verify_auth_code);
        resendButton = (Button) codeLayout.findViewById(R.id.resend_auth_code);
        phoneHintText = (TextView) codeLayout.findViewById(R.id.auth_code_hint);

        passwordInput = (EditText) passwordLayout.findViewById(R.id.password_input);
        registerButton = (Button) passwordLayout.findViewById(R.id.register);

        softwareLicenseText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        actionBarSecondary.setActionBarListener(this);

        phoneInput.setOnEditorActionListener(this);
        codeInput.setOnEditorActionListener(this);
        passwordInput.setOnEditorActionListener(this);

        // Starting state: only the phone step is visible, which goBack relies on when it uses
        // isShown to work out the current step.
        phoneLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
    }

    private void attemptSendAuthCode() {
        String inputPhone = phoneInput.getText().toString().trim();

        if (TextUtils.isEmpty(inputPhone)) {
            mToast.setText(mResources.getString(R.string.phone_number_hint));
            mToast.show();
            return;
        } else if (!Pattern.matches("^1[34578]\\d{9}$", inputPhone)) {
            mToast.setText(mResources.getString(R.string.phone_number_wrong));
            mToast.show();
            return;
        }

        // Stored only after validation passes, so an invalid entry leaves the earlier number in
        // place.
        phone = inputPhone;

        SendAuthCodeRequest request = new SendAuthCodeRequest();
        request.setPhone(phone);
        request.setAction("regist");
        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.sending_auth_code_hint));
            mLoadingDialog.show();
            // The result is not returned here; it arrives later through
            // onEventMainThread(SendAuthCodeForeEvent), which hides the dialog and moves to the
            // code step or re-enables this button.
            accountBiz.sendAuthCode(request);
            // Disabled only after sendAuthCode returns without throwing, so a ParamException
            // leaves the button usable.
            sendCodeButton.setEnabled(false);
        } catch (ParamException e) {
            LogUtils.e(RegisterActivity.this, TAG, e.getMessage(), e);
            // Dismissal and the toast are posted 100 ms later, the same delay the event handlers
            // use before hiding the dialog.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    mToast.setText(mResources.getString(R.string.param_error));
                    mToast.show();
                }
            }, 100);
        }
    }

    private void resendAuthCode() {
        // No validation here: it reuses the number accepted in step one, and resend is only
        // reachable from the code step, which that number led to.
        SendAuthCodeRequest request = new SendAuthCodeRequest();
        request.setPhone(phone);
        request.setAction("regist");
        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.sending_auth_code_hint));
            mLoadingDialog.show();
            accountBiz.sendAuthCode(request);
            // Send and resend share one event handler; on failure that handler re-enables both
            // sendCodeButton and resendButton.
            resendButton.setEnabled(false);
        } catch (ParamException e) {
            LogUtils.e(RegisterActivity.this, TAG, e.getMessage(), e);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    mToast.setText(mResources.getString(R.string.param_error));
                    mToast.show();
                }
            }, 100);
        }
    }

    private void verifyAuthCode() {
        String inputCode = codeInput.getText().toString().trim();

        if (TextUtils.isEmpty(inputCode)) {
            mToast.setText(mResources.getString(R.string.auth_code_hint));
            mToast.show();
            return;
        } else if (!Pattern.matches("^\\d{4}$", inputCode)) {
            mToast.setText(mResources.getString(R.string.auth_code_wrong));
            mToast.show();
            return;
        }

        VerifyAuthCodeRequest request = new VerifyAuthCodeRequest();
        request.setPhone(phone);
        request.setCode(Integer.parseInt(inputCode));
        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.verifying_auth_code_hint));
            mLoadingDialog.show();
            // The outcome arrives through onEventMainThread(VerifyAuthCodeForeEvent), which moves
            // to the password step on success.
            accountBiz.verifyAuthCode(request);
            verifyButton.setEnabled(false);
        } catch (ParamException e) {
            LogUtils.e(RegisterActivity.this, TAG, e.getMessage(), e);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    mToast.setText(mResources.getString(R.string.param_error));
                    mToast.show();
                }
            }, 100);
        }
    }

    private void attemptRegister() {
        String inputPassword = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputPassword)) {
            mToast.setText(mResources.getString(R.string.password_hint));
            mToast.show();
            return;
        } else if (!Pattern.matches("^[a-zA-Z0-9\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\[\\]\\{\\}\\\\|\\;\\:\\'\\\\\"\\,\\.\\<\\>\\/\\?]{6,16}$", inputPassword)) {
            mToast.setText(mResources.getString(R.string.password_wrong_format));
            mToast.show();
            return;
        }

        RegisterRequest request = new RegisterRequest();
        // The account is the phone number stored in step one, not a separately entered name.
        request.setAccount(phone);
        request.setPassword(inputPassword);
        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.registering_hint));
            mLoadingDialog.show();
            // The outcome arrives through onEventMainThread(RegisterForeEvent), which opens
            // MainActivity on success.
            accountBiz.register(request);
            registerButton.setEnabled(false);
        } catch (ParamException e) {
            LogUtils.e(RegisterActivity.this, TAG, e.getMessage(), e);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                    mToast.setText(mResources.getString(R.string.param_error));
                    mToast.show();
                }
            }, 100);
        }

    }

    private void goBack() {
        // Steps are detected by visibility, so exactly one of the three layouts must be shown for
        // back to act.
        if (phoneLayout.isShown()) {
            // From the first step, back sends the user to the home screen, tells the analytics SDK
            // the process is ending, and then ends the process with System.exit(0) instead of
            // finishing the activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            MobclickAgent.onKillProcess(RootApp.getContext());
            System.exit(0);
        } else if (codeLayout.isShown()) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneLayout.startAnimation(AnimationUtils.loadAnimation(RootApp.getContext(), R.anim.trans_in_left));
            codeLayout.startAnimation(AnimationUtils.loadAnimation(RootApp.getContext(), R.anim.trans_out_right));
            codeLayout.setVisibility(View.GONE);
            // Leaving the code step stops the countdown and resets it, so returning through a new
            // send starts again from 60.
            countdown = 60;
            handler.removeCallbacks(countdownRunnable);
            // The send button is re-enabled 200 ms later, after the slide animations have started.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(R.string.common_send);
                }
            }, 200);
        } else if (passwordLayout.isShown()) {
            codeLayout.setVisibility(View.VISIBLE);
            codeLayout.startAnimation(AnimationUtils.loadAnimation(RootApp.getContext(), R.anim.trans_in_left));
            passwordLayout.startAnimation(AnimationUtils.loadAnimation(RootApp.getContext(), R.anim.trans_out_right));
            passwordLayout.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Verify was disabled when the code was accepted, so it has to be re-enabled
                    // for the user to submit again.
                    verifyButton.setEnabled(true);
                    verifyButton.setText(R.string.common_verify);
                }
            }, 200);

            // Pending ticks are removed before the countdown restarts; without this two runnables
            // could tick together and count down twice per second.
            handler.removeCallbacks(countdownRunnable);
            countdown = 60;
            // Returning to the code step behaves like a fresh send: hint text is refreshed, resend
            // is disabled and the countdown starts again from 60.
            phoneHintText.setText(mResources.getString(R.string.phone_hint, phone));
            resendButton.setEnabled(false);
            resendButton.setText(mResources.getString(R.string.resend_auth_code_hint, String.valueOf(countdown)));
            countdown--;
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    //***********************************************************************************************
    // 事件回调
    //***********************************************************************************************
    public void onEventMainThread(final AccountBiz.SendAuthCodeForeEvent event) {
        // Runs 100 ms after the event reaches the main thread; it handles results of both the
        // first send and a resend.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
                if (event.isSuccess()) {
                    // Same countdown start as in goBack: show 60, decrement, and let
                    // countdownRunnable take over one second later.
                    countdown = 60;
                    phoneHintText.setText(mResources.getString(R.string.phone_hint, phone));
                    resendButton.setEnabled(false);
                    resendButton.setText(mResources.getString(R.string.resend_auth_code_hint, String.valueOf(countdown)));
                    countdown--;
                    handler.postDelayed(countdownRunnable, 1000);
                    // Phone layout slides out to the left while the code layout slides in from the
                    // right; visibility is switched right after starting the animations.
                    phoneLayout.startAnimation(AnimationUtils.loadAnimation(RootApp.getContext(), R.anim.trans_out_left));
                    codeLayout.startAnimation(AnimationUtils.loadAnimation(RootApp.getContext(), R.anim.trans_in_right));
                    codeLayout.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.GONE);
                } else {
                    // Both buttons are re-enabled since the failed request may have come from
                    // either the first send or a resend.
                    sendCodeButton.setEnabled(true);
                    resendButton.setEnabled(true);
                    mToast.setText(mResources.getString(R.string.send_auth_code_failed_hint));
                    mToast.show();
                }
            }
        }, 100);
    }

    public void onEventMainThread(final AccountBiz.VerifyAuthCodeForeEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
                if (event.isSuccess()) {
                    // On success the flow moves forward to the password step; the countdown in the
                    // code step is not stopped here.
                    codeLayout.startAnimation(AnimationUtils.loadAnimation(RootApp.getContext(), R.anim.trans_out_left));
                    passwordLayout.startAnimation(AnimationUtils.loadAnimation(RootApp.getContext(), R.anim.trans_in_right));
                    codeLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                } else {
                    // Only the verify button is re-enabled on failure; the code input keeps its
                    // text for correction.
                    verifyButton.setEnabled(true);
                    mToast.setText(mResources.getString(R.string.verify_auth_code_failed_hint));
                    mToast.show();
                }
            }
        }, 100);
    }

    public void onEventMainThread(final AccountBiz.RegisterForeEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();

                // Same exit as a successful login result in onActivityResult: MainActivity in a
                // cleared task, then this activity finishes.
                if (event.isSuccess()) {
                    Intent intent = new Intent();
                    intent.setClass(RegisterActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    finish();
                } else {
                    // Re-enabled so the user can retry registration with the same phone number and
                    // a new or corrected password.
                    registerButton.setEnabled(true);
                    mToast.setText(mResources.getString(R.string.register_failed_hint));
                    mToast.show();
                }
            }
        }, 100);
    }
}
