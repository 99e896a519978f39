package unnamed;


import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment, a moment after its group came: the pull-to-refresh spinner stops (a user without a group loads
 * no contents that would stop it).
 */
public class QueryMyGroupFollowUpTask implements Runnable {

    private final MyGroupFragment fragment;

    public QueryMyGroupFollowUpTask(MyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MyGroupFragment.getListView(fragment).onRefreshComplete();
    }
}
