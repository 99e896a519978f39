/*
 * Answers the two-option delete dialog raised from a NewContentAdapter row. The first option asks
 * the adapter to delete the held content, and either option then closes the dialog.
 */
package unnamed;

import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's delete confirmation: option 0 deletes the content, option 1 only closes.
 */
public class ConfirmDeleteListener implements CommonDialog.OnCommonDialogClickListenner {

    private final NewContentAdapter adapter;
    private final Content content;
    private final CommonDialog dialog;

    public ConfirmDeleteListener(NewContentAdapter adapter, Content content, CommonDialog dialog) {
        this.adapter = adapter;
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(int position) {
        // Only index 0 deletes. Any other index, including 1, skips to the dismiss.
        if (position == 0) {
            NewContentAdapter.callDeletePost(adapter, content);
        }
        dialog.dismiss();
    }
}
