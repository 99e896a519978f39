// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageService {

    private final List<MessageListener> mListeners = new ArrayList<MessageListener>();

    MessageService() {
    }

    public synchronized void addMessageListener(MessageListener listener) {
        mListeners.add(listener);
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        mListeners.remove(listener);
    }

    void notifyAdded(Message message) {
        List<MessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<MessageListener>(mListeners);
        }
        for (MessageListener listener : listeners) {
            listener.onAdded(Collections.singletonList(message));
        }
    }
}
