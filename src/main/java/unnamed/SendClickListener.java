package unnamed;

import android.view.View;
import android.widget.Toast;

import com.alibaba.wukong.im.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;

/**
 * Sends the text typed as a message of the conversation and empties the field; the message shows
 * when the conversation hears of it. A failed send keeps the text and says so.
 */
public class SendClickListener implements View.OnClickListener, Callback<Message> {

    private final SingleChatActivity activity;

    public SendClickListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Conversation conversation = SingleChatActivity.getConversation(activity);
        String text = SingleChatActivity.getMessageInput(activity).getText().toString().trim();
        if (conversation == null || text.length() == 0) {
            return;
        }
        SingleChatActivity.getMessageBuilder(activity).buildTextMessage(text).sendTo(conversation, this);
    }

    @Override
    public void onSuccess(Message message) {
        SingleChatActivity.getMessageInput(activity).setText("");
    }

    @Override
    public void onException(String code, String reason) {
        Toast.makeText(activity, R.string.chat_send_failed, Toast.LENGTH_SHORT).show();
    }
}
