// Stand-in for the Easemob chat SDK (not served by any registry): conversations and messages are kept
// in memory for the logged-in user, so a sent letter shows in its conversation and in the list.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /* made at the first call; a test's driver drops it, so each test's conversations start empty */
    private static EMChatManager sInstance;

    private String mCurrentUser;
    /* every user's conversations, by user, then by the other side */
    private final Map<String, Hashtable<String, EMConversation>> mConversations = new HashMap<String, Hashtable<String, EMConversation>>();
    private final List<EMEventListener> mListeners = new ArrayList<EMEventListener>();

    public static synchronized EMChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new EMChatManager();
        }
        return sInstance;
    }

    /**
     * This stub ignores the password and calls onSuccess at once on the calling thread. The
     * Easemob SDK instead checks the credentials with its server and can report onError.
     */
    public synchronized void login(String userName, String password, EMCallBack callBack) {
        mCurrentUser = userName;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public void logout() {
        logout(true, null);
    }

    public synchronized void logout(boolean unbindToken, EMCallBack callBack) {
        mCurrentUser = null;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return mCurrentUser;
    }

    public synchronized boolean isLoggedIn() {
        return mCurrentUser != null;
    }

    private Hashtable<String, EMConversation> conversationsOf(String user) {
        Hashtable<String, EMConversation> conversations = mConversations.get(user);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            mConversations.put(user, conversations);
        }
        return conversations;
    }

    /* The conversations of the logged-in user that hold a message. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> result = new Hashtable<String, EMConversation>();
        if (mCurrentUser != null) {
            for (EMConversation conversation : conversationsOf(mCurrentUser).values()) {
                if (conversation.getMsgCount() > 0) {
                    result.put(conversation.getUserName(), conversation);
                }
            }
        }
        return result;
    }

    public synchronized EMConversation getConversation(String userName) {
        return conversation(mCurrentUser, userName);
    }

    /* owner's conversation with other, made when there is none yet */
    private EMConversation conversation(String owner, String other) {
        Hashtable<String, EMConversation> conversations = conversationsOf(owner);
        EMConversation conversation = conversations.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other, false);
            conversations.put(other, conversation);
        }
        return conversation;
    }

    public boolean deleteConversation(String userName, boolean isGroup, boolean deleteMessages) {
        synchronized (this) {
            if (mCurrentUser == null || conversationsOf(mCurrentUser).remove(userName) == null) {
                return false;
            }
        }
        notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, userName));
        return true;
    }

    synchronized EMMessage getMessage(String msgId) {
        for (Hashtable<String, EMConversation> conversations : mConversations.values()) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage message = conversation.getMessage(msgId);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    /* Keeps the message in the sender's conversation (whoever is logged in now) and delivers it to the receiver's. */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        EMMessage received = null;
        synchronized (this) {
            conversation(message.getFrom(), message.getTo()).addMessage(message);
            if (message.getTo() != null && !message.getTo().equals(message.getFrom())) {
                received = EMMessage.createReceiveTxtMessage(
                        ((TextMessageBody) message.getBody()).getMessage(), message.getFrom(), message.getTo());
                conversation(message.getTo(), message.getFrom()).addMessage(received);
            }
        }
        // Here onSuccess runs synchronously once the message is stored, and onError and onProgress
        // are never called. The SDK instead reports them as the message goes out over the network.
        if (callBack != null) {
            callBack.onSuccess();
        }
        notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, message));
        // the receiver logged in here hears of the letter as new
        if (received != null && received.getTo().equals(getCurrentUser())) {
            notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, received));
        }
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized void registerEventListener(EMEventListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        mListeners.remove(listener);
    }

    private void notifyListeners(EMNotifierEvent event) {
        List<EMEventListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<EMEventListener>(mListeners);
        }
        for (EMEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
