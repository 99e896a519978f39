// Stand-in for the missing LWP SDK class (not served by any registry): hands out the SDK's logger, which
// writes to the device log.
package com.selrovel.protocol.log;

import android.util.Log;

public class LogManager {

    private static final String TAG = "LWP";

    private static final Logger logger = new Logger() {
        @Override
        public void info(String message) {
            Log.i(TAG, message);
        }

        @Override
        public void error(String message, Throwable throwable) {
            Log.e(TAG, message, throwable);
        }
    };

    public static Logger getLogger() {
        return logger;
    }
}
