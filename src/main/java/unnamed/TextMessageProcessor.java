package unnamed;

import com.alibaba.wukong.im.Message;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.chat.AvatarRouter;
import com.melverio.android.rourou.ui.view.chat.ChatMessageFactory;
import com.melverio.android.rourou.ui.view.chat.model.ChatMessageItem;
import com.melverio.android.rourou.ui.view.chat.model.TextReceiveMessageItem;
import com.melverio.android.rourou.ui.view.chat.model.TextSendMessageItem;

/**
 * Makes the item of a text message: a received one when the chat's peer sent it, with the peer's
 * avatar, else a sent one. The first item of a chat shows its time.
 */
public class TextMessageProcessor implements Functional.Processor<Message, ChatMessageItem> {

    /** The factory sets the time flag from the item before; the first item keeps the one set here. */
    public TextMessageProcessor(ChatMessageFactory factory) {
    }

    @Override
    public ChatMessageItem processToClient(Message message) {
        ChatMessageItem item;
        long peerId = message.conversation().getPeerId();
        if (message.senderId() == peerId) {
            item = new TextReceiveMessageItem();
            item.setAvatarUrl(AvatarRouter.getInstant().getAvatarUrl(peerId));
        } else {
            item = new TextSendMessageItem();
        }
        item.setMessage(message);
        item.setIsTimeShow(true);
        return item;
    }
}
