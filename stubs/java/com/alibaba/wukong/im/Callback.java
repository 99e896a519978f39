// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

/** Hears the result of a call to the IM. */
public interface Callback<T> {

    void onSuccess(T result);

    void onException(String code, String reason);
}
