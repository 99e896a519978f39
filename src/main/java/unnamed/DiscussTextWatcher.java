/*
 * After each edit in PostPictureDiscussionActivity's text, shows the character count in its count
 * view and sets whether the post button can be pressed. The two earlier TextWatcher callbacks do
 * nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.topic.PostPictureDiscussionActivity;

/**
 * PostPictureDiscussionActivity: counts the typed text; the post button works once there is some.
 */
public class DiscussTextWatcher implements TextWatcher {

    private final PostPictureDiscussionActivity activity;

    public DiscussTextWatcher(PostPictureDiscussionActivity activity) {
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
        PostPictureDiscussionActivity.getCountView(activity).setText(
                activity.getString(R.string.text_photo_discussion_word_count, s.length()));
        // The text is trimmed before the test, so input of only spaces or line breaks leaves the
        // button off even though the count includes them. For example, two spaces give a count of
        // 2.
        PostPictureDiscussionActivity.getPostButton(activity).setEnabled(s.toString().trim().length() > 0);
    }
}
