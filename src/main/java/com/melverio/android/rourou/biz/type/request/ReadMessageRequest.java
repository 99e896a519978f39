package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of marking a message as 'has been read'.
 * 
 */
public class ReadMessageRequest extends BaseRequest {

    /**
     * The message id goes out under the JSON key "id".
     */
    @Expose
    @SerializedName("id")
    private String mMessageId;


    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
    }
}
