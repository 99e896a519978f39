package com.melverio.android.rourou.ui.view.service.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.request.BaseRequest;

/**
 * Request Object of marking a new service item as read
 */
public class ReadNewServiceRequest extends BaseRequest {

    @Expose
    @SerializedName("itemId")
    private String mItemId;

    public String getItemId() {
        return mItemId;
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
    }
}
