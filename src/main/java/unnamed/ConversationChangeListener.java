package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.melverio.android.rourou.ui.view.chat.ImConversationsManager;

import java.util.List;

/**
 * A conversation with a new latest message is shown anew, at the top.
 */
public class ConversationChangeListener implements com.alibaba.wukong.im.ConversationChangeListener {

    private final ImConversationsManager manager;

    public ConversationChangeListener(ImConversationsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLatestMessageChanged(List<Conversation> conversations) {
        for (Conversation conversation : conversations) {
            manager.addConversation(conversation);
        }
    }
}
