package unnamed;

import com.alibaba.wukong.im.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.User;
import com.melverio.android.rourou.ui.view.chat.ImConversationsManager;
import com.melverio.android.rourou.ui.view.chat.model.ConversationItem;

import java.util.List;

/**
 * The peer of a conversation is known: the row takes its name and avatar and goes to the top of
 * the list in place of the conversation's older row, and the listeners hear of it.
 */
public class ConversationUserCallback implements Callback<User> {

    private final ImConversationsManager manager;
    private final ConversationItem item;
    private final Conversation conversation;

    public ConversationUserCallback(ImConversationsManager manager, ConversationItem item, Conversation conversation) {
        this.manager = manager;
        this.item = item;
        this.conversation = conversation;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(User user) {
        item.setUserNickName(user.nickname());
        item.setUserAvatar(user.avatar());
        ImConversationsManager.removeConversationWithId(manager, conversation.conversationId());
        ((List<ConversationItem>) ImConversationsManager.getConversationItems(manager)).add(0, item);
        ImConversationsManager.dispatchDataSetChanged(manager);
    }

    @Override
    public void onException(String code, String reason) {
    }
}
