/*
 * Gson reads the recommended-users reply's "data" into Data, whose RecommendMember entries come
 * from "list". The count is read from "count" rather than "total", unlike the other replies here.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.RecommendMember;

import java.util.List;

/**
 * Response of querying the recommended users
 */
public class QueryRecommendMembersResponse extends BaseResponse {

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
        private List<RecommendMember> mRecommendMembers;

        /**
         * Taken from the key "count"; it is 0 if absent and is not checked against the list size.
         */
        @SerializedName("count")
        private int mCount;

        public List<RecommendMember> getRecommendMembers() {
            return mRecommendMembers;
        }

        public void setRecommendMembers(List<RecommendMember> recommendMembers) {
            mRecommendMembers = recommendMembers;
        }

        public int getCount() {
            return mCount;
        }

        public void setCount(int count) {
            mCount = count;
        }
    }
}
