package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melverio.android.rourou.ui.view.group.PersonalTagScoreActivity;
import com.melverio.android.rourou.ui.widget.LoadingDialog;

/**
 * A pull (or the screen's own refresh on resume) asks the server for the score again; the list's
 * indicator shows the load, so a loading dialog still up is closed.
 */
public class PersonalTagRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final PersonalTagScoreActivity activity;

    public PersonalTagRefreshListener(PersonalTagScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        LoadingDialog dialog = PersonalTagScoreActivity.getLoadingDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        PersonalTagScoreActivity.requestScore(activity);
    }
}
