package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of finishing the punch of a plan
 */
public class PlanFinishRequest extends BaseRequest {

    @Expose
    @SerializedName("plan_id")
    private String mPlanId;

    public String getPlanId() {
        return mPlanId;
    }

    public void setPlanId(String planId) {
        mPlanId = planId;
    }
}
