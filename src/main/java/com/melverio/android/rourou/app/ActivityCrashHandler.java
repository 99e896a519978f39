/*
 * Crash handler that, once constructed, replaces the process default uncaught-exception handler.
 * On any uncaught throwable it logs it, opens CrashActivity with the stack trace as text, reports
 * to MobclickAgent in release builds, and exits the process.
 */
package com.melverio.android.rourou.app;

import android.content.Context;
import android.content.Intent;

import com.melverio.android.rourou.constant.Configs;
import com.melverio.android.rourou.ui.view.CrashActivity;
import com.melverio.android.rourou.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Activity 崩溃处理者（捕获 Activity 异常导致的崩溃）
 *
 */
public class ActivityCrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "ActivityCrashHandler";

    private Context context;

    public ActivityCrashHandler(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        LogUtils.e(context, TAG, "**********  Critical Error! Application Crash!!  **********", ex);

        Intent intent = new Intent();
        intent.setClass(context, CrashActivity.class);

        //将异常信息发送到 CrashActivity 中
        StringWriter stringWriter = new StringWriter();
        // The stack trace is written into a StringWriter so it can travel as a plain string extra
        // under this key.
        ex.printStackTrace(new PrintWriter(stringWriter));
        intent.putExtra("com.melverio.android.rourou.extra.ERROR_MSG", stringWriter.toString());
        context.startActivity(intent);

        if (Configs.Apk.RELEASE) {
            MobclickAgent.reportError(context, ex);
        }

        // onKillProcess comes before System.exit(0) because nothing after exit runs.
        MobclickAgent.onKillProcess(context);
        System.exit(0);
    }
}
