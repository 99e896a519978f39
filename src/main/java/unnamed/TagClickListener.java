/*
 * Listens to NewContentActivity's TagFlowLayout and opens TagActivity for the tapped tag; text
 * changes are ignored.
 */
package unnamed;

import com.melverio.android.rourou.ui.view.tag.TagActivity;
import com.melverio.android.rourou.ui.widget.Tag;
import com.melverio.android.rourou.ui.widget.TagFlowLayout;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's tags: a tapped tag opens its tag page.
 */
public class TagClickListener implements TagFlowLayout.TagListener {

    private final NewContentActivity activity;

    public TagClickListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(Tag checkedTag) {
        // Opening needs only the tag id; the other two arguments are passed as false and null.
        TagActivity.actionStart(activity, checkedTag.getTagId(), false, null);
    }

    @Override
    public void onTextChanged(String text) {
    }
}
