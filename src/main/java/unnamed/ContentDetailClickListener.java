/*
 * Opens a content's detail screen from a list row, passing the adapter's activity and source along
 * with the content and the row index it was built with.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.ui.view.tag.NewContentActivity;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's row links (replies, show all, the long-image hint): open the content's detail with its list index.
 */
public class ContentDetailClickListener implements View.OnClickListener {

    private final NewContentAdapter adapter;
    private final Content content;
    /**
     * The row index captured when the listener was made. It does not follow later changes to the
     * list.
     */
    private final int position;

    public ContentDetailClickListener(NewContentAdapter adapter, Content content, int position) {
        this.adapter = adapter;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NewContentActivity.actionStart(NewContentAdapter.getActivity(adapter), content.getId(),
                NewContentAdapter.getSource(adapter), new NewContentAdapter.NewContentAndIndex(content, position));
    }
}
