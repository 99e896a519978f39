package unnamed;

import com.alibaba.wukong.im.Callback;
import com.alibaba.wukong.im.Message;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;
import com.melverio.android.rourou.ui.view.chat.model.ChatMessageItem;
import com.melverio.android.rourou.util.LogUtils;

import java.util.List;

/**
 * An older page of the chat goes above the messages shown, and the list keeps the row that was on
 * top in view. An empty page means the whole history is loaded.
 */
public class BeforeMessagesCallback implements Callback<List<Message>> {

    private final SingleChatActivity activity;

    public BeforeMessagesCallback(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        if (messages.isEmpty()) {
            SingleChatActivity.setHistoryLoaded(activity, true);
        } else {
            List<ChatMessageItem> items = SingleChatActivity.getMessageFactory(activity).createList(messages);
            SingleChatActivity.getChatAdapter(activity).addToTop(items);
            SingleChatActivity.getListView(activity).setSelection(items.size());
        }
        SingleChatActivity.setLoadingPrevious(activity, false);
    }

    @Override
    public void onException(String code, String reason) {
        SingleChatActivity.setLoadingPrevious(activity, false);
        LogUtils.e(activity, SingleChatActivity.TAG, code + " " + reason, null);
    }
}
