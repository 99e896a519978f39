/*
 * Marks a task as finished; getRequestMap sends the token and task_id.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of finishing a task
 */
public class AccomplishTaskRequest extends BaseRequest {

    /**
     * The key uses an underscore, unlike the taskId of FinishSummaryRequest.
     */
    @Expose
    @SerializedName("task_id")
    private String mTaskId;

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }
}
