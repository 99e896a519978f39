/*
 * Computes a body mass index from a height in centimetres and a weight. It wraps the value in a
 * Bmi together with an age and a rank and percent drawn at random from ranges set by the BMI band.
 * The public getBmi derives the age from the birth date and today's Calendar date, then hands off
 * to the private getBmi overload, which does the banding; getBmiValue does the arithmetic for both
 * paths. Anyone born fewer than four calendar years ago skips the banding and gets no age. Each
 * draw uses a new Random, so repeated calls with the same input give different ranks and percents.
 */
package com.melverio.android.rourou.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Random;

/**
 * 算法工具类:提供常用的算法(BMI等)
 *
 */
public class AlgorithmUtils {

    /**
     * Rank sentinel stored instead of a random rank when the BMI is below 13 and the age is under
     * 18; the percent is then left at 0.
     */
    public static final int BMI_LOW_LESS_THAN_18 = -1;

    /**
     * Rank sentinel for a BMI below 13 at age 18 or over; the percent is likewise left at 0.
     */
    public static final int BMI_LOW_MORE_THAN_18 = -2;

    private AlgorithmUtils() {

    }

    /**
     * 根据出生日期、身高和体重获取BMI结果
     *
     * @param birthYear   出生年份
     * @param birthMonth  出生月份
     * @param birthDay    出生天数
     * @param stature     存储身高
     * @param weight 存储体重
     */
    public static Bmi getBmi(int birthYear, int birthMonth, int birthDay, int stature, float weight) {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);// 获取当前年
        // Calendar.MONTH counts from 0, hence the +1 so it can be compared with birthMonth as a 1
        // to 12 value.
        int curMonth = calendar.get(Calendar.MONTH) + 1;// 获取当前月份
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取当期日数
        // isCarry is true when this year's birthday has not come yet, so one year is taken off the
        // plain year difference; a birthday falling today counts as reached.
        boolean isCarry = false;
        if (curMonth < birthMonth) {
            isCarry = true;
        } else if (curMonth > birthMonth) {
            isCarry = false;
        } else {
            if (curMonth == birthMonth) {
                if (curDay < birthDay) {
                    isCarry = true;
                } else {
                    isCarry = false;
                }
            }
        }
        // The under-four test compares calendar years only, so when birthYear + 4 equals the
        // current year it already passes, even before the birthday.
        int minYear = birthYear + 4;// 不满4周岁时返回随机的默认结果
        Bmi bmi;
        if (curYear < minYear) {
            bmi = new Bmi();
            bmi.setValue(getBmiValue(stature, weight));
            // nextInt(n) yields 0 to n-1, so the rank is 3000 to 8999 and the percent 55 to 77,
            // the same ranges as the 23.9 to 27.9 band; age stays 0 on this path.
            bmi.setRank(3000 + new Random().nextInt(6000));
            bmi.setPercent(55 + new Random().nextInt(23));
        } else {
            // Example: today is month 3 day 10 and the birthday is month 5 day 1, so isCarry is
            // true and the age is the year difference minus one.
            bmi = getBmi(isCarry ? curYear - birthYear - 1 : curYear - birthYear, stature, weight);
        }
        return bmi;
    }

    /**
     * Stature is turned into metres (170 becomes 1.70); any integer divided by 100 terminates, so
     * that step cannot throw. Weight is divided by height twice, rounded half-up first to 2 places
     * and then to 1: 65 kg at 170 gives 38.24, then 22.5. A stature of 0 makes divide throw
     * ArithmeticException.
     */
    private static float getBmiValue(int stature, float weight) {
        BigDecimal weightData = new BigDecimal(weight);
        BigDecimal heightData = (new BigDecimal(stature)).setScale(2, RoundingMode.HALF_UP).divide(new BigDecimal(100));
        return weightData.divide(heightData, 2, RoundingMode.HALF_UP).divide(heightData, 1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Bands are tested in rising order, so each branch needs only its upper bound; 22.5 falls
     * under 23.9 and gets rank 2000 to 2999 and percent 78 to 84. A higher BMI gets a higher rank
     * and a lower percent.
     */
    private static Bmi getBmi(int age, int stature, float weight) {
        float bmiValue = getBmiValue(stature, weight);
        Bmi bmi = new Bmi();
        bmi.setValue(bmiValue);
        bmi.setAge(age);
        // Below 13 nothing random is drawn: the rank holds one of the two negative sentinels and
        // the percent stays 0.
        if (bmiValue < 13) {
            if (age < 18) {
                bmi.setRank(BMI_LOW_LESS_THAN_18);
            } else {
                bmi.setRank(BMI_LOW_MORE_THAN_18);
            }
        } else if (bmiValue < 15) {
            bmi.setRank(150 + new Random().nextInt(850));
            bmi.setPercent(89 + new Random().nextInt(6));
        } else if (bmiValue < 18.5) {
            bmi.setRank(1000 + new Random().nextInt(1000));
            bmi.setPercent(85 + new Random().nextInt(4));
        } else if (bmiValue < 23.9f) {
            bmi.setRank(2000 + new Random().nextInt(1000));
            bmi.setPercent(78 + new Random().nextInt(7));
        } else if (bmiValue < 27.9f) {
            bmi.setRank(3000 + new Random().nextInt(6000));
            bmi.setPercent(55 + new Random().nextInt(23));
        } else if (bmiValue < 30) {
            bmi.setRank(9000 + new Random().nextInt(1000));
            bmi.setPercent(30 + new Random().nextInt(25));
        } else if (bmiValue < 35) {
            bmi.setRank(10000 + new Random().nextInt(2000));
            bmi.setPercent(11 + new Random().nextInt(19));
        } else {
            bmi.setRank(12000 + new Random().nextInt(3000));
            bmi.setPercent(1 + new Random().nextInt(10));
        }
        return bmi;
    }

    /**
     * Bmi数据类型
     */
    public static class Bmi {
        private float mValue;
        /**
         * Holds either a random rank or one of the negative BMI_LOW_* sentinels, so readers must
         * check for values below 0.
         */
        private int mRank;
        private int mPercent;
        /**
         * Whole years; left at 0 when the under-four default is returned.
         */
        private int mAge;

        public float getValue() {
            return this.mValue;
        }

        public void setValue(float value) {
            this.mValue = value;
        }

        public int getRank() {
            return this.mRank;
        }

        public void setRank(int rank) {
            this.mRank = rank;
        }

        public int getPercent() {
            return this.mPercent;
        }

        public void setPercent(int percent) {
            this.mPercent = percent;
        }

        public int getAge() {
            return this.mAge;
        }

        public void setAge(int age) {
            this.mAge = age;
        }
    }
}
