package com.melverio.android.rourou.biz.data;

/**
 * One entry of the "more" sharing grid: its title and its icon.
 */
public class MoreContentInfo {

    private String mTitle;

    private int mResId;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getResId() {
        return mResId;
    }

    public void setResId(int resId) {
        mResId = resId;
    }
}
