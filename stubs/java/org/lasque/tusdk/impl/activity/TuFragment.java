// Stand-in for TuSDK (not served by any registry): base fragment of the SDK's screens. The stand-in
// screens are not laid out; a fragment remembers the activity that presented it so that the next
// component can be chained from it.
package org.lasque.tusdk.impl.activity;

import android.app.Activity;
import android.app.Fragment;

public class TuFragment extends Fragment {
    private Activity hostActivity;
    private boolean hubShowing;

    /** Binds this fragment to the activity that shows it. */
    public void present(Activity activity) {
        hostActivity = activity;
    }

    /** The attached activity, or else the one that presented this fragment. */
    public Activity getHostActivity() {
        Activity attached = getActivity();
        return attached != null ? attached : hostActivity;
    }

    /** Shows the busy hub while the screen works. */
    protected void hubShow() {
        hubShowing = true;
    }

    /** Hides the busy hub at once. */
    public void hubDismissRightNow() {
        hubShowing = false;
    }

    /** Closes this screen; if the fragment was added to an activity it is removed from it. */
    public void dismissActivityWithAnim() {
        hubShowing = false;
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }
}
