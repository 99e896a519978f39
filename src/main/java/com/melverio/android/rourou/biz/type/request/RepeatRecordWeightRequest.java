package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Carries a weight and the finish-log id it belongs to, under "weight" and "task_finish_log_id".
 */
public class RepeatRecordWeightRequest extends BaseRequest{
    /**
     * Defaults to 0.0 when setWeight is never called, and that value is what gets serialized.
     */
    @Expose
    @SerializedName("weight")
    private float weight;
    @Expose
    @SerializedName("task_finish_log_id")
    private String taskFinishLogId;

    public String getTaskFinishLogId() {
        return taskFinishLogId;
    }

    public void setTaskFinishLogId(String taskFinishLogId) {
        this.taskFinishLogId = taskFinishLogId;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

}
