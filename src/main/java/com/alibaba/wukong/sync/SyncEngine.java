/*
 * Static entry points for the sync layer: start hands the app key to b.b() and starts g.j(), stop
 * passes null and stops g.j(), and listeners are registered under the value c.a builds from an
 * interface and method name.
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;
import android.util.Log;

import com.selrovel.idl.client.ServiceFactory;

import java.util.concurrent.Executor;

public class SyncEngine {

    private static final String TAG = "SyncEngine";

    public static void start(String appKey) {
        Log.v(TAG, "start " + appKey);
        b.b().c();
        b.b().a(appKey);
        // The key reaches b.b().a before this check, so an empty key is still passed on before
        // start throws.
        if(TextUtils.isEmpty(appKey)){
            throw new NullPointerException("SyncEngine launch error, invalid key.");
        }
        g.j().start();
    }

    public static void stop() {
        Log.v(TAG, "stop");
        b.b().a((String)null);
        g.j().stop();
    }

    public static <T> T get(Class<T> type) {
        return ServiceFactory.get(type);
    }

    public static void addSyncListener(Class<?> iface, String method, SyncListener<?> listener) {
        String knock = c.a(iface, method);
        g.j().a(knock, listener);
    }

    public static void setThreadPool(Executor pool) {
        b.b().a(pool);
    }
}
