/*
 * Holds one weight reading and the time it was recorded, as Gson reads them.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * A weight record
 */
public class WeightLog {

    /**
     * Kept as text; parse it before any arithmetic, e.g. "62.5" with Double.parseDouble.
     */
    @SerializedName("weight")
    private String mWeight;

    /**
     * In seconds.
     */
    @SerializedName("createTime")
    private long mCreateTime;

    public String getWeight() {
        return mWeight;
    }

    public void setWeight(String weight) {
        mWeight = weight;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }
}
