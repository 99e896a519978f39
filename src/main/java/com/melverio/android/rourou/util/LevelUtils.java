/*
 * Maps experience points to one of eight levels, to level badge and background drawables, and to a
 * percentage of progress within the current level. getLevel holds the thresholds, and
 * getCurrentLevelMinAndMaxExperience repeats the same bounds for each level. getCurrentProgress
 * interpolates between those bounds, so a threshold changed in one place must be changed in the
 * other.
 */
package com.melverio.android.rourou.util;

import com.melverio.android.rourou.R;

public class LevelUtils {
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;

    /**
     * Each range includes its lower bound and excludes its upper one, except level 6, whose upper
     * bound 4000 is included: 19 → 0, 20 → 1, 4000 → 6, 4001 → 7. Negative experience gives level
     * 0.
     */
    public static int getLevel(int experience) {
        return experience < 20 ? LEVEL_0 :
                (experience >= 20 && experience < 50) ? LEVEL_1 :
                        (experience >= 50 && experience < 100) ? LEVEL_2 :
                                (experience >= 100 && experience < 500) ? LEVEL_3 :
                                        (experience >= 500 && experience < 1000) ? LEVEL_4 :
                                                (experience >= 1000 && experience < 2000) ? LEVEL_5 :
                                                        (experience >= 2000 && experience <= 4000) ? LEVEL_6 : LEVEL_7;
    }

    public static int getLevelResId(int level) {
        // Any level outside 0..7 falls back to the level 0 badge.
        int resId = R.drawable.level_0;
        switch (level) {
            case LEVEL_0:
                resId = R.drawable.level_0;
                break;
            case LEVEL_1:
                resId = R.drawable.level_1;
                break;
            case LEVEL_2:
                resId = R.drawable.level_2;
                break;
            case LEVEL_3:
                resId = R.drawable.level_3;
                break;
            case LEVEL_4:
                resId = R.drawable.level_4;
                break;
            case LEVEL_5:
                resId = R.drawable.level_5;
                break;
            case LEVEL_6:
                resId = R.drawable.level_6;
                break;
            case LEVEL_7:
                resId = R.drawable.level_7;
                break;
        }

        return resId;
    }

    public static int getLevelBackgroundResId(int level) {
        // Unknown levels fall back to the level 0 background, as in getLevelResId.
        int resId = R.drawable.sl_level_0;
        switch (level) {
            case LEVEL_0:
                resId = R.drawable.sl_level_0;
                break;
            case LEVEL_1:
                resId = R.drawable.sl_level_1;
                break;
            case LEVEL_2:
                resId = R.drawable.sl_level_2;
                break;
            case LEVEL_3:
                resId = R.drawable.sl_level_3;
                break;
            case LEVEL_4:
                resId = R.drawable.sl_level_4;
                break;
            case LEVEL_5:
                resId = R.drawable.sl_level_5;
                break;
            case LEVEL_6:
                resId = R.drawable.sl_level_6;
                break;
            case LEVEL_7:
                resId = R.drawable.sl_level_7;
                break;
        }

        return resId;
    }

    public static int getCurrentProgress(int currentExperience) {
        float[] minAndMax = getCurrentLevelMinAndMaxExperience(currentExperience);
        float currentLevelMinExperience = minAndMax[0];
        float currentLevelMaxExperience = minAndMax[1];

        // Example: 300 experience is level 3 (100..500), so (300−100)/(500−100)×100 = 50. At
        // exactly 4000 the result is 100. In level 7 the divisor is about 2.1 billion, so the
        // value stays 0 until experience reaches roughly 21.5 million. Negative experience gives a
        // negative percentage: −10 → −50.
        float progress = (currentExperience - currentLevelMinExperience) /
                (currentLevelMaxExperience - currentLevelMinExperience) * 100;

        // The cast truncates toward zero, so 99.9 becomes 99.
        return (int) progress;
    }

    public static float[] getCurrentLevelMinAndMaxExperience(int currentExperience) {
        int level = getLevel(currentExperience);
        float currentLevelMinExperience = 0f;
        float currentLevelMaxExperience = 0f;
        // Floats make the division in getCurrentProgress fractional; with ints, 300−100 over 400
        // would give 0.
        float[] minAndMax = new float[2];
        switch (level) {
            case LEVEL_0:
                currentLevelMinExperience = 0;
                currentLevelMaxExperience = 20;
                break;
            case LEVEL_1:
                currentLevelMinExperience = 20;
                currentLevelMaxExperience = 50;
                break;
            case LEVEL_2:
                currentLevelMinExperience = 50;
                currentLevelMaxExperience = 100;
                break;
            case LEVEL_3:
                currentLevelMinExperience = 100;
                currentLevelMaxExperience = 500;
                break;
            case LEVEL_4:
                currentLevelMinExperience = 500;
                currentLevelMaxExperience = 1000;
                break;
            case LEVEL_5:
                currentLevelMinExperience = 1000;
                currentLevelMaxExperience = 2000;
                break;
            case LEVEL_6:
                currentLevelMinExperience = 2000;
                currentLevelMaxExperience = 4000;
                break;
            case LEVEL_7:
                currentLevelMinExperience = 4000;
                // The top level has no fixed cap; Integer.MAX_VALUE, stored as a float, keeps the
                // range finite for the progress division.
                currentLevelMaxExperience = Integer.MAX_VALUE;
                break;
        }

        minAndMax[0] = currentLevelMinExperience;
        minAndMax[1] = currentLevelMaxExperience;

        return minAndMax;
    }
}
