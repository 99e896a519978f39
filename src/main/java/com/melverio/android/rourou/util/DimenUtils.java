package com.melverio.android.rourou.util;

import android.content.Context;

/**
 * 尺寸工具
 * dp 与 px 互相换算
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /**
     * dp 转 px, 四舍五入, 例如密度 3.0 时 3dp 为 9px
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * px 转 dp, 例如密度 3.0 时 30px 为 10dp
     */
    public static float px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return px / density;
    }
}
