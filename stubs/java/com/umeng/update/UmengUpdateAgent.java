// Stand-in for the Umeng update SDK (not served by any registry): there is no update server here, so
// every check reports that there is no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static UmengUpdateListener sListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        forceUpdate(context);
    }

    public static void forceUpdate(Context context) {
        if (sListener != null) {
            UpdateResponse response = new UpdateResponse();
            response.hasUpdate = false;
            sListener.onUpdateReturned(UpdateStatus.No, response);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateResponse) {
    }
}
