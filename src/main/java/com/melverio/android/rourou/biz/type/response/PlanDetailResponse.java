package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Plan;

/**
 * Response of querying the detail of a plan
 */
public class PlanDetailResponse extends BaseResponse {

    @SerializedName("data")
    private Plan mPlan;

    public Plan getPlan() {
        return mPlan;
    }

    public void setPlan(Plan plan) {
        mPlan = plan;
    }
}
