package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.type.response.QueryMessageResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request Object Of QueryMessage: the messages newer than time, merged into the ones already held
 */
public class QueryMessageRequest extends BaseRequest {

    private long mTime;

    private final Map<String, QueryMessageResponse.Message> mMessages = new HashMap<>();

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public Map<String, QueryMessageResponse.Message> getMessages() {
        return mMessages;
    }
}
