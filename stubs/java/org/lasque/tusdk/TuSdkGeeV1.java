// Stand-in for TuSDK (not served by any registry): factory of the UI components.
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuAvatarComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent.TuSdkComponentDelegate;

public class TuSdkGeeV1 {

    public static TuAvatarComponent avatarCommponent(Activity activity, TuSdkComponentDelegate delegate) {
        return new TuAvatarComponent(activity, delegate);
    }

    public static TuAlbumComponent albumCommponent(Activity activity, TuSdkComponentDelegate delegate) {
        return new TuAlbumComponent(activity, delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity, TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(activity, delegate);
    }

    /** Opens the editor from the screen of a previous component. */
    public static TuEditMultipleComponent editMultipleCommponent(TuFragment controller, TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(controller.getHostActivity(), delegate);
    }
}
