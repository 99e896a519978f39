/*
 * Request that holds a content string, optional image bytes, a label, several flags and a task id,
 * each mapped to a JSON key by SerializedName. It overrides getTag and setTag from BaseRequest, so
 * the request's tag is the same field that Gson writes under the key label. Setters store values
 * unchanged. When unset, the int flags stay 0 and the object fields stay null.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewContentRequest extends BaseRequest {

    @SerializedName("sid")
    private String mChannelId;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }



    /**
     * Stored as an int rather than a boolean, so callers pass a number, and it stays 0 when unset.
     */
    @SerializedName("is_signIn")
    @Expose
    private int mIsSignIn;

    @SerializedName("image")
    @Expose
    private byte[] mBytes;

    @SerializedName("label")
    @Expose
    private String mTag;

    @SerializedName("content")
    @Expose
    private String mContent;

    @SerializedName("notify")
    @Expose
    private int mNotify;

    @SerializedName("is_newbie")
    private String mIsNewbie;

    @SerializedName("is_text")
    @Expose
    private String mIsText;

    @SerializedName("task_id")
    @Expose
    private String mTaskId;

    /**
     * Has no Gson annotations, so it is given no custom JSON key.
     */
    private String mVideo;

    public int getIsSignIn() {
        return mIsSignIn;
    }

    public void setIsSignIn(int mIsSignIn) {
        this.mIsSignIn = mIsSignIn;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }

    /**
     * Overrides BaseRequest, so any code holding a BaseRequest reference reads and writes this
     * label field through these methods.
     */
    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public void setTag(String tag) {
        mTag = tag;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getNotify() {
        return mNotify;
    }

    public void setNotify(int notify) {
        mNotify = notify;
    }


    public String getIsNewbie() {
        return mIsNewbie;
    }

    public String getIsText() {
        return mIsText;
    }

    public void setIsNewbie(String isNewbie) {
        mIsNewbie = isNewbie;
    }

    public void setIsText(String isText) {
        mIsText = isText;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public String getVideo() {
        return mVideo;
    }

    public void setVideo(String video) {
        mVideo = video;
    }
}
