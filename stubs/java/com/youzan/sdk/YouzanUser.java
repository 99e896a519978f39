// Stand-in for the Youzan shop SDK (not served by any registry): registering a shop user is kept on
// this device, and the bridge only hands the WebView the caller's clients; the shop page itself is the
// address the app loads.
package com.youzan.sdk;

public class YouzanUser {

    private String mUserId;
    private int mGender;
    private String mNickName;
    private String mUserName;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
