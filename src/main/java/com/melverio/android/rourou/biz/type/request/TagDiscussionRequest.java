/*
 * Bundles one tag placed on a discussion image: the topic and discussion ids, the tag text and its
 * x, y position. It also carries screen state, namely the discussions list with the index of the
 * entry being tagged, the discussionList flag, and the tags list. No field has Gson annotations,
 * and each setter stores its argument as is.
 */
package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;

import java.util.List;

/**
 * 在评议图片上 (x, y 为百分比) 标记评语; 列表界面给出 discussions 和 discussionIndex, 详情界面给出 tags
 */
public class TagDiscussionRequest extends BaseRequest {

    private String topicId;

    private String discussionId;

    private String text;

    /**
     * Given as percentages of the image size rather than pixels, so a tag lands at the same spot
     * whatever size the image is drawn at.
     */
    private float x;

    private float y;

    private List<QueryDiscussionResponse.Discussion> discussions;

    /**
     * The position in discussions of the entry being tagged; nothing here checks it against the
     * list size.
     */
    private int discussionIndex;

    private boolean discussionList;

    private List<QueryDiscussionResponse.Tag> tags;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public List<QueryDiscussionResponse.Discussion> getDiscussions() {
        return discussions;
    }

    public void setDiscussions(List<QueryDiscussionResponse.Discussion> discussions) {
        this.discussions = discussions;
    }

    public int getDiscussionIndex() {
        return discussionIndex;
    }

    public void setDiscussionIndex(int discussionIndex) {
        this.discussionIndex = discussionIndex;
    }

    public boolean isDiscussionList() {
        return discussionList;
    }

    public void setDiscussionList(boolean discussionList) {
        this.discussionList = discussionList;
    }

    public List<QueryDiscussionResponse.Tag> getTags() {
        return tags;
    }

    public void setTags(List<QueryDiscussionResponse.Tag> tags) {
        // Keeps the caller's list rather than a copy.
        this.tags = tags;
    }
}
