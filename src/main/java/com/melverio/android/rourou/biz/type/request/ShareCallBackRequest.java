/*
 * Reports a completed share with two strings: where it came from, under "fromType", and which
 * item, under "shareId".
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of telling the server a share was made
 */
public class ShareCallBackRequest extends BaseRequest {

    /**
     * No list of allowed values and no check exist here; whatever string is set is what gets sent.
     */
    @Expose
    @SerializedName("fromType")
    private String mFromType;

    @Expose
    @SerializedName("shareId")
    private String mShareId;

    public String getFromType() {
        return mFromType;
    }

    public void setFromType(String fromType) {
        mFromType = fromType;
    }

    public String getShareId() {
        return mShareId;
    }

    public void setShareId(String shareId) {
        mShareId = shareId;
    }
}
