// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationService {

    /** type of a single chat */
    private static final int TYPE_SINGLE = 1;

    private final Map<Long, Conversation> mSingleChats = new HashMap<Long, Conversation>();

    private final List<ConversationListener> mListeners = new ArrayList<ConversationListener>();
    private final List<ConversationChangeListener> mChangeListeners = new ArrayList<ConversationChangeListener>();

    ConversationService() {
    }

    public synchronized void addConversationListener(ConversationListener listener) {
        mListeners.add(listener);
    }

    public synchronized void addConversationChangeListener(ConversationChangeListener listener) {
        mChangeListeners.add(listener);
    }

    /** Hands back up to count conversations of the type (1 single chats), the latest message's newest first. */
    public void listConversations(Callback<List<Conversation>> callback, int count, int type) {
        List<Conversation> result = new ArrayList<Conversation>();
        synchronized (this) {
            if (type == TYPE_SINGLE) {
                result.addAll(mSingleChats.values());
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(latestTime(b), latestTime(a)));
        callback.onSuccess(new ArrayList<Conversation>(result.subList(0, Math.min(count, result.size()))));
    }

    private static long latestTime(Conversation conversation) {
        Message latest = conversation.latestMessage();
        return latest == null ? 0 : latest.createdAt();
    }

    void notifyLatestMessageChanged(Conversation conversation) {
        List<ConversationChangeListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<ConversationChangeListener>(mChangeListeners);
        }
        for (ConversationChangeListener listener : listeners) {
            listener.onLatestMessageChanged(Collections.singletonList(conversation));
        }
    }

    /**
     * Hands back the single chat (type 1) with the one open id, made at the first call; other types,
     * and a first message to send with it, are not supported here.
     */
    public void createConversation(Callback<Conversation> callback, String title, String icon, Message message,
            int type, Long... openIds) {
        if (type != TYPE_SINGLE || openIds == null || openIds.length != 1 || openIds[0] == null) {
            callback.onException("400", "only a single chat with one open id");
            return;
        }
        Conversation conversation;
        List<ConversationListener> listeners = Collections.emptyList();
        synchronized (this) {
            conversation = mSingleChats.get(openIds[0]);
            if (conversation == null) {
                conversation = new Conversation("single:" + openIds[0], title, openIds[0]);
                mSingleChats.put(openIds[0], conversation);
                listeners = new ArrayList<ConversationListener>(mListeners);
            }
        }
        callback.onSuccess(conversation);
        for (ConversationListener listener : listeners) {
            listener.onAdded(Collections.singletonList(conversation));
        }
    }

    /** Hands back the conversation of the id, or null when there is none. */
    public void getConversation(Callback<Conversation> callback, String conversationId) {
        Conversation found = null;
        synchronized (this) {
            for (Conversation conversation : mSingleChats.values()) {
                if (conversation.conversationId().equals(conversationId)) {
                    found = conversation;
                }
            }
        }
        callback.onSuccess(found);
    }
}
