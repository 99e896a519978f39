package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Carries body measurements for one finish-log entry. Chest, waist, hip, thigh, crus and arm are
 * strings, weight is a float, and the log id goes under "task_finish_log_id"; each field is
 * exposed under its own JSON name.
 */
public class RepeatRecordDimensionRequest extends BaseRequest {
    /**
     * Unset string measurements stay null, and Gson omits null fields unless serializeNulls is
     * turned on.
     */
    @Expose
    @SerializedName("chest")
    private String chest;
    /**
     * A float defaults to 0.0, so a request whose weight is never set still carries 0.0 rather
     * than leaving the key out.
     */
    @Expose
    @SerializedName("weight")
    private float weight;
    @Expose
    @SerializedName("task_finish_log_id")
    private String taskFinishLogId;
    @Expose
    @SerializedName("waist")
    private String waist;
    @Expose
    @SerializedName("hip")
    private String hip;
    @Expose
    @SerializedName("thigh")
    private String thigh;
    @Expose
    @SerializedName("crus")
    private String crus;
    @Expose
    @SerializedName("arm")
    private String arm;

    public String getTaskFinishLogId() {
        return taskFinishLogId;
    }

    public void setTaskFinishLogId(String taskFinishLogId) {
        this.taskFinishLogId = taskFinishLogId;
    }

    public String getChest() {
        return chest;
    }

    public void setChest(String chest) {
        this.chest = chest;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getHip() {
        return hip;
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public String getThigh() {
        return thigh;
    }

    public void setThigh(String thigh) {
        this.thigh = thigh;
    }

    public String getCrus() {
        return crus;
    }

    public void setCrus(String crus) {
        this.crus = crus;
    }

    public String getArm() {
        return arm;
    }

    public void setArm(String arm) {
        this.arm = arm;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

}
