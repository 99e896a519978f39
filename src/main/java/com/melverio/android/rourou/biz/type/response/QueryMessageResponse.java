/*
 * Maps messages with Gson: "data" is a bare array of Message, and Message sorts newest first. Only
 * getters are exposed, so values come solely from deserialization.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of querying the messages since a time
 */
public class QueryMessageResponse extends BaseResponse {

    @SerializedName("data")
    private List<Message> mMessages;

    public List<Message> getMessages() {
        return mMessages;
    }

    /**
     * A message; sorted, the newest comes first.
     */
    public static class Message implements Comparable<Message> {

        @SerializedName("id")
        private String mId;

        @SerializedName("create_time")
        private long mCreateTime;

        public String getId() {
            return mId;
        }

        public long getCreateTime() {
            return mCreateTime;
        }

        @Override
        public int compareTo(Message another) {
            // The arguments are swapped so larger times sort first: 300 against 100 gives a
            // negative result, putting 300 ahead.
            return Long.compare(another.mCreateTime, mCreateTime);
        }
    }
}
