package unnamed;

import com.alibaba.wukong.im.Callback;
import com.alibaba.wukong.im.Conversation;
import com.melverio.android.rourou.ui.view.chat.ImConversationsManager;

import java.util.List;

/**
 * The conversations listed when the manager starts: each one that has a message becomes a row.
 */
public class ConversationListCallback implements Callback<List<Conversation>> {

    private final ImConversationsManager manager;

    public ConversationListCallback(ImConversationsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<Conversation> conversations) {
        for (Conversation conversation : conversations) {
            manager.addConversation(conversation);
        }
    }

    @Override
    public void onException(String code, String reason) {
    }
}
