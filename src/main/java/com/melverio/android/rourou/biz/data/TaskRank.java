/*
 * Holds one row of a task ranking as Gson reads it: user id, name, avatar and record count.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * 任务排行榜中的一行: 用户及其打卡次数
 */
public class TaskRank {

    @SerializedName("uid")
    private String uid;

    /**
     * The field is nickName, but the JSON key is niceName.
     */
    @SerializedName("niceName")
    private String nickName;

    @SerializedName("avatar")
    private String avatar;

    /**
     * Kept as text, like record_times in QueryStatisticsAndRankResponse; null when absent.
     */
    @SerializedName("record_times")
    private String recordTimes;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Text, so parse it before ordering rows: as strings "10" sorts before "9". Check for null
     * before Integer.parseInt.
     */
    public String getRecordTimes() {
        return recordTimes;
    }

    public void setRecordTimes(String recordTimes) {
        this.recordTimes = recordTimes;
    }
}
