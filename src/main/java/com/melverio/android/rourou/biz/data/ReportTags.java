/*
 * Pairs a text label with an int icon value under Gson key names; unlike the other models it has a
 * two-argument constructor, so it can also be built directly in code.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

public class ReportTags {

    @SerializedName("content")
    private String mContent;

    @SerializedName("rightIcon")
    private int mRightIcon;

    public ReportTags(String mContent, int mRightIcon) {
        this.mContent = mContent;
        this.mRightIcon = mRightIcon;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getRightIcon() {
        return mRightIcon;
    }

    public void setRightIcon(int rightIcon) {
        mRightIcon = rightIcon;
    }
}
