/*
 * Extends the group query request with keyWords, which Gson writes under the key "search".
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchGroupRequest extends QueryGroupsRequest {

    @Expose
    @SerializedName("search")
    private String keyWords;

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
}
