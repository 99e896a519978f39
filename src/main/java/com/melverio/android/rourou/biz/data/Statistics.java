package com.melverio.android.rourou.biz.data;

/**
 * A row of the statistics of a task, made on the client
 */
public class Statistics {

    /**
     * 0 for a statistic, 1 for the rank row.
     */
    private int mType;

    private String mTitle;

    private String mPoint;

    /**
     * "999999" when the user has no rank yet.
     */
    private String mRank;

    private int mLeftResId;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getPoint() {
        return mPoint;
    }

    public void setPoint(String point) {
        mPoint = point;
    }

    public String getRank() {
        return mRank;
    }

    public void setRank(String rank) {
        mRank = rank;
    }

    public int getLeftResId() {
        return mLeftResId;
    }

    public void setLeftResId(int leftResId) {
        mLeftResId = leftResId;
    }
}
