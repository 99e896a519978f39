package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

public class QueryTestContentResponse$Answer {

    /**
     * Single-letter keys: "t" fills content and "v" fills value.
     */
    @SerializedName("t")
    private String content;

    /**
     * Left at 0 when the key is absent.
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
