/*
 * Carries a task id and six body measurements, each a string sent under its own key. Parts left
 * unset stay null, and a Gson with default settings leaves null fields out of the JSON, so only
 * the set parts are written.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of recording the body dimensions; only the measured parts are set
 */
public class RecordDimensionRequest extends BaseRequest {

    /**
     * The key here is "taskId", while the task detail, selection and statistics requests use
     * "task_id".
     */
    @Expose
    @SerializedName("taskId")
    private String mTaskId;

    /**
     * Values are strings, so the unit and number format are whatever the caller writes; nothing
     * here parses or checks them.
     */
    @Expose
    @SerializedName("waist")
    private String mWaist;

    @Expose
    @SerializedName("chest")
    private String mChest;

    @Expose
    @SerializedName("hip")
    private String mHip;

    @Expose
    @SerializedName("arm")
    private String mArm;

    @Expose
    @SerializedName("thigh")
    private String mThigh;

    @Expose
    @SerializedName("crus")
    private String mCrus;

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public String getWaist() {
        return mWaist;
    }

    public void setWaist(String waist) {
        mWaist = waist;
    }

    public String getChest() {
        return mChest;
    }

    public void setChest(String chest) {
        mChest = chest;
    }

    public String getHip() {
        return mHip;
    }

    public void setHip(String hip) {
        mHip = hip;
    }

    public String getArm() {
        return mArm;
    }

    public void setArm(String arm) {
        mArm = arm;
    }

    public String getThigh() {
        return mThigh;
    }

    public void setThigh(String thigh) {
        mThigh = thigh;
    }

    public String getCrus() {
        return mCrus;
    }

    public void setCrus(String crus) {
        mCrus = crus;
    }
}
