package com.melverio.android.rourou.biz.type.response.task;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.WeightLog;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

import java.util.List;

/**
 * Response of querying the weight records of a weight task
 */
public class QueryRecordWeightResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("name")
        private String mName;

        @SerializedName("targetWeight")
        private float mTargetWeight;

        @SerializedName("taskFinishLogId")
        private String mTaskFinishLogId;

        /**
         * 0 while the task is not taken.
         */
        @SerializedName("selected")
        private int mSelected;

        /**
         * 0 while the weight of today is not recorded.
         */
        @SerializedName("currentFinished")
        private int mCurrentFinished;

        @SerializedName("executedDays")
        private int mExecutedDays;

        /**
         * Oldest first.
         */
        @SerializedName("weightLogs")
        private List<WeightLog> mWeightLogs;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public float getTargetWeight() {
            return mTargetWeight;
        }

        public void setTargetWeight(float targetWeight) {
            mTargetWeight = targetWeight;
        }

        public String getTaskFinishLogId() {
            return mTaskFinishLogId;
        }

        public void setTaskFinishLogId(String taskFinishLogId) {
            mTaskFinishLogId = taskFinishLogId;
        }

        public int getSelected() {
            return mSelected;
        }

        public void setSelected(int selected) {
            mSelected = selected;
        }

        public int getCurrentFinished() {
            return mCurrentFinished;
        }

        public void setCurrentFinished(int currentFinished) {
            mCurrentFinished = currentFinished;
        }

        public int getExecutedDays() {
            return mExecutedDays;
        }

        public void setExecutedDays(int executedDays) {
            mExecutedDays = executedDays;
        }

        public List<WeightLog> getWeightLogs() {
            return mWeightLogs;
        }

        public void setWeightLogs(List<WeightLog> weightLogs) {
            mWeightLogs = weightLogs;
        }
    }
}
