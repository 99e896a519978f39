/*
 * Builds lists of whole numbers as strings for picker choices: ranges for height, age and weight,
 * plus the digits 0 to 9. Two static lists are created on first use and hold the values. The three
 * measurement methods share one list and return copies of it. getPoint fills the other list and
 * returns the list itself, so a caller that keeps it sees it cleared and refilled by the next
 * getPoint call.
 */
package com.melverio.android.rourou.util;

import java.util.ArrayList;

/**
 * Title: PersonalUtils
 * <p/>
 * Description: 个人中心工具类
 */
public class PersonalUtils {

    private static ArrayList<String> mMainInfo;
    private static ArrayList<String> mPointInfo;

    private PersonalUtils() {
    }

    /**
     * Creates the list on first use under the class lock. The second null check inside the lock
     * stops two threads that both passed the outer check from creating separate lists.
     */
    private static ArrayList<String> getMainInfo() {
        if (mMainInfo == null) {
            synchronized (PersonalUtils.class) {
                if (mMainInfo == null) {
                    mMainInfo = new ArrayList<String>();
                }
            }
        }
        return mMainInfo;
    }

    private static ArrayList<String> getPointInfo() {
        if (mPointInfo == null) {
            synchronized (PersonalUtils.class) {
                if (mPointInfo == null) {
                    mPointInfo = new ArrayList<String>();
                }
            }
        }
        return mPointInfo;
    }

    public static ArrayList<String> getHeightInfo() {

        getMainInfo();
        // Height, age and weight share one list. Each call clears and refills it and returns
        // a copy, so a list returned earlier keeps its own values.
        mMainInfo.clear();
        // Covers 100 to 249 inclusive, 150 entries in all: the first is "100" and the last is
        // "249".
        for (int i = 100; i < 250; i++) {
            mMainInfo.add("" + i);
        }

        return new ArrayList<String>(mMainInfo);
    }

    public static ArrayList<String> getAgeInfo() {

        getMainInfo();
        mMainInfo.clear();
        // Covers 13 to 99 inclusive, 87 entries.
        for (int i = 13; i < 100; i++) {
            mMainInfo.add("" + i);
        }

        return new ArrayList<String>(mMainInfo);
    }

    public static ArrayList<String> getWeightInfo() {

        getMainInfo();
        mMainInfo.clear();
        // Covers 20 to 249 inclusive, 230 entries.
        for (int i = 20; i < 250; i++) {
            mMainInfo.add("" + i);
        }

        return new ArrayList<String>(mMainInfo);
    }

    public static ArrayList<String> getPoint() {

        getPointInfo();
        mPointInfo.clear();
        for (int i = 0; i <= 9; i++) {
            mPointInfo.add("" + i);
        }

        // Returns the shared list, not a copy.
        return mPointInfo;
    }
}
