// Stand-in for the old Umeng social SDK (UMServiceFactory/UMSocialService generation; not served by any
// registry): platform handlers are registered on the device and authorisations kept in its preferences.
package com.umeng.socialize.bean;

public class StatusCode {

    public static final int ST_CODE_SUCCESSED = 200;

    public static final int ST_CODE_SDK_NO_OAUTH = 40000;
}
