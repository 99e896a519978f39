/*
 * Runs a new group search when an edit of the search box is finished (afterTextChanged); the other
 * two callbacks do nothing. The words are trimmed first, so text of only spaces counts as empty.
 * Empty text clears the shown groups and tells the adapter, with no request.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.melverio.android.rourou.ui.view.group.GroupSearchActivity;

/** Each change of the search words searches again from page 1; empty words clear the list. */
public class GroupSearchTextWatcher implements TextWatcher {

    private final GroupSearchActivity activity;

    public GroupSearchTextWatcher(GroupSearchActivity activity) {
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
        String words = s.toString().trim();
        if (words.length() == 0) {
            GroupSearchActivity.getGroups(activity).clear();
            GroupSearchActivity.getAdapter(activity).notifyDataSetChanged();
            return;
        }
        // Marks a load as running so the load-more and pull-up listeners do not page while this
        // search is under way.
        GroupSearchActivity.setLoading(activity, true);
        GroupSearchActivity.searchKeyword(activity, words);
    }
}
