package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryDiscussionDetailResponse$Data;

/**
 * Holds the discussion detail payload; data stays null until setData is called.
 */
public class TopicBiz$QueryDiscussionDetailForeEvent extends BaseForeEvent {

    private QueryDiscussionDetailResponse$Data data;

    public QueryDiscussionDetailResponse$Data getData() {
        return data;
    }

    public void setData(QueryDiscussionDetailResponse$Data data) {
        this.data = data;
    }

}
