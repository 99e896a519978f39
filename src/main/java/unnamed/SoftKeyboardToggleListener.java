/*
 * Ties ArticleReplyActivity's emoji popup to the soft keyboard: opening the keyboard needs no
 * action, and closing it dismisses the popup if it is shown.
 */
package unnamed;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import com.melverio.android.rourou.ui.view.ArticleReplyActivity;

/**
 * ArticleReplyActivity's keyboard: the emoji panel takes the keyboard's place, so it closes with it.
 */
public class SoftKeyboardToggleListener implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener {

    private final ArticleReplyActivity activity;

    public SoftKeyboardToggleListener(ArticleReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardOpen(int keyBoardHeight) {
    }

    @Override
    public void onKeyboardClose() {
        EmojiconsPopup popup = ArticleReplyActivity.getEmojiconsPopup(activity);
        // The isShowing check means a repeated close callback does nothing, because dismiss runs
        // only while the popup is up.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
