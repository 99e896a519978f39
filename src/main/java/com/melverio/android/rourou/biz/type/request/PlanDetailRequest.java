package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of querying the detail of a plan
 */
public class PlanDetailRequest extends BaseRequest {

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
