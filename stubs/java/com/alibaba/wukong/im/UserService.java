// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

public class UserService {

    UserService() {
    }

    /** Hands back the account of the open id; no account here has a profile, so it has no name or avatar. */
    public void getUser(Callback<User> callback, Long openId) {
        if (openId == null) {
            callback.onException("400", "no open id");
            return;
        }
        callback.onSuccess(new User(openId, null, null));
    }
}
