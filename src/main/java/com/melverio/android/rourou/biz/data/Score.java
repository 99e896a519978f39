/*
 * Holds one points-change record bound by Gson, with string id, user, day, label, type and reason
 * plus an int point value, each with a getter and setter and no validation.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * 积分变更记录
 */
public class Score {

    // 积分变更记录中的条目ID
    @SerializedName("_id")
    private String mId;

    // 用户ID
    @SerializedName("userId")
    private String mUserId;

    // 积分变动日期
    @SerializedName("day")
    private String mDay;

    // 积分变动的简单说明
    @SerializedName("label")
    private String mLabel;

    // 积分变化的分数
    @SerializedName("point")
    private int mPoint;

    // 变动原因类型
    @SerializedName("type")
    private String mType;

    // 变更的理由
    @SerializedName("reason")
    private String mReason;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * The day stays the raw string from JSON; nothing here parses it as a date, so format checks
     * are up to callers.
     */
    public String getDay() {
        return mDay;
    }

    public void setDay(String day) {
        mDay = day;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * Point is a plain int whose sign is not restricted, so negative values pass through
     * unchanged.
     */
    public int getPoint() {
        return mPoint;
    }

    public void setPoint(int point) {
        mPoint = point;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }
}
