/*
 * Applies the app's slide-in-from-right, slide-out-to-left transition to an activity switch.
 */
package com.melverio.android.rourou.util;

import android.app.Activity;

import com.melverio.android.rourou.R;

/**
 * 页面切换通用动画工具类
 */
public class CommonAnimationUtils {

    /**
     * 切换页面动画
     *
     * @param activity 当前activity,用于设置切换动画
     */
    public static void switchActivityAnimation(Activity activity) {
        // activity must not be null; call this right after startActivity or finish so the
        // transition applies to that switch.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
