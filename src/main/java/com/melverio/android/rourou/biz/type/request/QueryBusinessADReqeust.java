package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of querying the business advertisements shown in a task
 */
public class QueryBusinessADReqeust extends BaseRequest {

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
