package unnamed;

import com.alibaba.wukong.im.Callback;
import com.alibaba.wukong.im.Conversation;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;
import com.melverio.android.rourou.util.LogUtils;

/**
 * The chat's conversation is there: it becomes the screen's, its latest messages load and its
 * peer's name becomes the title.
 */
public class CreateConversationCallback implements Callback<Conversation> {

    private final SingleChatActivity activity;

    public CreateConversationCallback(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        SingleChatActivity.setConversation(activity, conversation);
        SingleChatActivity.loadFirstMessages(activity);
        SingleChatActivity.requestConversationUser(activity, conversation);
    }

    @Override
    public void onException(String code, String reason) {
        LogUtils.e(activity, SingleChatActivity.TAG, code + " " + reason, null);
    }
}
