/*
 * Sends a task id under "taskId" and a single weight as a float under "weight".
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of recording the weight
 */
public class RecordWeightRequest extends BaseRequest {

    @Expose
    @SerializedName("taskId")
    private String mTaskId;

    /**
     * If never set, it goes out as 0.0; setWeight(65.5f) yields "weight":65.5.
     */
    @Expose
    @SerializedName("weight")
    private float mWeight;

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public float getWeight() {
        return mWeight;
    }

    public void setWeight(float weight) {
        mWeight = weight;
    }
}
