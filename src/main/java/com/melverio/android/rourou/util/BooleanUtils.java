package com.melverio.android.rourou.util;

/**
 * boolean工具类，判断boolean逻辑以及整型与boolean类型转换
 */
public class BooleanUtils {

    private BooleanUtils() {

    }

    /**
     * 是否为true
     *
     * @param value 真假判断
     * @return 是true, 否false
     */
    public static boolean isTrue(int value) {
        // Only 1 is true; 0, 2 and negative values are all false.
        return value == 1;
    }

    /**
     * 真假值转换
     * 1为true, 0为false
     *
     * @param value boolean值
     * @return int型
     */
    public static int getValue(boolean value) {
        return value ? 1 : 0;
    }
}
