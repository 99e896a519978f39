package com.melverio.android.rourou.util;

import android.content.Context;

/**
 * 密度换算
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp 转 px (未取整), 例如密度 2.0 时 15dp 为 30.0px
     */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
