/*
 * After each edit in PostPictureActivity's text, refreshes the character counter through the
 * activity's resources and turns the secondary action bar's right button on or off. The two
 * earlier TextWatcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.channel.PostPictureActivity;

/**
 * The channel's PostPictureActivity: counts the typed text; the right button works once there is some.
 */
public class ContentTextWatcher implements TextWatcher {

    private final PostPictureActivity activity;

    public ContentTextWatcher(PostPictureActivity activity) {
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
        PostPictureActivity.getCounterView(activity).setText(
                PostPictureActivity.getActivityResources(activity).getString(R.string.text_content_word_counter, s.length()));
        // Enabled only when the trimmed text is non-empty. Whitespace-only input such as "   "
        // keeps the button off, while the counter still shows 3.
        PostPictureActivity.getActionBarSecondary(activity).btnRight.setEnabled(s.toString().trim().length() > 0);
    }
}
