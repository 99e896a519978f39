/*
 * Shows a full-screen splash for two seconds and then routes to the main, login or guide screen.
 * The splash shows a downloaded theme image if one is stored on disk, and a built-in picture if
 * not. onCreate reads the IS_LOGIN extra, then initViews draws the image and schedules goToNext on
 * mHandler. From onStart to onStop the activity is registered on EventBus, so a
 * ThemeImageUpdateForeEvent redraws the image during the wait. The back key is swallowed, so the
 * user cannot leave before routing.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.ThemeBiz;
import com.melverio.android.rourou.constant.Flavors;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 启动界面
 */

public class SplashActivity extends BaseFragmentActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Starts from the IS_LOGIN extra. The delayed task can set it to true from "is_valid_login",
     * but nothing here sets it back to false.
     */
    private boolean mIsLogin;
    private ImageView mIvDebut;
    private ImageView mIvTuPian;
    private LinearLayout mLytDesci;
    private RelativeLayout mRlytBottom;
    private Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar is hidden and fullscreen is set before setContentView, so the layout
        // fills the whole display.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_new);

        initExtraData();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only while the activity is started. The unregister in onStop
        // balances this call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns true without calling super, so the key is consumed. Other
        // keys keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

    }

    // 初始化传递进来的数据
    private void initExtraData() {
        Intent intent = getIntent();
        // Defaults to false when the extra is missing.
        mIsLogin = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_LOGIN", false);


    }

    // 控件初始化
    private void initViews() {

        mIvDebut = (ImageView) findViewById(R.id.iv_debut);

        // The debut mark is drawn only in builds where this flavor flag is set.
        if (Flavors.DEBUT) {
            mIvDebut.setBackgroundResource(R.drawable.ic_debut);
        }
        mIvTuPian = (ImageView) findViewById(R.id.iv_theme);
        mLytDesci = (LinearLayout) findViewById(R.id.llyt_descirbe);
        mRlytBottom = (RelativeLayout) findViewById(R.id.rlyt_bottom);


        updateThemeImage();
        // goToNext runs after 2000 ms, which is two seconds. It starts the next screen and
        // finishes this one.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The login state is read again from preferences because the launching intent may
                // carry false. Only a true value changes mIsLogin.
                if (PreferenceUtils.getBoolean(mApplicationContext, "is_valid_login", true)) {
                    mIsLogin = true;
                }
                goToNext();
            }
        }, 2000);
    }

    /**
     * Runs on the main thread, so the views can be changed directly when a theme download reports
     * back.
     */
    public void onEventMainThread(ThemeBiz.ThemeImageUpdateForeEvent event) {
        updateThemeImage();
    }

    private void updateThemeImage() {

        String themeUrl = PreferenceUtils.getString(mApplicationContext, "theme_image_url", true);
        String themeAbsolutePath = FileUtils.getThemeImagePath(mApplicationContext, themeUrl);
        try {
            // When the preference asks for it, a download is requested, and that download may
            // later fire the update event. A ParamException is only printed, and the image shown
            // below still comes from whatever file is already on disk.
            if (PreferenceUtils.getBoolean(mApplicationContext, "is_need_down_theme_image", true)) {
                ThemeBiz.getInstance(mApplicationContext).downThemeImage(themeUrl);
            }
        } catch (ParamException e) {
            e.printStackTrace();
        }

        // An empty path or a missing file falls back to the built-in splash with its bottom bar
        // and description. A stored image hides both and fills the screen.
        if (!TextUtils.isEmpty(themeAbsolutePath) && FileUtils.isFileExist(themeAbsolutePath)) {
            mIvTuPian.setImageDrawable(null);
            mRlytBottom.setVisibility(View.GONE);
            mLytDesci.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("file://" + themeAbsolutePath, mIvTuPian, UilUtils.genDisplayImagesOptions());
        } else {
            mRlytBottom.setVisibility(View.VISIBLE);
            mLytDesci.setVisibility(View.VISIBLE);
            mIvTuPian.setImageDrawable(getResources().getDrawable(R.drawable.ic_splash_new));

        }
    }

    // 跳转到下一个界面
    private void goToNext() {
        Intent intent = new Intent();
        // Logged in with the guide already shown goes to main on a new, cleared task. Not logged
        // in with the guide shown goes to login. If the guide has not been shown, it opens with
        // FROM set to TAG, which GuideActivity.onStartClick needs before it routes onward.
        if (mIsLogin) { // 如果已登录
            // 是否显示指导页
            boolean isGuideShowed = PreferenceUtils.getBoolean(RootApp.getContext(), "is_guide_showed", true);
            if (isGuideShowed) { // 已显示过指导页，直接进入主界面
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else {
                // 未显示过指导页，进入指导页
                intent.putExtra("com.melverio.android.rourou.extra.FROM", TAG);
                intent.setClass(this, GuideActivity.class);
            }
        } else {// 如果未登录
            // 是否显示指导页
            boolean isGuideShowed = PreferenceUtils.getBoolean(RootApp.getContext(), "is_guide_showed", true);
            if (isGuideShowed) { // 已显示过指导页，进入登录页
                intent.setClass(this, LoginActivity.class);
            } else {
                // 未显示过指导页，进入指导页
                intent.putExtra("com.melverio.android.rourou.extra.FROM", TAG);
                intent.setClass(this, GuideActivity.class);
            }
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

}
