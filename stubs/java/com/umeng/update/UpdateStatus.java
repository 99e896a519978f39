// Stand-in for the Umeng update SDK (not served by any registry): there is no update server here, so
// every check reports that there is no update.
package com.umeng.update;

public class UpdateStatus {

    public static final int Yes = 0;
    public static final int No = 1;
    public static final int NoneWifi = 2;
    public static final int Timeout = 3;
}
