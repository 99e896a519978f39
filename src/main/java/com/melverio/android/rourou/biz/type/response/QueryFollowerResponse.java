/*
 * Maps a page of follower relations with Gson: "data" is an object whose "list" array becomes
 * Relation entries and whose "total" gives the server's count.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Relation;

import java.util.List;

/**
 * Response of querying the followers of a user
 */
public class QueryFollowerResponse extends BaseResponse {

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
        private List<Relation> mRelations;

        /**
         * Count from the server, separate from the list's size; 0 when the key is absent.
         */
        @SerializedName("total")
        private int mTotal;

        public List<Relation> getRelations() {
            return mRelations;
        }

        public void setRelations(List<Relation> relations) {
            mRelations = relations;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
