/*
 * Caches the screen's pixel width, height and density in static fields. Only initScreen writes
 * them, reading from the activity's default display; the getters return the stored values, so each
 * reads 0 until initScreen has run.
 */
package com.melverio.android.rourou.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸: initScreen 记下屏幕宽高(像素), 之后 getScreenW/getScreenH 读取
 */
public final class ScreenUtils {

    private static int sScreenW;

    private static int sScreenH;

    private static float sDensity;

    private ScreenUtils() {
    }

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        sScreenW = metrics.widthPixels;
        sScreenH = metrics.heightPixels;
        sDensity = metrics.density;
    }

    public static int getScreenW() {
        return sScreenW;
    }

    public static int getScreenH() {
        return sScreenH;
    }

    public static float getDensity() {
        return sDensity;
    }
}
