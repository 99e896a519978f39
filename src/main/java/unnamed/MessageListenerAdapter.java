/*
 * Called by the IM library with a batch of new messages. Each message whose conversation id
 * matches the activity's current conversation is turned into a list item by the activity's message
 * factory and appended to the chat adapter. The list is scrolled to the bottom once, after the
 * whole batch, whether or not anything was added.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.melverio.android.rourou.ui.adapter.ChatListAdapter;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;
import com.melverio.android.rourou.ui.view.chat.model.ChatMessageItem;

import java.util.List;

/**
 * New messages of the screen's conversation, sent or received, go at the bottom of the list, which
 * scrolls to them; messages of other conversations are left alone.
 */
public class MessageListenerAdapter implements MessageListener {

    private final SingleChatActivity activity;

    public MessageListenerAdapter(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdded(List<Message> messages) {
        Conversation conversation = SingleChatActivity.getConversation(activity);
        ChatListAdapter adapter = SingleChatActivity.getChatAdapter(activity);
        for (Message message : messages) {
            // The message is skipped unless both the screen's conversation and the message's
            // conversation are present, so the id comparison only runs when both exist.
            if (conversation == null || message.conversation() == null
                    || !conversation.conversationId().equals(message.conversation().conversationId())) {
                continue;
            }
            // The previous item is read again on each pass, so a second message in the same batch
            // is built against the item added for the first one. An empty list passes null.
            ChatMessageItem last = adapter.getCount() == 0 ? null : adapter.getItem(adapter.getCount() - 1);
            ChatMessageItem item = SingleChatActivity.getMessageFactory(activity).create(message, last);
            if (item != null) {
                adapter.add(item);
            }
        }
        SingleChatActivity.scrollListToBottom(activity);
    }
}
