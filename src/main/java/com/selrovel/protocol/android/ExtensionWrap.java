/*
 * Wraps another Extension and forwards each overridden call to it; tokenRequired and tokenInvalid
 * also send the matching LWP action after the delegate returns. Methods not overridden here, such
 * as vipServerUri, vipParams and getDNSForHttp, run the base Extension code, so vipServerUri
 * combines the delegate's vhost with the base's empty vipParams.
 */
package com.selrovel.protocol.android;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class ExtensionWrap extends Extension {

    Extension delegate;

    /**
     * The no-argument super constructor leaves the wrapper's own Context null; vhost is
     * overridden, so getMetaData is never reached through the wrapper.
     */
    public ExtensionWrap(Extension delegate) { this.delegate = delegate; }

    @Override
    public List<String> noAuthUris() {
        return delegate.noAuthUris();
    }

    @Override
    public URI fixedServerURI() {
        return delegate.fixedServerURI();
    }

    @Override
    public URI defaultServerURI() {
        return delegate.defaultServerURI();
    }

    @Override
    public Map<String, byte[]> pubkeys() {
        return delegate.pubkeys();
    }

    @Override
    public String vhost() {
        return delegate.vhost();
    }

    @Override
    public Map<String, String> cacheHeaders() {
        return delegate.cacheHeaders();
    }

    @Override
    public String authUri() {
        return delegate.authUri();
    }

    @Override
    public Map<String, String> authHeaders() {
        return delegate.authHeaders();
    }

    @Override
    public void tokenRequired() {
        // The delegate runs first; if it throws, the TOKEN_REQUIRED action is not sent.
        delegate.tokenRequired();
        LWP.send(LWP.Action.TOKEN_REQUIRED, null);
    }

    @Override
    public void tokenInvalid() {
        delegate.tokenInvalid();
        LWP.send(LWP.Action.TOKEN_INVALID, null);
    }

    @Override
    public String token() {
        return delegate.token();
    }

    @Override
    public String appSecret() {
        return delegate.appSecret();
    }

    @Override
    public void deviceAuthResult(DeviceAuthResult deviceAuthResult) {
        delegate.deviceAuthResult(deviceAuthResult);
    }

    @Override
    public void tokenAuthResult(AuthResult postAuthResult) {
        delegate.tokenAuthResult(postAuthResult);
    }

    @Override
    public Map<String, Integer> noAckRpcUri() {
        return delegate.noAckRpcUri();
    }

    @Override
    public Map<Integer, String> noAckPushUri() {
        return delegate.noAckPushUri();
    }
}
