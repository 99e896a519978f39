package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.ui.view.score.ScoreActivity;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's points dialog after a post: its "see my score" button opens the score page.
 */
public class SeeScoreClickListener implements SweetAlertDialog.OnSweetClickListener {

    private final MyGroupFragment fragment;

    public SeeScoreClickListener(MyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        ScoreActivity.actionStart(MyGroupFragment.getHostActivity(fragment));
    }
}
