/*
 * Converts chat messages into display items one call at a time, carrying the last item made from
 * one call to the next.
 */
package unnamed;

import com.alibaba.wukong.im.Message;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.chat.ChatMessageFactory;
import com.melverio.android.rourou.ui.view.chat.model.ChatMessageItem;

/**
 * Turns messages, oldest first, into chat items, each made knowing the item before it.
 */
public class MessageItemConverter implements Functional.Processor<Message, ChatMessageItem> {

    private final ChatMessageFactory factory;
    /**
     * Kept across calls: an instance reused for a second sequence starts with the first sequence's
     * last item.
     */
    private ChatMessageItem previous;

    public MessageItemConverter(ChatMessageFactory factory) {
        this.factory = factory;
    }

    @Override
    public ChatMessageItem processToClient(Message message) {
        ChatMessageItem item = factory.create(message, previous);
        // A null item leaves previous unchanged: for messages A, B, C where B yields null, C is
        // built with A's item.
        if (item != null) {
            previous = item;
        }
        return item;
    }
}
