/*
 * Answers device questions from Build and the app's own resources and package: API level checks,
 * screen size in pixels, the app's version code and name, and a one-line device summary. Both
 * version getters share getPackageInfo and turn its null result into 0 or an empty string.
 */
package com.melverio.android.rourou.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 系统工具
 * 系统版本判断, 屏幕尺寸, 应用版本与设备信息
 */
public final class SysUtils {

    private SysUtils() {
    }

    /** Android 2.2 (API 8) 及以上 */
    public static boolean hasFroyo() {
        // Each has* method compares the running SDK_INT with a version code, so it is true on that
        // release and on every later one.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /** Android 2.3 (API 9) 及以上 */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** Android 3.1 (API 12) 及以上 */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /** Android 4.1 (API 16) 及以上 */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Android 4.4 (API 19) 及以上 */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        // Reads from the context's resources, so unlike getRealScreenHeight it needs no Activity.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕可用高度(px), 不含系统导航栏
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕物理高度(px), 包含系统导航栏; API 17 以下只能取到可用高度
     */
    public static int getRealScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // The version check keeps older releases from calling getRealMetrics, which first appears
        // in API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package details; versionCode and versionName are filled in
            // regardless.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; this only guards the checked exception.
            return null;
        }
    }

    /**
     * 应用版本号(versionCode), 取不到时为 0
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 应用版本名(versionName), 取不到时为空字符串
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName is null when the manifest sets none, hence the second check.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 设备信息, 例如 "Xiaomi MI 6, Android 8.0.0 (26), 1080x1920"
     */
    public static String genInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height come from the resources' metrics, the same usable size that
        // getScreenWidth and getScreenHeight report, not the real height.
        return Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + ", " + metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
