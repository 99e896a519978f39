/*
 * Supplies the settings and callbacks the protocol layer reads from the host app, with defaults a
 * subclass overrides: server URIs, public keys, virtual host, auth path and headers, and the RPC
 * and push paths that skip acknowledgement. Only vhost reads app state, through the stored
 * Context, and vipServerUri joins vhost, vipParams and the codec's uid into one query.
 */
package com.selrovel.protocol.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.http.DNS;
import com.selrovel.protocol.util.ByteCodec;
import com.selrovel.protocol.util.PublicKeys;
import com.selrovel.protocol.util.StringUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Extension implements TokenListener, DeviceListener {

    private Context context;

    public Extension() { }

    /**
     * vhost reads meta-data through this Context, and the no-argument constructor leaves it null,
     * so vhost works only on instances built here or where it is overridden.
     */
    public Extension(Context context) { this.context = context; }

    public URI fixedServerURI() {
        return null;
    }

    public URI defaultServerURI() {
        return null;
    }

    /**
     * The query holds sdkver, vhost (empty when null), os and uid, then each vipParams entry
     * except a key equal to "uid" in any case. Only the uid is URL-encoded; an encoding failure
     * keeps it raw, and an empty uid yields "uid=". Example: vipParams {"zone":"a"} gives
     * "...&uid=<encoded>&zone=a&", trailing ampersand kept. A value with characters illegal in a
     * URI makes URI.create throw IllegalArgumentException.
     */
    public URI vipServerUri() {
        StringBuilder params = new StringBuilder();
        if (vipParams() != null && !vipParams().isEmpty()) {
            for (Map.Entry<String, String> entry : vipParams().entrySet()) {
                if (!"uid".equalsIgnoreCase(entry.getKey()))
                    params.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        String uid = ByteCodec.uid();
        if (StringUtils.isNotEmpty(uid))
            try {
                uid = URLEncoder.encode(uid, "UTF-8");
            } catch (Exception ignore) { }
        return URI.create(String.format("http://vip.example/lws?sdkver=%s&vhost=%s&os=android&uid=%s&%s",
                Config.SDK_VERSION,
                vhost() == null ? "" : vhost(),
                uid,
                params.toString()));
    }

    public Map<String, byte[]> pubkeys() {
        return PublicKeys.DEFAULT_KEYS;
    }

    public String vhost() {
        return getMetaData("lwp.vhost");
    }

    public Map<String, String> cacheHeaders() {
        return null;
    }


    public String authUri() {
        return "/reg";
    }

    public Map<String, String> authHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public String token() {
        return null;
    }

    @Override
    public String appSecret() {
        return null;
    }

    public DNS getDNSForHttp() {
        return null;
    }

    @Override
    public void deviceAuthResult(DeviceAuthResult deviceAuthResult) {

    }

    /**
     * Returns null when the package lookup fails or the app has no meta-data bundle.
     */
    private String getMetaData(String key) {
        String result = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null)
                result = info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return result;
    }

    public Map<String, String> vipParams() {
        return Collections.emptyMap();
    }

    public Map<String, Integer> noAckRpcUri() {
        // A new map is built on every call, so callers may change the result without affecting
        // later calls.
        Map<String, Integer> result = new HashMap<String, Integer>();
        result.put("/r/Typing/send",1);
        return result;
    }

    public Map<Integer, String> noAckPushUri() {
        Map<Integer, String> result = new HashMap<Integer, String>();
        result.put(2,"/s/typing");
        return result;
    }
}
