/*
 * Maps a page of a group's member ranking with Gson: "data" holds a "list" of Member and a
 * "total". The list keeps the order of the JSON array, so the ranking order is whatever the server
 * sent.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Member;

import java.util.List;

/**
 * Response of querying the ranking of the members of a group
 */
public class QueryMemberRankResponse extends BaseResponse {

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
        private List<Member> mMembers;

        /**
         * Server count; 0 when the key is absent.
         */
        @SerializedName("total")
        private int mTotal;

        public List<Member> getMembers() {
            return mMembers;
        }

        public void setMembers(List<Member> members) {
            mMembers = members;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
