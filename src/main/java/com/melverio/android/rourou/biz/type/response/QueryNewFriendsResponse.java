/*
 * Holds one reply about new followers: Gson maps "data" into Data, with NewFriend entries under
 * "list" and a count under "total". Both stay at their defaults, null and 0, when their keys are
 * absent, and mData is null without "data".
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.NewFriend;

import java.util.List;

/**
 * Response of querying the new followers
 */
public class QueryNewFriendsResponse extends BaseResponse {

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
        private List<NewFriend> mNewFriends;

        @SerializedName("total")
        private int mTotal;

        public List<NewFriend> getNewFriends() {
            return mNewFriends;
        }

        public void setNewFriends(List<NewFriend> newFriends) {
            mNewFriends = newFriends;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
