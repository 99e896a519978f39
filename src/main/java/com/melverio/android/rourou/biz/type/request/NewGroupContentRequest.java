package com.melverio.android.rourou.biz.type.request;

/**
 * Request Object of posting a content (a rendered picture) into a group
 */
public class NewGroupContentRequest extends BaseRequest {

    /* 小组id, 以 sid 发送 */
    private String mGroupId;

    /* 图片, 以 image 文件上传 */
    private byte[] mBytes;

    /* 配图文字, 以 content 发送 */
    private String mText;

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
