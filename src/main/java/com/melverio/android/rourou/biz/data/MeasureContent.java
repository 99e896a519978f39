/*
 * A Gson model that pairs a group title with its list of options, read from the keys title and
 * content.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 测评问卷中的一组题目 (如爱吃的食物、爱做的运动), 带标题和可选项
 */
public class MeasureContent {

    // 该组标题
    @SerializedName("title")
    private String mTitle;

    // 该组的可选项
    @SerializedName("content")
    private List<MeasureItemContent> mContent;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Null, not an empty list, when the content key is absent.
     */
    public List<MeasureItemContent> getContent() {
        return mContent;
    }

    public void setContent(List<MeasureItemContent> content) {
        mContent = content;
    }
}
