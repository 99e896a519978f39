// Stand-in for the old Umeng social SDK (UMServiceFactory/UMSocialService generation; not served by any
// registry): platform handlers are registered on the device and authorisations kept in its preferences.
package com.umeng.socialize.controller.listener;

public class SocializeListeners {

    public interface SocializeClientListener {

        void onStart();

        /** status is one of StatusCode's; descriptor names the service that answered. */
        void onComplete(int status, String descriptor);
    }
}
