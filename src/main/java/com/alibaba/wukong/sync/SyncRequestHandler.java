/*
 * Base for sync request callbacks. When a request fails with a timeout or broken-network status,
 * it packs the request into an f record and offers it to g.j(), then reports the error through
 * onException. Subclasses override onException, because caught is final.
 */
package com.alibaba.wukong.sync;

import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;

import java.util.Map;

/**
 * sync RequestHandler
 */
public abstract class SyncRequestHandler<T> extends BaseRequestHandler<T> {

    protected long mStartTime;
    protected Map<String, String> mExtras;

    public SyncRequestHandler() {
        this(null);
    }

    /**
     * The start time is taken when the handler is built, not when the request is sent, and it is
     * carried into the f record on failure.
     */
    public SyncRequestHandler(Map<String, String> extras) {
        addBeforeFiler(a.a());
        this.mStartTime = System.currentTimeMillis();
        this.mExtras = extras;
    }

    @Override
    public final void caught(ResultError error, Throwable cause) {
        if (error != null) {
            String code = error.code;
            // Each status code is turned into its decimal text, so a code of 5 matches only the
            // string "5", not "05".
            if (("" + Constants.Status.REQUEST_TIMEOUT.code).equals(code)
                    || ("" + Constants.Status.NETWORK_BROKEN.code).equals(code)) {
                Request request = getRequestBuilder().build();
                if (request != null) {
                    String knock = c.a(request.payload());
                    // When c.a gives null for the payload, no record is built and only onException
                    // runs.
                    if (knock != null) {
                        f data = new f();
                        data.h = request.url();
                        data.i = request.payload();
                        data.j = knock;
                        data.o = request.getHeaders();
                        data.l = this.mStartTime;
                        data.mExtras = this.mExtras;

                        boolean exists = g.j().a(new g.c(data));
                        // g.j() is started only when this call returns true. onException below
                        // runs either way, so the error is still reported after the request is
                        // handed over.
                        if (exists) {
                            g.j().start();
                        }
                    }
                }
            }
            onException(error.code, error.reason);
        } else {
            // 未知错误
            onException("" + Constants.Status.UNKNOWN.code, "unknown error");
        }
    }

    public void onException(String code, String reason) {}
}
