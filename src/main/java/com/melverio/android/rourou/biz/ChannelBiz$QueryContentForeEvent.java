package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryContentResponse$Data;

public class ChannelBiz$QueryContentForeEvent extends BaseForeEvent {
    private QueryContentResponse$Data mData;

    public QueryContentResponse$Data getData() {
        return mData;
    }

    public void setData(QueryContentResponse$Data data) {
        this.mData = data;
    }
}
