/*
 * Holds one piece of text with its color and size; every field can still be set after
 * construction.
 */
package com.melverio.android.rourou.biz.data;

/**
 * 一段带颜色和字号的文字, 供 TextUtils.getHeightText 拼接高亮字符串
 */
public class HighLightText {

    private String mText;

    // 文字颜色 (ARGB)
    private int mTextColor;

    // 文字大小, 单位为像素
    private int mTextSize;

    /**
     * Stores the values as given, with no checks, so a null text or a size of 0 passes through to
     * whatever builds the string.
     */
    public HighLightText(String text, int textColor, int textSize) {
        mText = text;
        mTextColor = textColor;
        mTextSize = textSize;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }
}
