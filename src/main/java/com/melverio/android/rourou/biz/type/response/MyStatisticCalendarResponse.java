/*
 * Gson fills Data from the "data" object of one month's statistics, and Data can also travel
 * through an Android Parcel. The Parcel constructor reads year, month, day list and plan name in
 * the order writeToParcel writes them, so a new field must be added at the same position in both
 * methods.
 */
package com.melverio.android.rourou.biz.type.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of querying the statistics of a month
 */
public class MyStatisticCalendarResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data implements Parcelable {

        @SerializedName("year")
        private int mYear;

        /**
         * 1 to 12.
         */
        @SerializedName("month")
        private int mMonth;

        /**
         * The days of the month the user punched.
         */
        @SerializedName("info")
        private List<Integer> mInfo;

        @SerializedName("planName")
        private String mPlanName;

        /**
         * Declaring the Parcel constructor removes the implicit no-argument one, so this restores
         * it for code that builds Data without a Parcel.
         */
        public Data() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected Data(Parcel source) {
            mYear = source.readInt();
            mMonth = source.readInt();
            // readList fills this fresh list in place, so mInfo is never null after unparcelling.
            mInfo = new ArrayList<Integer>();
            source.readList(mInfo, Integer.class.getClassLoader());
            mPlanName = source.readString();
        }

        @Override
        public int describeContents() {
            // 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mYear);
            dest.writeInt(mMonth);
            dest.writeList(mInfo);
            dest.writeString(mPlanName);
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild Data from a
         * Parcel; renaming it breaks unparcelling.
         */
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

        public int getYear() {
            return mYear;
        }

        public void setYear(int year) {
            mYear = year;
        }

        public int getMonth() {
            return mMonth;
        }

        public void setMonth(int month) {
            mMonth = month;
        }

        public List<Integer> getInfo() {
            return mInfo;
        }

        public void setInfo(List<Integer> info) {
            mInfo = info;
        }

        public String getPlanName() {
            return mPlanName;
        }

        public void setPlanName(String planName) {
            mPlanName = planName;
        }
    }
}
