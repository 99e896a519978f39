package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

public class ScoreDetailReaponse extends BaseResponse {

    /**
     * Payload under the JSON key "data"; null when the JSON has no such key.
     */
    @SerializedName("data")
    private ScoreDetailReaponse$Data data;

    public ScoreDetailReaponse$Data getData() {
        return data;
    }

    public void setData(ScoreDetailReaponse$Data data) {
        this.data = data;
    }

}
