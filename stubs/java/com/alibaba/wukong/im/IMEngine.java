// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

import java.util.HashMap;
import java.util.Map;

public class IMEngine {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

    static {
        SERVICES.put(ConversationService.class, new ConversationService());
        SERVICES.put(MessageService.class, new MessageService());
        SERVICES.put(UserService.class, new UserService());
        SERVICES.put(MessageBuilder.class, new MessageBuilder());
    }

    private IMEngine() {
    }

    /** The one instance of a service of the IM. */
    @SuppressWarnings("unchecked")
    public static <T> T getIMService(Class<T> type) {
        synchronized (SERVICES) {
            return (T) SERVICES.get(type);
        }
    }
}
