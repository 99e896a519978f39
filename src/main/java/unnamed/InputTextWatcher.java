/*
 * After each completed edit of the chat input field, the send button's state is checked again. The
 * rule for it lives in SingleChatActivity.refreshSendButtonState; the before and during callbacks
 * are left empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;

/**
 * The send button is enabled while the field holds text.
 */
public class InputTextWatcher implements TextWatcher {

    private final SingleChatActivity activity;

    public InputTextWatcher(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        SingleChatActivity.refreshSendButtonState(activity);
    }
}
