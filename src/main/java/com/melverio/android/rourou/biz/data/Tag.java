/*
 * Holds a tag's id, name and use count, read by Gson and passed between Android components as a
 * Parcelable. writeToParcel writes the three fields, and CREATOR builds a new Tag that reads them
 * back in the same order.
 */
package com.melverio.android.rourou.biz.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 标签数据模型
 */
public class Tag implements Parcelable {

    // 标签id
    @SerializedName("id")
    private String mId;

    // 标签名称
    @SerializedName("name")
    private String mName;

    // 使用该标签的次数
    @SerializedName("count")
    private int mCount;

    public Tag() {
    }

    /**
     * Builds a tag known only by name; id stays null and count stays 0.
     */
    public Tag(String name) {
        mName = name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the fields back in this order.
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeInt(mCount);
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            // Uses the no-arg constructor and setters. Reading in any order other than id, name,
            // count would put the name into the id.
            Tag tag = new Tag();
            tag.setId(source.readString());
            tag.setName(source.readString());
            tag.setCount(source.readInt());
            return tag;
        }

        @Override
        public Tag[] newArray(int size) {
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

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
