// Stand-in for the missing LWP SDK class (not served by any registry): there is no stats server, so a
// report goes to the device log under its kind.
package com.selrovel.protocol.log;

import android.util.Log;

public class StatsReporter {

    public static void report(String kind, String value) {
        Log.i("StatsReporter", kind + " " + value);
    }
}
