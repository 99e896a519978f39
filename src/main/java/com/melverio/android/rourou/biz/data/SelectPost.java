/*
 * Gson model for one post entry. SerializedName maps the JSON keys _id, images, userId and user
 * onto these fields, and the nested User class maps the user object's keys the same way. Keys
 * missing from the JSON leave their fields null.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * "_id", "images", "userId",
 * "user" : { "_id", "avatar", "niceName", "group_role", "group_type" }
 */
public class SelectPost {

    @SerializedName("_id")
    private String postId;
    /**
     * The images key binds to a single String, so Gson needs a string value there; a JSON array
     * would make parsing fail.
     */
    @SerializedName("images")
    private String image;
    /**
     * The top-level userId is read separately from user._id. Both exist, and nothing here keeps
     * them equal.
     */
    @SerializedName("userId")
    private String userId;
    @SerializedName("user")
    private User user;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static class User {

        /**
         * Maps user._id. group_role and group_type are kept as raw strings, with no parsing into
         * numbers or enums.
         */
        @SerializedName("_id")
        private String userId;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("niceName")
        private String niceName;
        @SerializedName("group_role")
        private String groupRole;
        @SerializedName("group_type")
        private String groupType;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNiceName() {
            return niceName;
        }

        public void setNiceName(String niceName) {
            this.niceName = niceName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getGroupRole() {
            return groupRole;
        }

        public void setGroupRole(String groupRole) {
            this.groupRole = groupRole;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }
    }
}
