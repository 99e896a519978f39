/*
 * Public string constants for the Wukong IM org, domain, app key and secret, fixed at compile
 * time.
 */
package com.melverio.android.rourou.constant;

public class WukongIM {

    public static final String ORG = "YOUR_ORG_ID";
    public static final String DOMAIN = "rourou";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
}
