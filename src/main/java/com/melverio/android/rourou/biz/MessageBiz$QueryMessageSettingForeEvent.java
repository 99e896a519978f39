package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryMessageSettingResponse$Data;

public class MessageBiz$QueryMessageSettingForeEvent extends BaseForeEvent {

    private QueryMessageSettingResponse$Data data;

    public QueryMessageSettingResponse$Data getData() {
        return data;
    }

    public void setData(QueryMessageSettingResponse$Data data) {
        this.data = data;
    }

}
