/*
 * Backs TaskRepositoryActivity's pager with the activity's own fragment and title lists, read anew
 * on every call. Position n gives the nth fragment and the nth title.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melverio.android.rourou.ui.view.task.TaskRepositoryActivity;

/**
 * TaskRepositoryActivity's pages: its fragments under its page titles.
 */
public class TaskRepositoryPagerAdapter extends FragmentPagerAdapter {

    private final TaskRepositoryActivity activity;

    public TaskRepositoryPagerAdapter(TaskRepositoryActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Cast because the list is read untyped; FragmentPagerAdapter calls this only when no
        // fragment is stored for the position yet.
        return (Fragment) TaskRepositoryActivity.getFragments(activity).get(position);
    }

    @Override
    public int getCount() {
        return TaskRepositoryActivity.getFragments(activity).size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must be at least as long as the fragment list, since getCount uses the
        // fragment list's size.
        return (CharSequence) TaskRepositoryActivity.getPageTitles(activity).get(position);
    }
}
