/*
 * Holds the login and register fragments in one container and switches between them with two tab
 * labels by showing one and hiding the other. The WeChat button asks UMShareAPI for the user's
 * WeChat data. onComplete sends that data through LoginRegisterBiz, and the outcome comes back as
 * an EventBus event handled on the main thread, as the phone login result does. When started with
 * the restore-token extra, the register tab is hidden and a successful login sets RESULT_OK before
 * finishing. Clicks in the fragments' input fields scroll the form up after a delay.
 */
package com.melverio.android.rourou.ui.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.type.request.SocialLoginRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 登录注册界面: 登录页(LoginFragment)与注册页(RegisterFragment)两个Tab
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener,
        LoginFragment.OnLeftEditTextClickListener, RegisterFragment.OnRightEditTextClickListener, UMAuthListener {

    /**
     * Also the page name passed to MobclickAgent in onResume and onPause.
     */
    public static final String TAG = LoginActivity.class.getSimpleName();

    private static final int TAB_LOGIN = 0;
    private static final int TAB_REGISTER = 1;

    private ScrollView mSvContent;
    private TextView mTvTabLogin;
    private TextView mTvTabRegister;

    private LoginFragment mLoginFragment;
    private RegisterFragment mRegisterFragment;

    /**
     * Starts at -1, which matches neither tab, so the first showTab call is not skipped.
     */
    private int mCurrentTab = -1;

    /**
     * Opened by GoUtils.toLoginForResult to get a new token: the caller gets RESULT_OK after the
     * login, and the register tab is hidden.
     */
    private boolean mIsRestoreToken;

    public static void actionStart(Context context) {
        // No restore-token extra is set here, so mIsRestoreToken is false on this path.
        Intent intent = new Intent(context, LoginActivity.class);
        // Opened by GoUtils.toLogin (a sign-out, an invalid token; also from non-activity contexts): it clears the screens under it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);

        mIsRestoreToken = getIntent().getBooleanExtra("com.melverio.android.rourou.extra.IS_RESTORE_TOKEN", false);
        // initVariables must run first, because initViews adds and shows the fragments it
        // prepares.
        initVariables();
        initViews();
        // Registered from onCreate to onDestroy, so a login result that arrives while the screen is
        // stopped is still delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
    protected void initVariables() {
        super.initVariables();
        // After the activity is recreated, the fragment manager restores the fragments under their
        // tags. Reusing them avoids a second copy, and the listener is set again so that it points
        // to this instance.
        mLoginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);
        if (mLoginFragment == null) {
            mLoginFragment = new LoginFragment();
        }
        mLoginFragment.setOnLeftEditTextClickListener(this);
        mRegisterFragment = (RegisterFragment) getSupportFragmentManager().findFragmentByTag(RegisterFragment.TAG);
        if (mRegisterFragment == null) {
            mRegisterFragment = new RegisterFragment();
        }
        mRegisterFragment.setOnRightEditTextClickListener(this);
    }

    private void initViews() {
        mSvContent = (ScrollView) findViewById(R.id.sv_login_register);
        mTvTabLogin = (TextView) findViewById(R.id.tv_tab_login);
        mTvTabLogin.setOnClickListener(this);
        mTvTabRegister = (TextView) findViewById(R.id.tv_tab_register);
        mTvTabRegister.setOnClickListener(this);
        findViewById(R.id.tv_wechat_login).setOnClickListener(this);

        // Both fragments share one container. They are added only on a fresh start, since restored
        // ones are already attached.
        if (!mLoginFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.flyt_login_register, mLoginFragment, LoginFragment.TAG);
            transaction.add(R.id.flyt_login_register, mRegisterFragment, RegisterFragment.TAG);
            transaction.commit();
        }
        // This transaction is committed after the add above, so it runs after it.
        showTab(TAB_LOGIN);
        if (mIsRestoreToken) {
            mTvTabRegister.setVisibility(View.GONE);
        }
    }

    private void showTab(int tab) {
        if (tab == mCurrentTab) {
            return;
        }
        mCurrentTab = tab;
        Fragment shown = tab == TAB_LOGIN ? mLoginFragment : mRegisterFragment;
        Fragment hidden = tab == TAB_LOGIN ? mRegisterFragment : mLoginFragment;
        // Show and hide keep both fragments alive, so input in one form survives a switch of tabs.
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();

        mTvTabLogin.setSelected(tab == TAB_LOGIN);
        mTvTabRegister.setSelected(tab == TAB_REGISTER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_login:
                showTab(TAB_LOGIN);
                break;
            case R.id.tv_tab_register:
                // Only the switch to the register tab is counted as an analytics event.
                MobclickAgent.onEvent(mApplicationContext, "gotoRegisterPage");
                showTab(TAB_REGISTER);
                break;
            case R.id.tv_wechat_login:
                // 微信授权, 拿到微信用户信息后第三方登录
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this);
                break;
            default:
                break;
        }
    }

    /**
     * LoginFragment opens the main screen on success; this screen then leaves the back stack.
     */
    public void onEventMainThread(LoginRegisterBiz.LoginForeEvent event) {
        // A failed login is not handled here, and the screen stays open.
        if (event.isSuccess()) {
            if (mIsRestoreToken) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        SocialLoginRequest request = new SocialLoginRequest();
        request.setType("weixin");
        // The WeChat data map goes to the server as a JSON string, with type "weixin".
        request.setData(new Gson().toJson(data));
        try {
            LoginRegisterBiz.getInstance(RootApp.getContext()).socialLogin(request);
            // The loading dialog shows only when socialLogin accepted the request; a
            // ParamException shows its message instead.
            mLoadingDialog.setMessage(mResources.getString(R.string.logining));
            mLoadingDialog.show();
        } catch (ParamException e) {
            mToast.setText(e.getMessage());
            mToast.show();
        }
    }

    /**
     * A social login goes on as a phone login does (LoginFragment): the main screen, or a refused answer's message.
     */
    public void onEventMainThread(LoginRegisterBiz.SocialLoginForeEvent event) {
        // Dismissed first, for both outcomes.
        mLoadingDialog.dismiss();
        if (event.isSuccess()) {
            mToast.setText(mResources.getString(R.string.login_success));
            mToast.show();
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_guide_showed", true, true);
            // Unlike the phone login, here this screen itself opens the main screen before it
            // finishes.
            MainActivity.actionStart(this);
            if (mIsRestoreToken) {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            // A network error takes precedence; otherwise the business error's message is shown.
            mToast.setText(event.getNetError() != null ? event.getNetError().getMessage() : event.getBizError().getMessage());
            mToast.show();
        }
    }

    @Override
    public void onLeftEditTextClick() {
        scrollToInput();
    }

    @Override
    public void onRightEditTextClick() {
        scrollToInput();
    }

    // 输入框获得焦点时, 待软键盘弹出后把表单滚到可见处
    private void scrollToInput() {
        // The scroll target is the bottom of the scroll view's only child, which is the end of the
        // form.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scrollTo keeps the focus in the touched field, unlike fullScroll
                mSvContent.smoothScrollTo(0, mSvContent.getChildAt(0).getBottom());
            }
        }, 300);
    }
}
