/*
 * Lists the score packs on sale and lets each pack travel between Android components. Gson fills
 * the "data" array into Data objects, each with an id, a point count and a price. Data also
 * implements Parcelable, writing and reading all four fields in one fixed order, so a pack passed
 * through a Parcel keeps its selected state.
 */
package com.melverio.android.rourou.biz.type.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of querying the score packs on sale
 */
public class QueryScoreValueResponse extends BaseResponse {

    /**
     * The array sits directly under "data"; it is null when the key is missing.
     */
    @SerializedName("data")
    private List<Data> mData;

    public List<Data> getData() {
        return mData;
    }

    public void setData(List<Data> data) {
        mData = data;
    }

    public static class Data implements Parcelable {

        @SerializedName("id")
        private String mId;

        @SerializedName("point")
        private int mPoint;

        /**
         * A double read straight from the reply; it is not rounded or checked here.
         */
        @SerializedName("price")
        private double mPrice;

        /**
         * Not sent by the server; marks the pack chosen on the screen.
         */
        private boolean mIsSelected;

        public Data() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected Data(Parcel source) {
            mId = source.readString();
            mPoint = source.readInt();
            mPrice = source.readDouble();
            // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
            mIsSelected = source.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mId);
            dest.writeInt(mPoint);
            dest.writeDouble(mPrice);
            // The flag is stored as one byte, 1 for selected and 0 otherwise, and the Parcel
            // constructor reads it last.
            dest.writeByte((byte) (mIsSelected ? 1 : 0));
        }

        /**
         * Android finds this field by the name CREATOR to rebuild a Data from a Parcel.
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

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public int getPoint() {
            return mPoint;
        }

        public void setPoint(int point) {
            mPoint = point;
        }

        public double getPrice() {
            return mPrice;
        }

        public void setPrice(double price) {
            mPrice = price;
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        public void setIsSelected(boolean isSelected) {
            mIsSelected = isSelected;
        }
    }
}
