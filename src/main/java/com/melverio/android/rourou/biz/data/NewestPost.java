/*
 * Represents one post entry parsed from JSON by Gson, with the author's name, id and avatar nested
 * in User under the "user" key. The post id comes from "_id", and a separate top-level "userId"
 * sits beside the nested user's own "_id". The class stores values only.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

public class NewestPost {

    /**
     * A single String from the "images" key; this class holds no list of images.
     */
    @SerializedName("images")
    private String mImage;  // 图片
    @SerializedName("_id")
    private String mPostId;  // 帖子id
    @SerializedName("user")
    private User mUser;
    @SerializedName("userId")
    private String mUserId; //用户id
    /**
     * The like count as an int; a missing key leaves 0.
     */
    @SerializedName("like")
    private int mLike;  // 点赞数
    @SerializedName("video")
    private String mVideo;  // 视频地址

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getPostId() {
        return mPostId;
    }

    public void setPostId(String postId) {
        mPostId = postId;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public int getLike() {
        return mLike;
    }

    public void setLike(int like) {
        mLike = like;
    }

    public String getVideo() {
        return mVideo;
    }

    public void setVideo(String video) {
        mVideo = video;
    }

    /**
     * Static, so Gson can create it without an enclosing NewestPost. Its fields are separate from
     * those of RecommendPost.User.
     */
    public static class User {
        @SerializedName("niceName")
        private String mNiceName;  // 用户昵称
        @SerializedName("_id")
        private String mUserId;  // 用户id
        @SerializedName("avatar")
        private String mAvatar;  //头像地址

        public String getAvatar() {
            return mAvatar;
        }

        public void setAvatar(String avatar) {
            mAvatar = avatar;
        }

        public String getNiceName() {
            return mNiceName;
        }

        public void setNiceName(String niceName) {
            mNiceName = niceName;
        }

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }
    }
}
