/*
 * Holds a group tag's id and display name as Gson reads them from the keys id and name.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * A tag a group can take, shown for choosing
 */
public class GroupTag {

    @SerializedName("id")
    private String mId;

    /**
     * The JSON key name fills mTagName, which getTagName returns.
     */
    @SerializedName("name")
    private String mTagName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String tagName) {
        mTagName = tagName;
    }
}
