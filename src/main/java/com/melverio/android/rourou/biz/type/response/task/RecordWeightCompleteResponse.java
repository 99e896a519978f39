package com.melverio.android.rourou.biz.type.response.task;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

/**
 * Response of recording the weight; carries the experience earned
 */
public class RecordWeightCompleteResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("experience")
        private String mExperience;

        public String getExperience() {
            return mExperience;
        }

        public void setExperience(String experience) {
            mExperience = experience;
        }
    }
}
