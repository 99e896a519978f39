package unnamed;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.melverio.android.rourou.ui.view.chat.ImConversationsManager;

import java.util.List;

/**
 * New messages change the unread counts the rows show, so the listeners hear of them.
 */
public class ImMessageListener implements MessageListener {

    private final ImConversationsManager manager;

    public ImMessageListener(ImConversationsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdded(List<Message> messages) {
        ImConversationsManager.dispatchDataSetChanged(manager);
    }
}
