package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

/**
 * The emoji button opens the emoji panel in the keyboard's place (with the keyboard, when it is
 * closed) and shows the keyboard icon; tapped again it closes the panel.
 */
public class EmojiButtonClickListener implements View.OnClickListener {

    private final SingleChatActivity activity;

    public EmojiButtonClickListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EmojiconsPopup popup = SingleChatActivity.getEmojiPopup(activity);
        if (popup.isShowing()) {
            popup.dismiss();
            return;
        }
        if (popup.isKeyBoardOpen()) {
            popup.showAtBottom();
        } else {
            EditText input = SingleChatActivity.getMessageInput(activity);
            input.setFocusableInTouchMode(true);
            input.requestFocus();
            popup.showAtBottomPending();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
        SingleChatActivity.applyEmojiImage(activity, SingleChatActivity.getEmojiButton(activity), R.drawable.bg_input_method);
    }
}
