/*
 * A Gson model for one option, read from the keys name and background_image.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * 测评问卷中的一个可选项: 名称和背景图
 */
public class MeasureItemContent {

    // 选项名称, 也作为查询建议时的参数
    @SerializedName("name")
    private String mName;

    // 选项背景图地址
    @SerializedName("background_image")
    private String mBackgroundImage;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Backed by the snake-case key background_image; returns null when that key is absent.
     */
    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        mBackgroundImage = backgroundImage;
    }
}
