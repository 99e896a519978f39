package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of querying the report of a finished plan
 */
public class PlanReportRequest extends BaseRequest {

    @Expose
    @SerializedName("log_id")
    private String mLogId;

    public String getLogId() {
        return mLogId;
    }

    public void setLogId(String logId) {
        mLogId = logId;
    }
}
