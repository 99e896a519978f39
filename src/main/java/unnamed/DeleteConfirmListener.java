/*
 * Unlike the adapter's version, this listener does not hold the content. The content's id is read
 * from the activity at click time, and the delete call goes through the activity.
 */
package unnamed;

import com.melverio.android.rourou.ui.widget.CommonDialog;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's delete confirmation: option 0 deletes the content, option 1 only closes.
 */
public class DeleteConfirmListener implements CommonDialog.OnCommonDialogClickListenner {

    private final NewContentActivity activity;
    private final CommonDialog dialog;

    public DeleteConfirmListener(NewContentActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(int position) {
        if (position == 0) {
            NewContentActivity.callDeletePost(activity, NewContentActivity.getContent(activity).getId());
        }
        // Dismissed for every option, whether or not a delete was started.
        dialog.dismiss();
    }
}
