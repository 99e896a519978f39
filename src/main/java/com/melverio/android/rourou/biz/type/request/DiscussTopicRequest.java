/*
 * Carries a topic id, comment text and JPEG bytes. None of the three has @Expose, so getRequestMap
 * and toJson include only the token.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 在话题下发评议: 文字和图片 (jpeg 字节)
 */
public class DiscussTopicRequest extends BaseRequest {

    private String topicId;

    private String text;

    /**
     * Held as given; the setter stores the array, not a copy.
     */
    private byte[] bytes;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
