/*
 * Finishes a daily or weekly summary task; getRequestMap sends type, taskId and the token.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of finishing a daily or weekly summary task
 */
public class FinishSummaryRequest extends BaseRequest {

    /**
     * "todaySummary" or "weekSummary".
     */
    @Expose
    @SerializedName("type")
    private String mType;

    /**
     * The key is camelCase taskId, unlike the task_id of AccomplishTaskRequest and
     * GiveUpTaskRequest.
     */
    @Expose
    @SerializedName("taskId")
    private String mTaskId;

    public String getType() {
        return mType;
    }

    /**
     * Pass exactly one of the two strings noted on the field.
     */
    public void setType(String type) {
        mType = type;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }
}
