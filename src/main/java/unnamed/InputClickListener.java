package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

/**
 * Tapping the field to type closes the emoji panel and brings the newest message into view.
 */
public class InputClickListener implements View.OnClickListener {

    private final SingleChatActivity activity;

    public InputClickListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EmojiconsPopup popup = SingleChatActivity.getEmojiPopup(activity);
        if (popup.isShowing()) {
            popup.dismiss();
        }
        SingleChatActivity.scrollListToBottom(activity);
    }
}
