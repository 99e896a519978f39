/*
 * Receives the adapter's delete outcome. On success, the held content is removed from the
 * adapter's list and the list is redrawn. On failure, nothing changes.
 */
package unnamed;

import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's delete: a deleted content leaves the list.
 */
public class DeleteResultListener implements NewContentAdapter.DeleteExttraListener {

    private final NewContentAdapter adapter;
    private final Content content;

    public DeleteResultListener(NewContentAdapter adapter, Content content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void deleteSuccess() {
        // If the content is no longer in the list, nothing is removed, but the redraw still runs.
        NewContentAdapter.getContents(adapter).remove(content);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteFail() {
    }
}
