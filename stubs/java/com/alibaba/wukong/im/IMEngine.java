// Stand-in for the Wukong IM SDK (not served by any registry): conversations and messages are kept in
// memory on the device, so a message sent to a conversation is in its history and listeners hear of it.
package com.alibaba.wukong.im;

import java.util.HashMap;
import java.util.Map;

public class IMEngine {

    /* made at the first call; a test's driver drops them, so each test's conversations start empty */
    private static Map<Class<?>, Object> sServices;

    private IMEngine() {
    }

    /** The one instance of a service of the IM. */
    @SuppressWarnings("unchecked")
    public static <T> T getIMService(Class<T> type) {
        synchronized (IMEngine.class) {
            if (sServices == null) {
                sServices = new HashMap<Class<?>, Object>();
                sServices.put(ConversationService.class, new ConversationService());
                sServices.put(MessageService.class, new MessageService());
                sServices.put(UserService.class, new UserService());
                sServices.put(MessageBuilder.class, new MessageBuilder());
            }
            return (T) sServices.get(type);
        }
    }
}
