/*
 * Request that holds reply text under content, the target pid, and x and y coordinates as floats.
 * Next to these it keeps unannotated state: an index, a content list, a reply list, a flag and a
 * tag id. List setters copy their input, while the other setters store values as given.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Reply;

import java.util.ArrayList;
import java.util.List;

public class NewReplyRequest extends BaseRequest {

    @SerializedName("sid")
    private String mChannelId;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }


    @SerializedName("pid")
    @Expose
    private String mContentId;

    @SerializedName("content")
    @Expose
    private String mText;

    /**
     * Both coordinates default to 0 when not set, and Gson writes them as x and y.
     */
    @SerializedName("x")
    @Expose
    private float mX;

    @SerializedName("y")
    @Expose
    private float mY;


    /**
     * This field and the ones below it carry no Gson annotations, unlike the reply fields above.
     */
    private int mContentIndex;

    private List<Content> mContents;

    private boolean mIsContents;

    private List<Reply> mReplies;

    private String mTagId;

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }

    public List<Content> getContents() {
        return mContents;
    }

    /**
     * This overload takes a list: it copies the list into mContents and does not change
     * mIsContents. The boolean overload below is the one that sets the flag.
     */
    public void setIsContents(List<Content> contents) {
        mContents = new ArrayList<>();
        mContents.addAll(contents);
    }

    public int getContentIndex() {
        return mContentIndex;
    }

    public void setContentIndex(int contentIndex) {
        mContentIndex = contentIndex;
    }

    public boolean isContents() {
        return mIsContents;
    }

    public void setIsContents(boolean isContents) {
        mIsContents = isContents;
    }

    public List<Reply> getReplies() {
        return mReplies;
    }

    public void setReplies(List<Reply> replies) {
        // Copies in the same way as setIsContents(List), so a null list throws
        // NullPointerException.
        mReplies = new ArrayList<>();
        mReplies.addAll(replies);
    }

    public String getTagId() {
        return mTagId;
    }

    public void setTagId(String tagId) {
        mTagId = tagId;
    }
}
