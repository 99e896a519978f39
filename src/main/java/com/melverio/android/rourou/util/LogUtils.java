package com.melverio.android.rourou.util;

import android.content.Context;
import android.util.Log;

import com.melverio.android.rourou.constant.Configs;

/**
 * 日志工具
 * 调试日志只在非发布版输出, 错误日志总是输出
 */
public final class LogUtils {

    private LogUtils() {
    }

    /**
     * 输出调试日志
     *
     * @param context 上下文对象(可为空)
     * @param tag     标签
     * @param msg     日志内容
     */
    public static void d(Context context, String tag, String msg) {
        if (Configs.Apk.RELEASE) {
            return;
        }
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * 输出错误日志
     *
     * @param context 上下文对象(可为空)
     * @param tag     标签
     * @param msg     日志内容(可为空, 例如 e.getMessage())
     * @param tr      异常(可为空)
     */
    public static void e(Context context, String tag, String msg, Throwable tr) {
        // Log refuses a null message, so e.getMessage() of an exception without one prints "null".
        if (tr == null) {
            Log.e(tag, String.valueOf(msg));
        } else {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
