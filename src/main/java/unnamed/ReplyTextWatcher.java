/*
 * Acts only in onTextChanged, calling the activity's static reply-button update after every edit.
 * The before and after hooks do nothing, so each edit triggers exactly one update.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.melverio.android.rourou.ui.view.ArticleReplyActivity;

/**
 * ArticleReplyActivity's reply field: each change enables the send button only for non-blank text.
 */
public class ReplyTextWatcher implements TextWatcher {

    private final ArticleReplyActivity activity;

    public ReplyTextWatcher(ArticleReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ArticleReplyActivity.callUpdateReplyButton(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
