/*
 * Watches the newcomer guide's pager and acts only when a page becomes selected. Selecting the
 * page whose index is the last in the activity's fragment list marks the guide as shown and makes
 * the close button visible. The scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.melverio.android.rourou.ui.view.guide.NewComerGuideDialogActivity;

/**
 * NewComerGuideDialogActivity's pages: once the last image is reached the guide counts as shown
 * and its close button appears.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    private final NewComerGuideDialogActivity activity;

    public GuidePageChangeListener(NewComerGuideDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The last index is the fragment count minus one; for example, four pages give index 3.
        // Paging back afterwards does not clear the flag or hide the button again.
        if (position == NewComerGuideDialogActivity.getFragments(activity).size() - 1) {
            NewComerGuideDialogActivity.setGuideShown(activity, true);
            NewComerGuideDialogActivity.getCloseButton(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
