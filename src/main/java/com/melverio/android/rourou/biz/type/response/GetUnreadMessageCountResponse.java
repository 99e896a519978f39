package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of querying the count of unread messages: my messages (notices), the classroom's
 * broadcasts and the services new to me
 */
public class GetUnreadMessageCountResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public static class Data {

        @SerializedName("message")
        private int mMessageCount;

        @SerializedName("broadcast")
        private int mBroadcastCount;

        @SerializedName("service")
        private int mServiceCount;

        public int getMessageCount() {
            return mMessageCount;
        }

        public int getBroadcastCount() {
            return mBroadcastCount;
        }

        public int getServiceCount() {
            return mServiceCount;
        }
    }
}
