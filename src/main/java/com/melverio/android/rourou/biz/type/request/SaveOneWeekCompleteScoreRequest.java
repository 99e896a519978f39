package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of grading last week's tasks
 */
public class SaveOneWeekCompleteScoreRequest extends BaseRequest {

    /**
     * Stars given, 0 to 5.
     */
    @Expose
    @SerializedName("score")
    private int mScore;

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }
}
