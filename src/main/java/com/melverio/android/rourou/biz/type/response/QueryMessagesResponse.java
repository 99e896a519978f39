/*
 * Holds one parsed page of messages: Gson fills the "data" object into Data, and the caller reads
 * the list, the total and the new group message count through plain getters. Any key missing from
 * the reply leaves its field at the Java default, so the list can be null and the counts 0.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Message;

import java.util.List;

/**
 * Response of querying the messages
 */
public class QueryMessagesResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("list")
        private List<Message> mMessages;

        @SerializedName("total")
        private int mTotal;

        /**
         * A count separate from total, read from its own key; it stays 0 when the reply omits it.
         */
        @SerializedName("newGroupMessagesNum")
        private int mNewGroupMessagesNum;

        public List<Message> getMessages() {
            return mMessages;
        }

        public void setMessages(List<Message> messages) {
            mMessages = messages;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public int getNewGroupMessagesNum() {
            return mNewGroupMessagesNum;
        }

        public void setNewGroupMessagesNum(int newGroupMessagesNum) {
            mNewGroupMessagesNum = newGroupMessagesNum;
        }
    }
}
