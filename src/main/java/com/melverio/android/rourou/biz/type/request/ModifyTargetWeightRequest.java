/*
 * Request that carries one float under the JSON key target_weight. If it is never set it holds
 * 0.0, because a float field defaults to zero.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModifyTargetWeightRequest extends BaseRequest {

    @SerializedName("target_weight")
    @Expose
    private float targetWeight;

    public float getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(float targetWeight) {
        this.targetWeight = targetWeight;
    }
}
