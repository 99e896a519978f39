/*
 * Gson-mapped response for a day's weight and waistline record, all held in one "data" object.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询体重腰围记录
 */
public class QueryRecordWeightResponse extends BaseResponse {

    @SerializedName("data")
    private QueryRecordWeightResponse.Data data;

    public QueryRecordWeightResponse.Data getData() {
        return data;
    }

    public void setData(QueryRecordWeightResponse.Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The date is the raw string from "day" and is not parsed here.
         */
        @SerializedName("day")
        private String date;

        /**
         * Weight is a float so fractional values survive, while waistline below is an int and
         * holds whole numbers only. A missing key leaves 0 in either field, which cannot be told
         * apart from a recorded zero.
         */
        @SerializedName("weight")
        private float weight;

        @SerializedName("waistline")
        private int waistline;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getWeight() {
            return weight;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public int getWaistline() {
            return waistline;
        }

        public void setWaistline(int waistline) {
            this.waistline = waistline;
        }
    }
}
