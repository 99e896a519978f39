/*
 * Response type that maps the JSON "data" array to mPlans through @SerializedName; getPlans
 * returns null when the field was never set.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

import java.util.List;

/**
 * Response Object of recommending plan to user.
 *
 */
public class RecommendPlanResponse extends BaseResponse {

    @SerializedName("data")
    private List<Plan> mPlans;

    public List<Plan> getPlans() {
        return mPlans;
    }

    public void setPlans(List<Plan> plans) {
        this.mPlans = plans;
    }
}
