/*
 * After each edit in PostTextDiscussionActivity's input, copies the whole text into the activity's
 * title view and writes its length into the word-count view. The two earlier TextWatcher callbacks
 * do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.topic.PostTextDiscussionActivity;

/**
 * PostTextDiscussionActivity: the typed text shows on the picture preview, with its length counted below.
 */
public class ContentLengthWatcher implements TextWatcher {

    private final PostTextDiscussionActivity activity;

    public ContentLengthWatcher(PostTextDiscussionActivity activity) {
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
        PostTextDiscussionActivity.getTitleView(activity).setText(s.toString());
        // The count is s.length(), the raw characters including spaces and line breaks, so an
        // input of "  hi " shows 5.
        PostTextDiscussionActivity.getWordCountView(activity).setText(
                activity.getString(R.string.text_photo_discussion_word_count, s.length()));
    }
}
