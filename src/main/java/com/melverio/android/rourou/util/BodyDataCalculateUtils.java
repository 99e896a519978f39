/*
 * Maps a BMI to a body-type code that depends on sex (1 or 2), then maps the sex and body-type
 * pair to a drawable resource id. The result of getBodyType is meant as the bodyType argument of
 * getBMIResId. BODY_FAT is shared by both sexes, while every other code belongs to one sex only.
 */
package com.melverio.android.rourou.util;

import com.melverio.android.rourou.R;

public class BodyDataCalculateUtils {

    /**
     * 身体类型
     */
    public static final int BODY_BONE = 100;
    public static final int BODY_BEAUTIFUL = 101;
    public static final int BODY_LOVELY = 102;
    public static final int BODY_LITTLE_FAT = 103;
    public static final int BODY_FAT = 104;
    public static final int BODY_THIN = 106;
    public static final int BODY_COOL = 107;
    public static final int BODY_SUNNY = 108;
    public static final int BODY_HUSKY = 109;


    /**
     * 根据性别和BMI获取体型,性别不是1或2时返回-1
     */

    public static int getBodyType(int sexual, float bmi) {
        // Stays -1 for any sexual value other than 1 or 2.
        int bodyType = -1;
        if (sexual == 2) {
            // Upper bounds are inclusive: bmi 20.0 gives BODY_BEAUTIFUL and 20.01 gives
            // BODY_LOVELY. A NaN bmi fails every comparison and ends in BODY_FAT.
            if (bmi < 18) {
                bodyType = BODY_BONE;
            } else if (bmi >= 18 && bmi <= 20) {
                bodyType = BODY_BEAUTIFUL;
            } else if (bmi > 20 && bmi <= 22) {
                bodyType = BODY_LOVELY;
            } else if (bmi > 22 && bmi <= 25) {
                bodyType = BODY_LITTLE_FAT;
            } else {
                bodyType = BODY_FAT;
            }
        } else if (sexual == 1) {
            // For sexual 1 the bands are under 19, 19 to 22, above 22 to 24, above 24 to 26, then
            // BODY_FAT; for example 23.5 gives BODY_SUNNY.
            if (bmi < 19) {
                bodyType = BODY_THIN;
            } else if (bmi >= 19 && bmi <= 22) {
                bodyType = BODY_COOL;
            } else if (bmi > 22 && bmi <= 24) {
                bodyType = BODY_SUNNY;
            } else if (bmi > 24 && bmi <= 26) {
                bodyType = BODY_HUSKY;
            } else {
                bodyType = BODY_FAT;
            }
        }
        return bodyType;
    }


    /**
     * 根据性别和体型获取对应的BMI图片资源,未匹配时返回ic_bmi_3
     */
    public static int getBMIResId(int sexual, int bodyType) {
        // The default ic_bmi_3 is returned for a sexual other than 1 or 2, for -1, and for a code
        // of the other sex, such as sexual 1 with BODY_LOVELY.
        int id = R.drawable.ic_bmi_3;
        switch (sexual) {
            case 2:
                // Example: sexual 2 with bmi 21 yields BODY_LOVELY from getBodyType, which selects
                // ic_bmi_2 here.
                switch (bodyType) {
                    case BODY_BONE:
                        id = R.drawable.ic_bmi_1;
                        break;
                    case BODY_BEAUTIFUL:
                        id = R.drawable.ic_bmi_3;
                        break;
                    case BODY_LITTLE_FAT:
                        id = R.drawable.ic_bmi_6;
                        break;
                    case BODY_LOVELY:
                        id = R.drawable.ic_bmi_2;
                        break;
                    case BODY_FAT:
                        id = R.drawable.ic_bmi_10;
                        break;
                }
                break;
            case 1:
                switch (bodyType) {
                    case BODY_COOL:
                        id = R.drawable.ic_bmi_5;
                        break;
                    case BODY_HUSKY:
                        id = R.drawable.ic_bmi_9;
                        break;
                    case BODY_SUNNY:
                        id = R.drawable.ic_bmi_8;
                        break;
                    case BODY_THIN:
                        id = R.drawable.ic_bmi_4;
                        break;
                    case BODY_FAT:
                        id = R.drawable.ic_bmi_10;
                        break;
                }
                break;
        }
        return id;
    }
}
