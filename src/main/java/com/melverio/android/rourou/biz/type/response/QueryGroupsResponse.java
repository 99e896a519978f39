/*
 * Maps a page of joined groups with Gson: "data" holds a "list" of Group and a "total". Group is
 * the same type the discovery-page response reads as a bare array.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Group;

import java.util.List;

/**
 * Response of querying joined groups
 */
public class QueryGroupsResponse extends BaseResponse {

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
        private List<Group> mGroups;

        /**
         * Server count, separate from the size of mGroups; 0 if absent.
         */
        @SerializedName("total")
        private int mTotal;

        public List<Group> getGroups() {
            return mGroups;
        }

        public void setGroups(List<Group> groups) {
            mGroups = groups;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
