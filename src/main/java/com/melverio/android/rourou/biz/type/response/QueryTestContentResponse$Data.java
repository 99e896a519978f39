package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryTestContentResponse$Data {

    /**
     * Key "q" fills question and key "a" fills answers.
     */
    @SerializedName("q")
    private String question;

    /**
     * Answers keep the server's order; null rather than empty when "a" is absent.
     */
    @SerializedName("a")
    private List<QueryTestContentResponse$Answer> answers;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<QueryTestContentResponse$Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<QueryTestContentResponse$Answer> answers) {
        this.answers = answers;
    }
}
