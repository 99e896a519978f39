/*
 * Receives the lookup of a single chat's peer. On success, the peer's nickname becomes the title
 * of SingleChatActivity's action bar. On failure, the conversation id is logged with the error
 * code and reason under the activity's tag.
 */
package unnamed;

import com.alibaba.wukong.im.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.User;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;
import com.melverio.android.rourou.util.LogUtils;

/**
 * The peer of the conversation: its name becomes the screen's title.
 */
public class ConversationUserCallbackChat implements Callback<User> {

    private final SingleChatActivity activity;
    /**
     * Held only for the failure log.
     */
    private final Conversation conversation;

    public ConversationUserCallbackChat(SingleChatActivity activity, Conversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    @Override
    public void onSuccess(User user) {
        activity.initActionBar(user.nickname());
    }

    @Override
    public void onException(String code, String reason) {
        LogUtils.e(activity, SingleChatActivity.TAG, conversation.conversationId() + ": " + code + " " + reason, null);
    }
}
