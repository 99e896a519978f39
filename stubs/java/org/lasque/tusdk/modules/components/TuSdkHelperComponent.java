// Stand-in for TuSDK (not served by any registry): presents SDK fragments from an activity.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    /** Shows fragment as a modal screen over the activity (the stand-in screens run at once). */
    public void presentModalNavigationActivity(TuFragment fragment, boolean filpAction) {
        fragment.present(activity);
    }
}
