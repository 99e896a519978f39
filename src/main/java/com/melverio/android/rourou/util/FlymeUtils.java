/*
 * Detects a Flyme device by looking up a public hasSmartBar method on android.os.Build; any lookup
 * failure, such as NoSuchMethodException, yields false.
 */
package com.melverio.android.rourou.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Flyme工具类
 *
 */
public final class FlymeUtils {

    /**
     * 通过Build类是否有hasSmartBar方法判断是否为Flyme设备
     *
     * @return 如果是Flyme设备，返回true；否则，返回false
     */
    public static boolean isFlyme() {
        boolean isFlyme = false;

        try {
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                isFlyme = true;
            }
        } catch (Exception e) {
        }

        return isFlyme;
    }

}
