/*
 * Holds the recommended-tags reply: Gson fills Data from "data", with Tag entries from "list" and
 * a count from "total". Null or 0 stands for any key the reply leaves out, and nothing here makes
 * getTotal equal the size of getTags.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Tag;

import java.util.List;

/**
 * Response of querying the recommended tags
 */
public class QueryRecommendedTagsResponse extends BaseResponse {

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
        private List<Tag> mTags;

        @SerializedName("total")
        private int mTotal;

        public List<Tag> getTags() {
            return mTags;
        }

        public void setTags(List<Tag> tags) {
            mTags = tags;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
