/*
 * Gson reads the notifications reply's "data" into Data, which holds the Notification entries and
 * a total taken from their own keys. Callers go through getData and then the list or the count,
 * and must allow for null at either the data or the list level when the reply omits them.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Notification;

import java.util.List;

/**
 * Response of querying the notifications
 */
public class QueryNotificationsResponse extends BaseResponse {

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
        private List<Notification> mNotifications;

        @SerializedName("total")
        private int mTotal;

        public List<Notification> getNotifications() {
            return mNotifications;
        }

        public void setNotifications(List<Notification> notifications) {
            mNotifications = notifications;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
