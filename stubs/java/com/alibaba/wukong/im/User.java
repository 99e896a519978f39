// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

/** A chat account: its open id and the profile it set (none here, since no profile is ever set). */
public class User {

    private final long mOpenId;
    private final String mNickname;
    private final String mAvatar;

    User(long openId, String nickname, String avatar) {
        mOpenId = openId;
        mNickname = nickname;
        mAvatar = avatar;
    }

    public long openId() {
        return mOpenId;
    }

    public String nickname() {
        return mNickname;
    }

    public String avatar() {
        return mAvatar;
    }
}
