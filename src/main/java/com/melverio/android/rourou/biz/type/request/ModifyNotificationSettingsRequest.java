/*
 * Request that wraps a QueryNotificationSettingResponse.Data object under the JSON key data. The
 * nested type that describes the settings response therefore also forms the payload of this
 * request.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.response.QueryNotificationSettingResponse;

public class ModifyNotificationSettingsRequest extends BaseRequest {

    @SerializedName("data")
    @Expose
    private QueryNotificationSettingResponse.Data mData;

    public QueryNotificationSettingResponse.Data getData() {
        return mData;
    }

    public void setData(QueryNotificationSettingResponse.Data data) {
        mData = data;
    }
}
