/*
 * Gson parses the reply to following a user; the new relation sits as an int in a Data object
 * under "data".
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of following a user
 */
public class FollowUserResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * A missing "relation" key leaves the value at 0.
     */
    public static class Data {

        /**
         * The relation after following; RelationEnum.parseRelation reads it.
         */
        @SerializedName("relation")
        private int mRelation;

        public int getRelation() {
            return mRelation;
        }

        public void setRelation(int relation) {
            mRelation = relation;
        }
    }
}
