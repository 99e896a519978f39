package unnamed;

import com.alibaba.wukong.im.Callback;
import com.alibaba.wukong.im.User;
import com.melverio.android.rourou.ui.view.chat.AvatarRouter;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;
import com.melverio.android.rourou.util.LogUtils;

/**
 * The receiver of the chat: its avatar is kept for the rows of its messages, and its name becomes
 * the title.
 */
public class ReceiverUserCallback implements Callback<User> {

    private final SingleChatActivity activity;
    private final long openId;

    public ReceiverUserCallback(SingleChatActivity activity, long openId) {
        this.activity = activity;
        this.openId = openId;
    }

    @Override
    public void onSuccess(User user) {
        AvatarRouter.getInstant().registerAvatarUrl(openId, user.avatar());
        activity.initActionBar(user.nickname());
        SingleChatActivity.getChatAdapter(activity).notifyDataSetChanged();
    }

    @Override
    public void onException(String code, String reason) {
        LogUtils.e(activity, SingleChatActivity.TAG, openId + ": " + code + " " + reason, null);
    }
}
