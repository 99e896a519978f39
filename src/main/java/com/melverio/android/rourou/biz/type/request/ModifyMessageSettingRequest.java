package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.type.response.QueryMessageSettingResponse;

/**
 * Request Object Of ModifyMessageSetting; the settings go in the shape they are read in.
 */
public class ModifyMessageSettingRequest extends BaseRequest {

    private QueryMessageSettingResponse.Data mData;

    public QueryMessageSettingResponse.Data getData() {
        return mData;
    }

    public void setData(QueryMessageSettingResponse.Data data) {
        mData = data;
    }
}
