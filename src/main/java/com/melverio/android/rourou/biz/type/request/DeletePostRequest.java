/*
 * Request that names one post by id, which Gson writes under the JSON key pid, with the value
 * stored unchecked.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeletePostRequest extends BaseRequest {

    @SerializedName("pid")
    @Expose
    private String mPostId;

    public String getPostId() {
        return mPostId;
    }

    public void setPostId(String postId) {
        mPostId = postId;
    }

}
