/*
 * Maps a page of group messages with Gson: the "data" object holds a "list" of GroupMessage and a
 * "total", read through getData().
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.GroupMessage;

import java.util.List;

/**
 * Response of querying the messages of groups
 */
public class QueryGroupMessageResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        /**
         * An absent "list" leaves this null, and an absent "total" leaves mTotal at 0; each is
         * read independently.
         */
        @SerializedName("list")
        private List<GroupMessage> mListMessage;

        @SerializedName("total")
        private int mTotal;

        public List<GroupMessage> getListMessage() {
            return mListMessage;
        }

        public void setListMessage(List<GroupMessage> listMessage) {
            mListMessage = listMessage;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
