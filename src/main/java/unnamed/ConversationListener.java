/*
 * When the IM library reports newly added conversations, hands each one to
 * ImConversationsManager.addConversation, one at a time in the order given.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.melverio.android.rourou.ui.view.chat.ImConversationsManager;

import java.util.List;

/**
 * A conversation made since becomes a row once it has a message.
 */
public class ConversationListener implements com.alibaba.wukong.im.ConversationListener {

    private final ImConversationsManager manager;

    public ConversationListener(ImConversationsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdded(List<Conversation> conversations) {
        // An empty list adds nothing. Whether a conversation gets a row is left to
        // addConversation.
        for (Conversation conversation : conversations) {
            manager.addConversation(conversation);
        }
    }
}
