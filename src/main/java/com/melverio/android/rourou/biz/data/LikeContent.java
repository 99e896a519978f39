/*
 * Gson maps a like record into this class from createTime and a nested data object. The nested
 * LikeData holds the liker and the liked image.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * 一条点赞记录: 谁在什么时候赞了哪条内容
 */
public class LikeContent {

    // 点赞时间, 单位为秒
    @SerializedName("createTime")
    private long mCreateTime;

    // 点赞者及被赞内容
    @SerializedName("data")
    private LikeData mLikeData;

    /**
     * The name keeps the spelling its caller (LikeMembersAdapter) uses.
     */
    public long getCreateTiE() {
        // Returns seconds, not milliseconds. A value of 1,500,000,000 here must be multiplied by
        // 1000 before use as a Java time in milliseconds.
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    /**
     * Null when the data key is absent from the JSON.
     */
    public LikeData getLikeData() {
        return mLikeData;
    }

    public void setLikeData(LikeData likeData) {
        mLikeData = likeData;
    }

    /**
     * Filled by Gson from the nested data object. Each field keeps its own JSON key, which can
     * differ from the field name.
     */
    public static class LikeData {

        // 点赞者ID
        @SerializedName("triggerId")
        private String mTriggerId;

        // 点赞者昵称
        @SerializedName("triggerNiceName")
        private String mNickName;

        // 点赞者头像
        @SerializedName("triggerAvatar")
        private String mAvatar;

        // 被赞内容的图片
        @SerializedName("image")
        private String mImage;

        public String getTriggerId() {
            return mTriggerId;
        }

        public void setTriggerId(String triggerId) {
            mTriggerId = triggerId;
        }

        /**
         * Backed by the JSON key triggerNiceName, not nickName.
         */
        public String getNickName() {
            return mNickName;
        }

        public void setNickName(String nickName) {
            mNickName = nickName;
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
