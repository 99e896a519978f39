/*
 * Builds a preconfigured SuperToast for a context, with 13-size dimension text, white text, a
 * popup animation, the app's toast background and a 1500 ms duration, and returns it unshown so
 * the caller can set text and show it.
 */
package com.melverio.android.rourou.util;

import android.content.Context;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static SuperToast genActivityToast(Context context) {
        // Fails early on null because every later step reads resources through this context.
        if (context == null) {
            throw new NullPointerException("activity不能为空");
        }

        SuperToast superToast = new SuperToast(context);
        superToast.setTextSizeFloat(context.getResources()
                .getDimension(R.dimen.text_size_13));
        superToast.setTextColor(context.getResources().getColor(
                android.R.color.white));
        superToast.setAnimations(SuperToast.Animations.POPUP);
        superToast.setBackground(R.drawable.bg_toast);
        superToast.setDuration(1500);

        return superToast;
    }

}
