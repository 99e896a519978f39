/*
 * Holds process-wide static configuration and helpers shared by the SDK modules: the server
 * environment, a User-Agent built from device data plus an optional custom suffix, a per-module
 * version registry, named data fetchers, the app key, listener routing into the push registries,
 * and a shared executor. All state lives in static fields, so every caller in the process sees the
 * same values. Modules call setVersion during setup (AuthService records itself this way), and
 * getWKVersion later joins whatever was recorded. getExecutor builds a default pool on first use
 * unless setExecutor supplied one earlier.
 */
package com.alibaba.wukong;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wukong.auth.PushListenerRegistry;
import com.alibaba.wukong.auth.SyncPushListenerRegistry;
import com.alibaba.wukong.push.WKPushListener;
import com.alibaba.wukong.push.WKSyncPushListener;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * public method for WK
 */
public class WKManager {

    protected static WKConstants.Environment mEnv = WKConstants.Environment.ONLINE;
    private static Executor mExecutor;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the default pool gets a core size of 5 and a maximum of 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = 2 * CPU_COUNT + 1;
    
    /**
     * Changes the server environment; null is ignored.
     * 
     * @see WKConstants.Environment
     */
    public static void setEnvironment(WKConstants.Environment env) {
        if (env != null) {
            mEnv = env;
        }
    }
    
    public static WKConstants.Environment getEnvironment() {
        return mEnv;
    }

    /**
     * Add the custom User Agent on the user need.
     */
    private static String mCustomUA = null;
    /**
     * Null or empty removes the suffix, because getUserAgent appends it only when it is non-empty.
     */
    public static void setCustomUserAgent(String ua) {
        mCustomUA = ua;
    }

    /**
     * get WK User-Agent.
     */
    public static String getUserAgent(Context ctx) {
        // Builds Android/<release> (<brand> <model>;<locale>) App/<versionName>, e.g. Android/10
        // (<brand> <model>;en_US) App/1.2, followed by a space and the custom suffix when one is
        // set.
        StringBuilder sb = new StringBuilder();
        sb.append("Android/");
        sb.append(Build.VERSION.RELEASE);
        sb.append(" (");
        sb.append(Utils.utf8Encode(Build.BRAND));
        sb.append(" ");
        sb.append(Utils.utf8Encode(Build.MODEL));
        sb.append(";");
        sb.append(Locale.getDefault().toString());
        sb.append(") App/");
        sb.append(AndroidTools.getVersionName(ctx));
        if (!TextUtils.isEmpty(mCustomUA)) {
            sb.append(" ").append(mCustomUA);
        }
        return sb.toString();
    }

    /**
     * Monitor the connection status.
     */
    public static void registerConnectionListener(final ConnectionListener connectionListener) {
        // Only connect and disconnect reach the ConnectionListener; disconnect passes an empty
        // reason and drops the exception, and the other events are ignored. Each call passes a new
        // adapter to LWP.addNetworkListener.
        NetworkListener networkListener = new NetworkListener() {

            @Override
            public void onNetworkUnavailable() {

            }

            @Override
            public void onDisconnected(Exception e) {
                connectionListener.onDisconnected("");
            }

            @Override
            public void onConnected() {
                connectionListener.onConnected();
            }

            @Override
            public void onRequest(long l, long l1, String s) {
            }

            @Override
            public void onConnectFailed(Exception e) {
            }

        };
        LWP.addNetworkListener(networkListener);
    }

    private static final Map<String, Integer> mWKModules = new HashMap<String, Integer>();
    /**
     * Empty names are ignored, and a repeated module overwrites its earlier version.
     */
    public static synchronized void setVersion(String module, int version) {
        if(TextUtils.isEmpty(module)) {
            return;
        }
        mWKModules.put(module, version);
    }
    
    /**
     * Joins entries as module:version separated by commas, e.g. au:13 after AuthService init, or
     * au:13,other:5 with a second module. Module order follows the HashMap and is not fixed, and
     * an empty registry gives an empty string.
     */
    public static synchronized String getWKVersion() {
        StringBuilder sb = new StringBuilder();
        
        boolean first = true;
        Iterator<Entry<String, Integer>> iter = mWKModules.entrySet().iterator();
        while (iter.hasNext()) {
            if(first) {
                first = false;
            } else {
                sb.append(",");
            }
            
            Map.Entry<String, Integer> entry = iter.next();
            sb.append(entry.getKey()).append(":").append(entry.getValue());
        }
        
        return sb.toString();
    }

    /*
     * WK Base API
     */

    /**
     * DataFetcher interface
     *
     */
    public interface DataFetcher {
        Object fetch();
    }
    
    private static final Map<String, DataFetcher> mDataFetchers = new HashMap<String, DataFetcher>();
    /**
     * A second fetcher for the same key replaces the first.
     */
    public static void addDataFetcher(String key, DataFetcher fetcher) {
        if(TextUtils.isEmpty(key) || fetcher == null) {
            return;
        }
        
        mDataFetchers.put(key, fetcher);
    }
    
    /**
     * Calls fetch on every lookup without storing the value; empty or unregistered keys give null.
     */
    public static Object getDataValue(String key) {
        if(TextUtils.isEmpty(key)) {
            return null;
        }
        
        Object result = null;
        DataFetcher fetcher = mDataFetchers.get(key);
        if(fetcher != null) {
            result = fetcher.fetch();
        }
        
        return result;
    }

    private static String mAppKey = null;
    /**
     * Reads the wk.appKey meta-data lazily and keeps it. setAppKey overrides it, and a null or
     * empty value makes the next call read the meta-data again.
     */
    public static String getAppKey(Context context) {
        if(TextUtils.isEmpty(mAppKey)) {
            mAppKey = AndroidTools.getMetaData(context, 
                    "wk.appKey");
        }
        return mAppKey;
    }

    public static void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    /**
     * Register WKListener
     * <p>
     * <li>{@link WKPushListener}
     * <li>{@link WKSyncPushListener}
     */
    public static void registerListener(WKListener listener) {
        // The push type is tested first, so a listener implementing both interfaces goes only to
        // the push registry; any other type is ignored.
        if (listener instanceof WKPushListener) {
            PushListenerRegistry.addListener((WKPushListener) listener);
        } else if (listener instanceof WKSyncPushListener) {
            SyncPushListenerRegistry.addListener((WKSyncPushListener) listener);
        }
    }

    /**
     * Unregister WKListener
     * <p>
     * <li>{@link WKPushListener}
     * <li>{@link WKSyncPushListener}
     */
    public static void unregisterListener(WKListener listener) {
        if (listener instanceof WKPushListener) {
            PushListenerRegistry.removeListener((WKPushListener) listener);
        } else if (listener instanceof WKSyncPushListener) {
            SyncPushListenerRegistry.removeListener((WKSyncPushListener) listener);
        }
    }

    /**
     * Setting one before the first getExecutor call means the default pool is never created.
     */
    public static void setExecutor(Executor executor) {
        if(executor != null) {
            mExecutor = executor;
        }
    }
    
    public static synchronized Executor getExecutor() {
        if(mExecutor == null) {
            // Because the LinkedBlockingQueue is unbounded, tasks wait in the queue once the core
            // threads are busy, so the pool stays at CORE_POOL_SIZE rather than growing toward the
            // maximum.
            mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        
        return mExecutor;
    }
}
