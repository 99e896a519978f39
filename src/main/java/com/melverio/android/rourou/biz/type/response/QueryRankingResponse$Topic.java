package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

public class QueryRankingResponse$Topic extends QueryMyTopicResponse$Topic {

    /**
     * Rank position from key "sort"; left at 0 when the key is absent.
     */
    @SerializedName("sort")
    private int ranking;

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
