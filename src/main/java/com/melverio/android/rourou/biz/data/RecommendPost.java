/*
 * Represents a recommended post parsed from JSON by Gson, with the author's details nested in User
 * under the "user" key. It has the same post fields as NewestPost except the like count. Its User
 * adds a group role and a group type read from the keys "group_role" and "group_type". The
 * accessors only store and return.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

public class RecommendPost{

    /**
     * One String from the "images" key, not a list.
     */
    @SerializedName("images")
    private String mImage;  // 图片
    @SerializedName("_id")
    private String mPostId;  // 帖子id
    @SerializedName("user")
    private User mUser;
    /**
     * Read from the top-level "userId", separately from the nested user's "_id"; nothing here
     * keeps the two in step.
     */
    @SerializedName("userId")
    private String mUserId; //用户id
    @SerializedName("video")
    private String mVideo;  // 视频地址

    public String getVideo() {
        return mVideo;
    }

    public void setVideo(String video) {
        mVideo = video;
    }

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

    /**
     * A nested type of its own, not shared with NewestPost.User, so a field added to one does not
     * appear in the other.
     */
    public static class User {
        @SerializedName("niceName")
        private String mNiceName;  // 用户昵称
        @SerializedName("_id")
        private String mUserId;  // 用户id
        @SerializedName("avatar")
        private String mAvatar;  //头像地址
        /**
         * Uses snake_case keys, while Member and Message read "groupRole" and "groupType". Both
         * values are Strings, so they must be converted to int before GroupRoleEnum.parseGroupRole
         * can use them.
         */
        @SerializedName("group_role")
        private String mGroupRole;  // 组内身份
        @SerializedName("group_type")
        private String mGroupType;  // 分组类型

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

        public String getGroupRole() {
            return mGroupRole;
        }

        public void setGroupRole(String groupRole) {
            mGroupRole = groupRole;
        }

        public String getGroupType() {
            return mGroupType;
        }

        public void setGroupType(String groupType) {
            mGroupType = groupType;
        }
    }
}
