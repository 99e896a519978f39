package com.melverio.android.rourou.net;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The one setting that points the app at another server: when the system property
 * "rourou.server" is set (e.g. "http://127.0.0.1:8080"), every request goes there, keeping
 * its path and query; unset, the code's own addresses stay.
 */
public final class ServerAddress {

    public static final String PROPERTY = "rourou.server";

    private ServerAddress() {
    }

    public static String route(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        try {
            URI uri = new URI(url.trim());
            if (uri.getHost() == null) {
                return url;
            }
            String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                rest += "?" + uri.getRawQuery();
            }
            return server + rest;
        } catch (URISyntaxException e) {
            return url;
        }
    }
}
