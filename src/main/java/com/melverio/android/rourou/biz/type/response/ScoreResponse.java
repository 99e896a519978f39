package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

public class ScoreResponse extends BaseResponse {

    /**
     * Payload under "data"; stays null when the JSON lacks that key.
     */
    @SerializedName("data")
    private ScoreResponse$Data data;

    public ScoreResponse$Data getData() {
        return data;
    }

    public void setData(ScoreResponse$Data data) {
        this.data = data;
    }
}
