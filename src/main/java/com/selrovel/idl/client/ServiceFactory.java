/*
 * Creates and caches one dynamic proxy per RPC interface, each backed by its own RpcCall set up
 * from the interface's AppName and Alias annotations. Lookup and creation happen under one lock,
 * so concurrent callers for the same interface get the same proxy.
 */
package com.selrovel.idl.client;

import com.selrovel.idl.Alias;
import com.selrovel.idl.AppName;
import com.selrovel.idl.service.SClient;
import com.selrovel.idl.service.SRemote;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ServiceFactory {
    private final static ConcurrentMap<Class<?>, Object> proxies = new ConcurrentHashMap<Class<?>, Object>();

    private ServiceFactory() {
    }

    public static <T> T get(Class<T> iface) {
        // The lock makes check-then-create atomic; the concurrent map alone would let two threads
        // build separate proxies.
        synchronized (proxies) {
            Object proxy = proxies.get(iface);
            if (proxy == null) {
                if(!iface.isInterface()) {
                    throw new IllegalArgumentException("Not a interface: " + iface);
                }

                // The interface must extend SRemote or SClient, and any other is rejected before a
                // proxy is built.
                if(!SRemote.class.isAssignableFrom(iface) && !SClient.class.isAssignableFrom(iface)) {
                    throw new IllegalArgumentException("Not a RPC client interface: " + iface);
                }

                AppName appNameAnnotation = iface.getAnnotation(AppName.class);
                String appName = appNameAnnotation != null ? appNameAnnotation.value() : null;

                Alias aliasAnnotation = iface.getAnnotation(Alias.class);
                String alias = aliasAnnotation != null ? aliasAnnotation.value() : null;

                proxy = Proxy.newProxyInstance(iface.getClassLoader(), new Class[]{iface}, new RpcCall(appName, alias));
                proxies.put(iface, proxy);
            }

            return (T) proxy;
        }
    }

}
