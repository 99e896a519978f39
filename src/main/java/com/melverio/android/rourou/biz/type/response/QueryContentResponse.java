package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;

/**
 * The JSON "data" object is read as a single Content, not a list.
 */
public class QueryContentResponse extends BaseResponse {

    @SerializedName("data")
    private Content mContent;

    public Content getContent() {
        return mContent;
    }

    public void setContent(Content content) {
        mContent = content;
    }
}
