// Stand-in for the missing LWP SDK class (not served by any registry): where the SDK's code writes its
// log lines.
package com.selrovel.protocol.log;

public interface Logger {

    void info(String message);

    void error(String message, Throwable throwable);
}
