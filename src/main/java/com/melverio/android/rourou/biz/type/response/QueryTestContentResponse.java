/*
 * Gson-mapped response for one test question. The "data" object holds the question text under "q"
 * and its answer options under "a", and each option carries text "t" and an int value "v". The
 * single-letter JSON keys live only in the annotations, so Java names can change freely but the
 * annotation values cannot.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 查询测试内容
 */
public class QueryTestContentResponse extends BaseResponse {

    @SerializedName("data")
    private QueryTestContentResponse.Data data;

    public QueryTestContentResponse.Data getData() {
        return data;
    }

    public void setData(QueryTestContentResponse.Data data) {
        this.data = data;
    }

    public static class Data {

        @SerializedName("q")
        private String question;

        /**
         * The answers keep the order of the JSON array; nothing here sorts them.
         */
        @SerializedName("a")
        private List<QueryTestContentResponse.Answer> answers;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public List<QueryTestContentResponse.Answer> getAnswers() {
            return answers;
        }

        public void setAnswers(List<QueryTestContentResponse.Answer> answers) {
            this.answers = answers;
        }
    }

    public static class Answer {

        @SerializedName("t")
        private String content;

        /**
         * The option's value is read from "v" and defaults to 0 when absent.
         */
        @SerializedName("v")
        private int value;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
