package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.ui.view.score.ScoreActivity;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's share reward dialog: its "see my score" button opens the score page.
 */
public class ShareCancelListener implements SweetAlertDialog.OnSweetClickListener {

    private final NewContentActivity activity;

    public ShareCancelListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        ScoreActivity.actionStart(activity);
    }
}
