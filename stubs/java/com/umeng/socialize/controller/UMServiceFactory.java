// Stand-in for the old Umeng social SDK (UMServiceFactory/UMSocialService generation; not served by any
// registry): platform handlers are registered on the device and authorisations kept in its preferences.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

    /** One service per descriptor, made on first use. */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = sServices.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            sServices.put(descriptor, service);
        }
        return service;
    }
}
