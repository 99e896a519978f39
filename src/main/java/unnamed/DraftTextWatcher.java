package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.channel.PostTextActivity;

/**
 * PostTextActivity: keeps the typed text in the channel's draft, counts it (the count stays empty while there is
 * no text), hides the tip once something is typed and lets the right button work only with some text.
 */
public class DraftTextWatcher implements TextWatcher {

    private final PostTextActivity activity;
    private final ContentDraft draft;

    public DraftTextWatcher(PostTextActivity activity, ContentDraft draft) {
        this.activity = activity;
        this.draft = draft;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        draft.setContent(s.toString());
        boolean hasText = s.toString().trim().length() > 0;
        PostTextActivity.getCountView(activity).setText(s.length() == 0 ? ""
                : PostTextActivity.getResourcesFor(activity).getString(R.string.text_content_word_counter, s.length()));
        PostTextActivity.getTipView(activity).setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
        PostTextActivity.getActionBar(activity).btnRight.setEnabled(hasText);
    }
}
