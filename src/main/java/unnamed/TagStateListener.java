/*
 * Routes a tag tap in NewContentAdapter's TagFlowLayout to TagActivity for that tag's id; text
 * changes are ignored.
 */
package unnamed;

import com.melverio.android.rourou.ui.view.tag.TagActivity;
import com.melverio.android.rourou.ui.widget.Tag;
import com.melverio.android.rourou.ui.widget.TagFlowLayout;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's tags: a tapped tag opens its tag page.
 */
public class TagStateListener implements TagFlowLayout.TagListener {

    private final NewContentAdapter adapter;

    public TagStateListener(NewContentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTagClick(Tag checkedTag) {
        // The activity is read from the adapter at tap time, and only the tapped tag's id is
        // passed on.
        TagActivity.actionStart(NewContentAdapter.getActivity(adapter), checkedTag.getTagId(), false, null);
    }

    @Override
    public void onTextChanged(String text) {
    }
}
