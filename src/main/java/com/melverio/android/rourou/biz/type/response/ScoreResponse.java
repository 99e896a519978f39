/*
 * Gson response wrapper for the score summary: "data" maps to the nested Data, which holds the
 * today and points integers plus the "info" array read into a list of Score. The same Score type
 * fills ScoreDetailReaponse, so one element model serves both responses.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Score;
import java.util.List;

public class ScoreResponse extends BaseResponse {

    @SerializedName("data")
    private ScoreResponse.Data data;

    public ScoreResponse.Data getData() {
        return data;
    }

    public void setData(ScoreResponse.Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("today")
        private int today;
        @SerializedName("points")
        private int points;
        /**
         * The field name tags differs from its JSON key "info".
         */
        @SerializedName("info")
        private List<Score> tags;

        public int getToday() {
            return today;
        }

        public void setToday(int today) {
            this.today = today;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public List<Score> getTags() {
            return tags;
        }

        public void setTags(List<Score> tags) {
            this.tags = tags;
        }
    }
}
