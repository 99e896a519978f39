/*
 * Runs as an invisible first step that sets up launch state and hands off at once to
 * SplashActivity. onCreate runs in a fixed order. initVariables gets ThemeBiz and a new mHandler,
 * and initData needs them for its theme query. initData sets "is_valid_login" from the stored
 * token and asks for a theme image sized to the screen. initUmeng sets up analytics and feedback,
 * and checkVersion clears stored data after some upgrades. Last, checkLogin starts the splash and
 * finishes. Shortcut helpers query the launcher's favorites and broadcast install or uninstall
 * requests, recording the result in "installed_shortcut".
 */
package com.melverio.android.rourou.ui.view.guide;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.ThemeBiz;
import com.melverio.android.rourou.biz.type.request.QueryThemeImageRequest;
import com.melverio.android.rourou.constant.Configs;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.push.FeedbackPush;

import de.greenrobot.event.EventBus;

/**
 * 启动中间过度界面
 */
public class StartActivity extends BaseFragmentActivity {
    public static final String TAG = StartActivity.class.getSimpleName();
    // 业务类
    private ThemeBiz mThemeBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window is kept hidden because the activity finishes within onCreate, so nothing of
        // it should show.
        setVisible(false);

        initVariables();
        initData();
        initUmeng();
        checkVersion();
        // Must come last, because it finishes this activity after the preparation steps above.
        checkLogin();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // 业务类
        mThemeBiz = ThemeBiz.getInstance(RootApp.getContext());

        // Replaces whatever handler was set before, so later posts go through this new Handler.
        mHandler = new Handler();
    }

    private void initData() {
        // The flag is reset first, then set from the token. Any value other than "string_default"
        // counts as a token and makes it true.
        PreferenceUtils.setBoolean(RootApp.getContext(), "is_valid_login", false, true);
        String token = PreferenceUtils.getToken(RootApp.getContext());
        if (!("string_default").equals(token)) {
            //有token值
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_valid_login", true, true);
        } else {
            //无token值
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_valid_login", false, true);
        }
        // The theme query is sent before the splash starts, so the result can be downloaded while
        // the splash is waiting.
        checkThemeImage();

    }

    private void initUmeng() {
        // 关闭默认的Activity页面统计
        MobclickAgent.openActivityDurationTrack(false);
        // 非正式版开启调试模式
        MobclickAgent.setDebugMode(!Configs.Apk.RELEASE);
        // 初始化反馈推送
        FeedbackPush.getInstance(this).init(false);
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();
    }

    // 跳转到启动界面，由其判断登录状态
    private void checkLogin() {
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        // Always false. SplashActivity corrects this from "is_valid_login" once its delay ends.
        intent.putExtra("com.melverio.android.rourou.extra.IS_LOGIN", false);

        startActivity(intent);
        finish();
    }

    //检查是否安装了桌面快捷方式
    private void checkShortcut() {
        // 检查快捷方式
        if (!PreferenceUtils.getBoolean(RootApp.getContext(), "installed_shortcut", true)) {
            // This is reached only while "installed_shortcut" is unset. If the launcher already
            // has an entry, the flag is just recorded, with no new broadcast.
            if (!isInstallShortcut()) {
                createShortcut();
            } else {
                PreferenceUtils.setBoolean(RootApp.getContext(), "installed_shortcut", true, true);
            }
        }
    }

    // 更新主题图
    private void checkThemeImage() {
        // 1.屏幕宽度
        int width = SysUtils.getScreenWidth(mApplicationContext);
        // 2.屏幕高度
        int height = SysUtils.getRealScreenHeight(this);
        // 3.请求参数
        QueryThemeImageRequest request = new QueryThemeImageRequest();
        // The request carries the real screen size in pixels, so the server can choose an image to
        // match.
        request.setWidth(width);
        request.setHeight(height);
        request.setOs("android");

        // 4.调用业务方法
        try {
            mThemeBiz.queryThemeImage(request);
        } catch (ParamException e) {
            // A rejected request is only logged, and the launch goes on without a new theme.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    // 检查版本
    private void checkVersion() {
        // Example: stored 5 and verCode 10 clears the push flag, and 10 is not below 8 but is
        // below 12, so clearAllInfo runs. On a first install the stored value is 0, and verCode 7
        // runs clearLoginInfo. With verCode 12 or more, only the push flag is reset.
        long checkUpdateVersion = PreferenceUtils.getLong(RootApp.getContext(), "check_update_version", false);
        int verCode = SysUtils.getAppVersionCode(RootApp.getContext());
        if (checkUpdateVersion < verCode) {
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_register_push", false, false);

            if (verCode < 8){
                PreferenceUtils.clearLoginInfo(RootApp.getContext());
            }else if (verCode < 12) {
                PreferenceUtils.clearAllInfo(RootApp.getContext());
            }
        }
        // The value is written after any clearing, so the version is recorded even if clearAllInfo
        // removed it, and each upgrade is handled only once.
        PreferenceUtils.setLong(RootApp.getContext(), "check_update_version", verCode, false);
    }

    // 创建快捷方式
    private void createShortcut() {
        // 1.删除快捷方式
        deleteShortcut();

        // 2.创建快捷方式的Intent
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // 3.快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        // 5.不允许重复创建
        shortcut.putExtra("duplicate", false);

        // 6.指定当前的Activity为快捷方式启动的对象
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        // The shortcut launches this activity class as the main entry.
        mainIntent.setClassName(this, this.getClass().getName());

        // 7.设置启动动作
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);

        // 8.设置图标资源
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        // 9.发送广播
        sendBroadcast(shortcut);

        // 10.标记已安装过快捷方式
        PreferenceUtils.setBoolean(RootApp.getContext(), "installed_shortcut", true, true);
    }

    // 删除快捷方式
    private void deleteShortcut() {
        // 1.创建删除快捷方式的Intent
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

        // 2.指定要删除的快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        // 3.指定要删除的快捷方式的应用关联类
        String appClass = getPackageName() + "." + getLocalClassName();
        // The package name is joined to the local class name to form the full class name that the
        // uninstall broadcast must match.
        ComponentName comp = new ComponentName(getPackageName(), appClass);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));

        // 4.发送广播
        sendBroadcast(shortcut);
    }

    // 是否安装了快捷方式
    private boolean isInstallShortcut() {
        boolean isInstallShortcut = false;
        // 1.查询URI
        final Uri CONTENT_URI = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");

        Cursor cursor = null;
        try {
            // Looks up launcher favorites whose title equals the app name.
            cursor = this.getContentResolver().query(CONTENT_URI,
                    new String[]{"title", "iconResource"}, "title=?",
                    new String[]{getString(R.string.app_name)}, null);

            // Any matching row counts as installed. A null cursor means the provider could not be
            // queried, and the result is then false.
            if (cursor != null && cursor.getCount() > 0) {// 存在
                isInstallShortcut = true;
            }
        } finally {
            // The cursor is closed in finally, so it is released even when the query or the count
            // throws.
            if (cursor != null) {
                cursor.close();// 关闭指针资源
            }
        }
        return isInstallShortcut;
    }
}
