/*
 * Maps the "data" array of the reply to a list of chat users, each with an id, a display name and
 * an avatar, all held as strings.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of querying the names and avatars of chat users
 */
public class EmUserResponse extends BaseResponse {

    /**
     * Null if the reply has no "data"; otherwise Gson builds an ArrayList for the List type,
     * keeping the JSON order.
     */
    @SerializedName("data")
    private List<EmUser> mData;

    public List<EmUser> getData() {
        return mData;
    }

    public void setData(List<EmUser> data) {
        mData = data;
    }

    /**
     * Declared static, so Gson can create entries without an enclosing EmUserResponse instance.
     */
    public static class EmUser {

        /**
         * The chat user name.
         */
        @SerializedName("id")
        private String mId;

        @SerializedName("name")
        private String mName;

        @SerializedName("avatar")
        private String mAvatar;

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public void setAvatar(String avatar) {
            mAvatar = avatar;
        }
    }
}
