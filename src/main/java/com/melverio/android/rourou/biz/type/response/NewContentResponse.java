package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 发布内容的返回结果: 本次获得的积分、经验和今天的发布次数
 */
public class NewContentResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * As in ShareCallbackResponse.Data, all three values arrive as strings; callers parse them
     * before comparing, and each is null when the server omits its key.
     */
    public static class Data {

        @SerializedName("times")
        private String mTimes;

        @SerializedName("experience")
        private String mExperience;

        @SerializedName("point")
        private String mPoint;

        public String getTimes() {
            return mTimes;
        }

        public void setTimes(String times) {
            mTimes = times;
        }

        public String getExperience() {
            return mExperience;
        }

        public void setExperience(String experience) {
            mExperience = experience;
        }

        public String getPoint() {
            return mPoint;
        }

        public void setPoint(String point) {
            mPoint = point;
        }
    }
}
