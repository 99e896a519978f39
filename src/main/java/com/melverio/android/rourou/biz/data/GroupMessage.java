/*
 * Holds one group message that Gson builds from JSON. Each field is filled from the key named in
 * its @SerializedName annotation, not from the Java name. The nested Data class holds whatever
 * object sits under the "data" key. The getters and setters only store and return values with no
 * checks, so any key missing from the JSON leaves its field null, or 0 for the int type.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

public class GroupMessage {

    @SerializedName("content")
    private String mContent;
    @SerializedName("data")
    private Data mData;
    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("type")
    private int mType;
    @SerializedName("createTime")
    private String mCreateTime;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    /**
     * Gson creates this only when the "data" key holds an object, so getData() returns null when
     * the key is absent or null.
     */
    public static class Data {

        @SerializedName("groupId")
        private String mGroupId;
        @SerializedName("result")
        private String mResult;
        @SerializedName("userId")
        private String mUserId;
        /**
         * Bound to "handlerResult" by the annotation, like every field here, so renaming a field
         * does not change the JSON it reads.
         */
        @SerializedName("handlerResult")
        private String handlerResult;
        /**
         * Filled from the "contentId" key, and read and written through getContendId and
         * setContendId.
         */
        @SerializedName("contentId")
        private String mContendId;
        @SerializedName("image")
        private String mImage;
        @SerializedName("avatar")
        private String mAvatar;

        public String getGroupId() {
            return mGroupId;
        }

        public void setGroupId(String groupId) {
            mGroupId = groupId;
        }

        public String getResult() {
            return mResult;
        }

        public void setResult(String result) {
            mResult = result;
        }

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }

        public String getHandlerResult() {
            return handlerResult;
        }

        public void setHandlerResult(String handlerResult) {
            this.handlerResult = handlerResult;
        }

        public String getContendId() {
            return mContendId;
        }

        public void setContendId(String contendId) {
            mContendId = contendId;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public void setAvatar(String avatar) {
            mAvatar = avatar;
        }
        public String getImage() {
            return mImage;
        }

        public void setImage(String image) {
            mImage = image;
        }
    }
}
