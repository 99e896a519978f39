/*
 * Splash screen that shows full screen for a fixed delay and then routes the user. It reads the
 * login flag from the launching intent, and may swap in a theme image saved on disk. It then posts
 * a delayed task built with this activity; proceed is the static entry point that runs
 * navigateNext. navigateNext picks the guide, main or register screen from the login flag and the
 * guide-shown preference, then finishes this activity.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import unnamed.DelayedNavigationTask;

/**
 * 欢迎页Activity。
 * 延迟后根据登录状态和引导页是否显示过跳转到对应页面。
 */
public class WelcomeActivity extends BaseFragmentActivity {

    /**
     * Missing from the intent means false, which sends the user down the not-logged-in route.
     */
    public static final String EXTRA_IS_LOGIN = "com.melverio.android.rourou.extra.IS_LOGIN";

    public static final String TAG = "WelcomeActivity";

    private ImageView themeImageView;

    // 是否已登录
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        readIntentExtras();
        initVariables();
        setupThemeImage();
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
        // Welcome页面按下返回键不做反应
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and does nothing, so the splash can't be left before it navigates.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 读取意图数据。
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Read before setupThemeImage posts the delayed navigation, so the flag is set when
        // navigateNext runs.
        isLogin = intent.getBooleanExtra(EXTRA_IS_LOGIN, false);
    }

    /**
     * 设置主题图片。
     */
    private void setupThemeImage() {
        themeImageView = (ImageView) this.findViewById(R.id.imageViewWelcome);

        // The theme image is shown only when this preference is false. The default true keeps the
        // image from the layout.
        boolean isNeedDownThemeImage = PreferenceUtils.getBoolean(RootApp.getContext(), "is_need_down_theme_image", true);

        // 无需下载主题图片时使用本地主题图片
        if (!isNeedDownThemeImage) {
            // 获取欢迎页主题图片url
            String url = PreferenceUtils.getString(RootApp.getContext(), "theme_image_url", true);

            // The saved URL is used only when it differs from the "string_default" sentinel.
            if (!"string_default".equals(url)) {
                // 根据url获取主题图片本地路径
                String filePath = FileUtils.getThemeImagePath(RootApp.getContext(), url);

                if (!TextUtils.isEmpty(filePath)) {
                    Drawable drawable = Drawable.createFromPath(filePath);
                    // createFromPath returns null for an unreadable or undecodable file. In that
                    // case the layout image stays.
                    if (drawable != null) {
                        themeImageView.setImageDrawable(drawable);
                    }
                }
            }
        }

        // Navigation waits 2000 milliseconds after onCreate, on the base activity's handler.
        mHandler.postDelayed(new DelayedNavigationTask(this), 2000);
    }

    /**
     * 延迟跳转。
     */
    public static void proceed(WelcomeActivity welcomeActivity) {
        welcomeActivity.navigateNext();
    }

    /**
     * 跳转页面。
     */
    private void navigateNext() {
        // The four routes are: logged in with the guide seen goes to main; logged in without it
        // goes to the guide; logged out with the guide seen goes to register; logged out without
        // it goes to the guide.
        Intent intent = new Intent();

        // 已登录
        if (isLogin) {
            // 检查是否看过引导页，若没有看过，则跳转到引导页
            boolean isGuideShowed = PreferenceUtils.getBoolean(RootApp.getContext(), "is_guide_showed", true);
            // 如果之前显示过引导页
            if (isGuideShowed) {
                // 跳转到主页
                intent.setClass(WelcomeActivity.this, MainActivity.class);
                // 在新任务中打开并清空原任务栈
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                // 跳转到引导页
                intent.putExtra("com.melverio.android.rourou.extra.FROM", WelcomeActivity.TAG);
                // The guide is given this activity's TAG as the FROM extra to say where it was
                // opened from.
                intent.setClass(WelcomeActivity.this, GuideActivity.class);
            }
        } else { // 未登录
            // 检查是否看过引导页，若没有看过，则跳转到引导页
            boolean isGuideShowed = PreferenceUtils.getBoolean(RootApp.getContext(), "is_guide_showed", true);
            // 如果之前显示过引导页
            if (isGuideShowed) {
                // 跳转到注册页
                intent.setClass(WelcomeActivity.this, RegisterActivity.class);
            } else {
                // 跳转到引导页
                intent.putExtra("com.melverio.android.rourou.extra.FROM", WelcomeActivity.TAG);
                intent.setClass(WelcomeActivity.this, GuideActivity.class);
            }
        }
        startActivity(intent);
        // The slide-left transition is set right after startActivity, so it applies to this
        // switch.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Finishing removes the splash from the back stack, so back from the next screen won't
        // return here.
        finish();
    }
}
