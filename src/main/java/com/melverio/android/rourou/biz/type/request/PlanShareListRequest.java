package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of querying the share list shown after a punch
 */
public class PlanShareListRequest extends BaseRequest {

    /**
     * The id of the plan whose punch is shared.
     */
    @Expose
    @SerializedName("shareId")
    private String mShareId;

    public String getShareId() {
        return mShareId;
    }

    public void setShareId(String shareId) {
        mShareId = shareId;
    }
}
