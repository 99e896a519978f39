/*
 * View.postOnAnimation exists only from API 16, so this must not be called on older devices.
 */
package com.melverio.android.rourou.ui.view.chat.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
