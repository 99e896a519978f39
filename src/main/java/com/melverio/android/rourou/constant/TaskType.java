/*
 * Defines the task-type strings that tell kinds of tasks apart, and turns four of them into
 * display resources. getCurrentTypeResId and getCurrentTypeText test the same four types (food,
 * record, habit, sport) in the same order, one returning a drawable id and the other a label read
 * from the Context's resources. Keeping the two chains in step keeps icon and text consistent.
 */
package com.melverio.android.rourou.constant;

import android.content.Context;

import com.melverio.android.rourou.R;

public class TaskType {

    /**
     * 吃的对应的 taskType
     */
    public static final String FOOD = "food";

    /**
     * 记录对应的 taskType
     */
    public static final String RECORD = "record";

    /**
     * 记录体重对应的 taskType
     */
    public static final String RECORD_WEIGHT = "record_weight";

    /**
     * Measurement-record task type; like RECORD_WEIGHT it is matched by neither lookup below.
     */
    public static final String RECORD_MEASURE = "record_measure";


    /**
     * 习惯对应的 taskType
     */
    public static final String HABIT = "habit";

    /**
     * 运动对应的 taskType
     */
    public static final String SPORT = "sport";

    /**
     * 本周小结对应的 taskType
     */
    public static final String WEEK_SUMMARY = "weekSummary";

    /**
     * 今日小结对应的 taskType
     */
    public static final String TODAY_SUMMARY = "todaySummary";

    /**
     * 每天读文章对应的 taskType
     */
    public static final String READ_EVERYDAY = "readEveryday";

    /**
     * 推荐组对应的 taskType
     */
    public static final String RECOMMEND_GROUP = "recommendGroup";

    /**
     * 我的组对应的 taskType
     */
    public static final String MY_GROUP = "myGroup";

    /**
     * 签到对应的 taskType
     */
    public static final String SIGN_IN_EVERY_DAY = "signInEveryday";

    public static int getCurrentTypeResId(String type) {
        // -1 is returned for any type other than the four tested, including null, since
        // FOOD.equals(null) is false; matching is exact, so "record_weight" yields -1, not the
        // record icon.
        int resId = -1;
        if (FOOD.equals(type)) {
            resId = R.drawable.icon_lv_food;
        } else if (RECORD.equals(type)) {
            resId = R.drawable.icon_lv_record;
        } else if (HABIT.equals(type)) {
            resId = R.drawable.icon_lv_habit;
        } else if (SPORT.equals(type)) {
            resId = R.drawable.icon_lv_sport;
        }
        return resId;
    }

    public static String getCurrentTypeText(Context context, String type) {
        // Empty string is the fallback for unmatched or null types; context is dereferenced only
        // when a type matches, so it must be non-null only then.
        String taskType = "";
        if (FOOD.equals(type)) {
            taskType = context.getResources().getString(R.string.task_type_food);
        } else if (RECORD.equals(type)) {
            taskType = context.getResources().getString(R.string.task_type_record);
        } else if (HABIT.equals(type)) {
            taskType = context.getResources().getString(R.string.task_type_habit);
        } else if (SPORT.equals(type)) {
            taskType = context.getResources().getString(R.string.task_type_sport);
        }
        return taskType;
    }

}
