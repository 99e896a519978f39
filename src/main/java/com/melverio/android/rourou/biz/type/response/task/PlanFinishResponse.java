package com.melverio.android.rourou.biz.type.response.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

/**
 * Response of finishing the punch of a plan
 */
public class PlanFinishResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data implements Parcelable {

        @SerializedName("planId")
        private String mPlanId;

        @SerializedName("planName")
        private String mPlanName;

        @SerializedName("planRecordCount")
        private int mPlanRecordCount;

        @SerializedName("tasksFinishCount")
        private int mTasksFinishCount;

        @SerializedName("taskRecordCount")
        private int mTaskRecordCount;

        public Data() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected Data(Parcel source) {
            mPlanId = source.readString();
            mPlanName = source.readString();
            mPlanRecordCount = source.readInt();
            mTasksFinishCount = source.readInt();
            mTaskRecordCount = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mPlanId);
            dest.writeString(mPlanName);
            dest.writeInt(mPlanRecordCount);
            dest.writeInt(mTasksFinishCount);
            dest.writeInt(mTaskRecordCount);
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public String getPlanId() {
            return mPlanId;
        }

        public void setPlanId(String planId) {
            mPlanId = planId;
        }

        public String getPlanName() {
            return mPlanName;
        }

        public void setPlanName(String planName) {
            mPlanName = planName;
        }

        public int getPlanRecordCount() {
            return mPlanRecordCount;
        }

        public void setPlanRecordCount(int planRecordCount) {
            mPlanRecordCount = planRecordCount;
        }

        public int getTasksFinishCount() {
            return mTasksFinishCount;
        }

        public void setTasksFinishCount(int tasksFinishCount) {
            mTasksFinishCount = tasksFinishCount;
        }

        public int getTaskRecordCount() {
            return mTaskRecordCount;
        }

        public void setTaskRecordCount(int taskRecordCount) {
            mTaskRecordCount = taskRecordCount;
        }
    }
}
