/*
 * Crash handler that installs itself as the default uncaught-exception handler when built. A crash
 * is logged, reported to MobclickAgent in release builds, and ends the process with exit code 0,
 * without showing any screen.
 */
package com.melverio.android.rourou.app;

import android.content.Context;

import com.melverio.android.rourou.constant.Configs;
import com.melverio.android.rourou.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用程序崩溃处理者（捕获非 Activity 异常导致的崩溃）
 *
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "AppCrashHandler";

    private Context context;
    /**
     * Holds whatever handler was the default just before this one replaced it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public AppCrashHandler(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        LogUtils.e(context, TAG, "**********  严重错误, 程序崩溃  **********", ex);

        if (Configs.Apk.RELEASE) {
            MobclickAgent.reportError(context, ex);
        }

        MobclickAgent.onKillProcess(context);
        System.exit(0);
    }
}
