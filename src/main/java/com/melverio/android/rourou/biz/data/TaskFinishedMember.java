/*
 * Holds one member who finished a task, as Gson reads it: id, avatar, display name and finish
 * time. Every field has @Expose, so an Expose-only Gson keeps them all.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 完成了某个任务的成员
 */
public class TaskFinishedMember {

    // 用户id, 点击头像时据此打开用户页
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    /**
     * The JSON key is spelled niceName; keep it when renaming the field.
     */
    @Expose
    @SerializedName("niceName")
    private String niceName;

    // 完成时间, 单位为秒
    @Expose
    @SerializedName("finished_time")
    private long finishedTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNiceName() {
        return niceName;
    }

    public void setNiceName(String niceName) {
        this.niceName = niceName;
    }

    /**
     * Seconds since the epoch; multiply by 1000 for java.util.Date.
     */
    public long getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }
}
