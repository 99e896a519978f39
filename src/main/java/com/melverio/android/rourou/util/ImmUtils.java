/*
 * Shows or hides the soft keyboard for the view that currently has focus in the given activity,
 * and does nothing when the manager, the activity or the focused view is null.
 */
package com.melverio.android.rourou.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

public class ImmUtils {
    public static final String TAG = "FileUtils";

    private ImmUtils() {
    }

    public static void show(InputMethodManager inputMethodManager, Activity activity) {
        if (inputMethodManager != null && activity != null
                && activity.getCurrentFocus() != null) {
            // toggleSoftInputFromWindow toggles, so calling show while the keyboard is already
            // visible hides it.
            inputMethodManager.toggleSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hide(InputMethodManager inputMethodManager, Activity activity) {
        if (inputMethodManager != null && activity != null
                && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
