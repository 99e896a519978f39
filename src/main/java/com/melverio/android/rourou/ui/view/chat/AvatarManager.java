/*
 * Caches chat users' names and avatars in one shared map keyed by user id, and fills that map from
 * a remote lookup. getEmUser answers from the map when it can. Otherwise it requests that single
 * id and reports back through the listener once the reply has been merged. updateAllEmUsers
 * gathers the ids of conversations that have messages but are not yet cached into one
 * comma-separated string and fetches them all with one request. The read helpers return only what
 * updateAvatarMap has already put into the map.
 */
package com.melverio.android.rourou.ui.view.chat;

import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.EmUserRequest;
import com.melverio.android.rourou.biz.type.response.EmUserResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;

import java.util.Hashtable;
import java.util.List;

public class AvatarManager {

    /**
     * Passed as the request tag for both lookups, so they carry this class's simple name.
     */
    private static final String TAG = AvatarManager.class.getSimpleName();
    /**
     * volatile is what makes the double-checked locking in getInstance work: another thread cannot
     * see a reference to an instance that is only half constructed.
     */
    private static volatile AvatarManager sInstance;
    /**
     * Hashtable methods are synchronized, so response callbacks can write while other code reads.
     * Hashtable throws on null keys and values, so every cached user needs a non-null id.
     */
    private Hashtable<String, EmUserResponse.EmUser> userAvatarMap = new Hashtable<>();

    private AvatarManager() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static AvatarManager getInstance() {
        if (sInstance == null) {
            synchronized (AvatarManager.class) {
                if (sInstance == null) {
                    sInstance = new AvatarManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * If every conversation partner is already cached, getUidString returns an empty string and no
     * request is sent.
     */
    public void updateAllEmUsers() {
        updateAllEmUsers(getUidString());
    }

    /**
     * An empty uid does nothing, and the listener is never called. A cache hit calls
     * onUpdateSuccess at once on the caller's thread. With a null listener, even a cached id falls
     * through to the else branch and is fetched again, which only refreshes the map.
     */
    public void getEmUser(final String uid, final OnEmUserUpdateListener updateListener) {
        if (!TextUtils.isEmpty(uid)) {
            if (userAvatarMap.containsKey(uid) && updateListener != null) {
                updateListener.onUpdateSuccess(userAvatarMap.get(uid));
            } else {
                EmUserRequest request = new EmUserRequest();
                request.setUrl("https://api.snack.example/user/getUsernameAndAvatar");
                request.setTag(TAG);
                request.setUidString(uid);
                try {
                    // The call is asynchronous, so the result comes later through the callbacks.
                    // If a ParamException is thrown, it is only printed, and the listener gets
                    // neither success nor failure.
                    RequestUtil.getInstance().queryPageInfo(request, EmUserResponse.class,
                            new NetResponseListener<EmUserResponse>() {
                                @Override
                                public void onResponseSuccess(EmUserResponse response) {
                                    // The reply is merged first and the map is checked afterwards.
                                    // A reply that does not include the requested id therefore
                                    // ends in onUpdateFailed, not a null success.
                                    updateAvatarMap(response.getData());
                                    if (updateListener != null) {
                                        if (userAvatarMap.containsKey(uid)) {
                                            updateListener.onUpdateSuccess(userAvatarMap.get(uid));
                                        } else {
                                            updateListener.onUpdateFailed();
                                        }
                                    }
                                }

                                @Override
                                public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                                    if (updateListener != null) {
                                        updateListener.onUpdateFailed();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResponseError(NetErrorInfo netErrorInfo) {
                                    if (updateListener != null) {
                                        updateListener.onUpdateFailed();
                                    }
                                    return false;
                                }

                                @Override
                                public void onFinally() {

                                }
                            }
                    );
                } catch (ParamException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The batch path has no listener, so business and network failures leave the map unchanged
     * with no notice to anyone.
     */
    private void updateAllEmUsers(String uidString) {
        if (!TextUtils.isEmpty(uidString)) {
            EmUserRequest request = new EmUserRequest();
            request.setUrl("https://api.snack.example/user/getUsernameAndAvatar");
            request.setTag(TAG);
            request.setUidString(uidString);
            try {
                RequestUtil.getInstance().queryPageInfo(request, EmUserResponse.class,
                        new NetResponseListener<EmUserResponse>() {
                            @Override
                            public void onResponseSuccess(EmUserResponse response) {
                                updateAvatarMap(response.getData());
                            }

                            @Override
                            public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {

                                return false;
                            }

                            @Override
                            public boolean onResponseError(NetErrorInfo netErrorInfo) {
                                return false;
                            }

                            @Override
                            public void onFinally() {

                            }
                        }
                );
            } catch (ParamException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: partners a (has messages, not cached), b (no messages), c (cached) and d (has
     * messages, not cached) give "a,d", in the order of the Hashtable's values. index counts the
     * ids appended so far, so a comma goes only between ids.
     */
    private String getUidString() {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        int index = 0;
        StringBuilder stringBuilder = new StringBuilder();
        for (EMConversation emConversation : conversations.values()) {
            if (emConversation.getAllMessages().size() != 0) {
                if (!isContainUser(emConversation.getUserName())) {
                    if (index != 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(emConversation.getUserName());
                    index++;
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A returned user replaces any cached entry with the same id. A null list is ignored.
     */
    void updateAvatarMap(List<EmUserResponse.EmUser> emUsers) {
        if (emUsers != null) {
            for (EmUserResponse.EmUser emUser : emUsers) {
                userAvatarMap.put(emUser.getId(), emUser);
            }
        }
    }

    public boolean isContainUser(String uid) {
        return userAvatarMap.containsKey(uid);
    }

    public EmUserResponse.EmUser getAvatar(String uid) {
        return userAvatarMap.get(uid);
    }

    /**
     * Returns null for an id that is not cached, and getUserAvatar does the same.
     */
    public String getUserName(String uid) {
        return isContainUser(uid) ? userAvatarMap.get(uid).getName() : null;
    }

    public String getUserAvatar(String uid) {
        return isContainUser(uid) ? userAvatarMap.get(uid).getAvatar() : null;
    }

    /**
     * Callback for getEmUser. It is called at most once per call, and not at all when the request
     * cannot be built.
     */
    public interface OnEmUserUpdateListener {
        void onUpdateSuccess(EmUserResponse.EmUser emUser);

        void onUpdateFailed();
    }

}
