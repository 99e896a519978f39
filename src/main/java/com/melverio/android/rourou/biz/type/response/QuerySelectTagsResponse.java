/*
 * Holds the tag list of the featured page and lets each tag move between components. Gson reads
 * "data" into Data, which holds a total plus Tag entries. Each Tag is Parcelable: it writes its id
 * and then its name, and its CREATOR rebuilds a Tag through the empty constructor and the setters
 * in that same order.
 */
package com.melverio.android.rourou.biz.type.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询精选页的标签列表
 */
public class QuerySelectTagsResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * The total under "total" and the tags under "info"; the list is null when its key is absent.
     */
    public static class Data {

        @SerializedName("total")
        private int mTotal;

        @SerializedName("info")
        private List<Tag> mTags;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<Tag> getTags() {
            return mTags;
        }

        public void setTags(List<Tag> tags) {
            mTags = tags;
        }
    }

    /**
     * 精选页的一个标签 (一页精选内容); Parcelable so a fragment can take it in its arguments.
     */
    public static class Tag implements Parcelable {

        @SerializedName("id")
        private String mId;

        @SerializedName("name")
        private String mName;

        /**
         * CREATOR starts each rebuilt Tag from this empty constructor.
         */
        public Tag() {
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // CREATOR reads the fields back in this order.
            dest.writeString(mId);
            dest.writeString(mName);
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel source) {
                // Reads id first and then name; swapping these two reads would swap the fields on
                // every tag passed in a Parcel.
                Tag tag = new Tag();
                tag.setId(source.readString());
                tag.setName(source.readString());
                return tag;
            }

            @Override
            public Tag[] newArray(int size) {
                // A sized array for Android to fill with rebuilt tags; its slots start as null.
                return new Tag[size];
            }
        };

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }
    }
}
