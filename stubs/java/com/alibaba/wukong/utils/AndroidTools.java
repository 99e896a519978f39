// Stand-in for the missing Wukong SDK class (not served by any registry): checks on the device's Android.
package com.alibaba.wukong.utils;

import android.os.Build;

public class AndroidTools {

    /** True when the device runs the given API level or a later one. */
    public static boolean isCompatibleApiLevel(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
