/*
 * Ties SingleChatActivity's emoji popup to the soft keyboard: opening the keyboard needs no
 * action, and closing it dismisses the popup if it is shown.
 */
package unnamed;

import com.melverio.android.rourou.ui.view.chat.controller.SingleChatActivity;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

/**
 * The emoji panel takes the keyboard's place, so it closes with the keyboard.
 */
public class SoftKeyboardListener implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener {

    private final SingleChatActivity activity;

    public SoftKeyboardListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardOpen(int keyBoardHeight) {
    }

    @Override
    public void onKeyboardClose() {
        EmojiconsPopup popup = SingleChatActivity.getEmojiPopup(activity);
        // The isShowing check means a repeated close callback does nothing, because dismiss runs
        // only while the popup is up.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
