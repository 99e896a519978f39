/*
 * Button handler for NewContentAdapter's share reward dialog that closes the dialog and opens
 * ScoreActivity from the adapter's activity.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's share reward dialog: its "see my score" button opens the score page.
 */
public class ShareCancelClickListener implements SweetAlertDialog.OnSweetClickListener {

    private final NewContentAdapter adapter;

    public ShareCancelClickListener(NewContentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // The dialog is dismissed first, without animation, so it is gone before the score screen
        // starts.
        sweetAlertDialog.dismiss();
        ScoreActivity.actionStart(NewContentAdapter.getActivity(adapter));
    }
}
