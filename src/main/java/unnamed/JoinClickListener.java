package unnamed;

import android.view.View;

import com.melverio.android.rourou.ui.view.group.GroupsRecommendActivity;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's empty page (no group yet): its join button opens the recommended groups.
 */
public class JoinClickListener implements View.OnClickListener {

    private final MyGroupFragment fragment;

    public JoinClickListener(MyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GroupsRecommendActivity.actionStart(MyGroupFragment.getHostActivity(fragment));
    }
}
