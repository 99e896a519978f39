package unnamed;

import com.alibaba.wukong.im.Callback;
import com.alibaba.wukong.im.Message;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;
import com.melverio.android.rourou.util.LogUtils;

import java.util.List;

/**
 * The latest page of the chat: it fills the list, which scrolls to the newest message. No messages
 * means there is no history to page back through.
 */
public class PreviousMessagesCallback implements Callback<List<Message>> {

    private final SingleChatActivity activity;

    public PreviousMessagesCallback(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        SingleChatActivity.getChatAdapter(activity).setList(
                SingleChatActivity.getMessageFactory(activity).createList(messages));
        SingleChatActivity.setHistoryLoaded(activity, messages.isEmpty());
        SingleChatActivity.scrollListToBottom(activity);
    }

    @Override
    public void onException(String code, String reason) {
        LogUtils.e(activity, SingleChatActivity.TAG, code + " " + reason, null);
    }
}
