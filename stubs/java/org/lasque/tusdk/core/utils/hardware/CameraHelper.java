// Stand-in for TuSDK (not served by any registry): camera availability check.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class CameraHelper {
    private static final String NO_CAMERA = "This device has no camera.";

    /**
     * Tells the user when the device has no camera.
     *
     * @return true when there is no camera (and the alert was shown)
     */
    public static boolean showAlertIfNotSupportCamera(Context context) {
        if (context == null) {
            return true;
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setMessage(NO_CAMERA)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            Toast.makeText(context, NO_CAMERA, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
