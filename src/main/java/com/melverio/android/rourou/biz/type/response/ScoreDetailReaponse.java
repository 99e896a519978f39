/*
 * Gson response wrapper for score details: the "data" object becomes the nested Data, holding an
 * int total and the "info" array read as a list of Score. Its layout matches
 * QueryGroupMembersResponse except for the element type.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Score;
import java.util.List;

public class ScoreDetailReaponse extends BaseResponse {

    @SerializedName("data")
    private ScoreDetailReaponse.Data data;

    public ScoreDetailReaponse.Data getData() {
        return data;
    }

    public void setData(ScoreDetailReaponse.Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("total")
        private int total;
        /**
         * Read from the "info" key despite the field name.
         */
        @SerializedName("info")
        private List<Score> scoresDetail;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Score> getScoresDetail() {
            return scoresDetail;
        }

        public void setScoresDetail(List<Score> scoresDetail) {
            this.scoresDetail = scoresDetail;
        }
    }
}
