/*
 * Turns calls on an RPC interface proxy into asynchronous requests: it builds the URL, runs the
 * handler's filter chain around writing the payload, sends the request and routes the response to
 * handlers. Every proxied method must take a RequestHandler as its last argument, which carries
 * the context and receives the result or error. Methods marked AntRpcCache share one in-flight
 * request among identical calls, tracked in pendingCalls until the response arrives or sending
 * fails. Methods return null, and results arrive only through the handlers.
 */
package com.selrovel.idl.client;

import com.selrovel.idl.Alias;
import com.selrovel.idl.AntRpcCache;
import com.selrovel.idl.NoAuth;
import com.selrovel.idl.common.NoRetry;
import com.selrovel.idl.service.ResultError;
import com.selrovel.idl.service.ServiceKeyUtil;
import com.selrovel.pack.common.Cast;
import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RpcCall implements InvocationHandler {
    private String appName = null;
    private String alias = null;
    /**
     * In-flight cached calls, guarded by synchronizing on the list itself; an entry is removed
     * when its response arrives or its send throws.
     */
    private final List<CachedCall> pendingCalls = new ArrayList<CachedCall>();

    public RpcCall(String app, String alias) {
        this.appName = app;
        this.alias = alias;
    }

    public RpcCall(String app) {
        this(app, null);
    }

    /**
     * Identifies a cached call by method name and arguments, and links it to the dispatcher whose
     * handlers get the shared response.
     */
    static class CachedCall {
        private String methodName;
        private Object[] args;
        private ResponseDispatcher reply;

        public CachedCall(String methodName, Object[] args) {
            this.methodName = methodName;
            this.args = args;
        }

        public void setReply(ResponseDispatcher reply) {
            this.reply = reply;
        }

        public ResponseDispatcher getReply() {
            return reply;
        }

        @Override
        public boolean equals(Object o) {
            CachedCall that = (CachedCall) o;
            if (!methodName.equals(that.methodName)) return false;
            if (this.args == null || that.args == null || this.args.length != that.args.length) {
                if (that.args == null && this.args == null) {
                    return true;
                } else {
                    return false;
                }
            }

            // The loop stops before the last argument, which is the RequestHandler, so calls that
            // differ only in their handler compare equal: {1, "a", h1} and {1, "a", h2} give true.
            for (int i = 0; i < args.length - 1; i++) {
                if (this.args[i] != null) {
                    if (!this.args[i].equals(that.args[i])) {
                        return false;
                    }
                } else {
                    if (that.args[i] != null) {
                        return false;
                    }
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Class[] types = method.getParameterTypes();
        // Rejects methods with no parameters or whose last parameter type is not a RequestHandler,
        // before any argument is read.
        if (types.length == 0 || !RequestHandler.class.isAssignableFrom(types[types.length - 1])) {
            throw new IllegalArgumentException("RequestHandler should be the last parameter at: " + method.getName());
        }

        RequestHandler<Object> handler = (RequestHandler<Object>) args[types.length - 1];
        try {
            Request.Builder builder = Request.request(url(method));
            Object mid = handler.get("mid");
            if (mid != null) {
                // The header value is the mid, a space and 0, so a mid of 42 gives "42 0".
                builder.header("mid", mid + " " + 0);
            }

            handler.setRequestBuilder(builder);

            RequestFilterChain chain = handler.getRequestFilterChain();
            // Before-filters see the builder with the URL and mid header but no payload, and
            // after-filters see it once writePack has set the payload; the builder is read back
            // from the handler after each stage.
            chain.filterBefore(handler);
            handler.setRequestBuilder(writePack(handler.getRequestBuilder(), args));
            handler.getRequestFilterChain().filterAfter(handler);
            Request request = handler.getRequestBuilder().build();

            if(method.isAnnotationPresent(NoAuth.class)) {
                request.attr(Attributes.NO_AUTH).set(true);
            }

            AntRpcCache cacheCall = method.getAnnotation(AntRpcCache.class);
            ResponseDispatcher dispatcher = new ResponseDispatcher(handler);
            if(cacheCall != null) {
                synchronized(pendingCalls) {
                    CachedCall call = new CachedCall(method.getName(), args);
                    // A matching in-flight call means this handler joins the existing dispatcher
                    // and no new request is sent.
                    int index = pendingCalls.indexOf(call);
                    if(index != -1) {
                        dispatcher = pendingCalls.get(index).getReply();
                        dispatcher.addHandler(handler);
                        return null;
                    }

                    // Dispatcher and call reference each other, so the response can remove the
                    // entry and a failed send can find it.
                    dispatcher.setCall(call);
                    call.setReply(dispatcher);

                    pendingCalls.remove(call);
                    pendingCalls.add(call);
                }
            }

            try {
                sendRequest(request, dispatcher, !method.isAnnotationPresent(NoRetry.class));
            } catch (Exception e) {
                synchronized(pendingCalls) {
                    // Drops the entry so later identical calls send a fresh request instead of
                    // joining this failed one.
                    pendingCalls.remove(dispatcher.call);
                }
                // Joined handlers are told here; the calling handler is skipped because the
                // rethrow reaches the outer catch, which notifies it.
                for (RequestHandler<Object> joined : dispatcher.handlers) {
                    if (joined != handler) {
                        joined.caught(null, e);
                    }
                }
                throw e;
            }
        } catch (Exception e) {
            handler.caught(null, e);
        }
        return null;
    }

    /**
     * Joins PATH_START, an adaptor segment when an app name is set, the service and the method
     * name with PATH_SEP; the constructor's alias replaces the service domain taken from the
     * simple class name, and a method Alias replaces the method name.
     */
    protected String url(Method method) {
        String service = ServiceKeyUtil.getServiceDomainFromClass(method.getDeclaringClass().getSimpleName());
        StringBuilder sb = new StringBuilder(ServiceKeyUtil.PATH_START);
        if (appName != null) {
            sb.append(adaptorName)
                    .append(ServiceKeyUtil.PATH_SEP);
        }

        service = this.alias != null ? this.alias : service;
        String methodName = method.getName();

        Alias alias = method.getAnnotation(Alias.class);
        if (alias != null) {
            methodName = alias.value();
        }

        sb.append(service)
                .append(ServiceKeyUtil.PATH_SEP)
                .append(methodName);


        return sb.toString();
    }

    protected Request.Builder writePack(Request.Builder builder, Object[] args) throws Exception {
        // Runs only when there is at least one argument besides the trailing handler, so with just
        // the handler no payload is set.
        if (args != null && args.length > 1) {
            List<String> types = builder.headers("dt");
            // The first dt header picks the Cast used to serialize, and without one the "p" cast
            // is used.
            String type = "p";
            if (types != null && !types.isEmpty()) {
                type = types.get(0);
            }

            // Copies every argument except the last, so a call (a, b, handler) serializes {a, b}.
            Object[] rpcArgs = new Object[args.length - 1];
            for (int i = 0; i < rpcArgs.length; i++) {
                rpcArgs[i] = args[i];
            }
            builder = builder.payload(CastFactory.getCast(type).cast(rpcArgs, false));
        }
        return builder;
    }

    private void sendRequest(Request request, Reply<Response> reply, boolean retry) {
        if (!retry) { // no retry
            LWP.askOnce(request, reply);
        } else {
            LWP.ask(request, reply);
        }
    }

    private static String adaptorName = "Adaptor";

    class ResponseDispatcher implements Reply<Response> {
        /**
         * All handlers waiting on this request: the first is the one that sent it, and later ones
         * joined through the cache.
         */
        private final List<RequestHandler<Object>> handlers;
        /**
         * Null for methods without AntRpcCache, and removing null from pendingCalls then matches
         * no entry.
         */
        private CachedCall call;

        @Override
        public void on(Response response) {
            handleResponse(response);
        }

        public ResponseDispatcher(RequestHandler<Object> handler) {
            this.handlers = new ArrayList<RequestHandler<Object>>();
            this.handlers.add(handler);
        }

        public void addHandler(RequestHandler<Object> handler) {
            handlers.add(handler);
        }

        public void setCall(CachedCall call) {
            this.call = call;
        }

        public void handleResponse(Response response) {
            synchronized(pendingCalls) {
                // Removed before dispatch, so a call made from inside a handler starts a new
                // request rather than joining this finished one.
                pendingCalls.remove(call);
            }

            dispatchResponse(response, this.handlers);
        }

        @SuppressWarnings("unchecked")
        private void dispatchResponse(Response response, List<RequestHandler<Object>> handlers) {
            try {
                Constants.Status status = response.status();
                byte[] bytes = response.payload();
                // The response's dt header chooses the Cast used to decode the payload in every
                // branch.
                Cast cast = CastFactory.getCast(response.header("dt"));

                if (Constants.Status.OK.equals(status)) { // 200, success
                    for (RequestHandler<Object> handler : handlers) {
                        // Handlers that declare Void get null without the payload being decoded.
                        if(handler.getType() == Void.class) {
                            handler.onSuccess(null);
                        } else {
                            handler.onSuccess(cast.cast(bytes, handler.getType()));
                        }
                    }
                } else if (Constants.Status.INTERNAL_SERVER_ERROR.equals(
                        status)) { // 500
                    for (RequestHandler<Object> handler : handlers) {
                        handler.caught((ResultError) cast.cast(bytes, ResultError.class), null);
                    }
                } else if (Constants.Status.BAD_REQUEST.equals(status)) { // 400
                    ResultError error = null;
                    try {
                        // Decoding may fail for a 400 body that is not a ResultError, and the
                        // error then falls back to the status code and the body as UTF-8 text.
                        error = (ResultError)cast.cast(bytes, ResultError.class);
                    } catch (Throwable e) {
                        // payload is not a ResultError; a generic one is built below
                    }
                    if(error == null) {
                        error = new ResultError("" + status.code, bytes != null ? new String(bytes, "utf-8") : "");
                    }
                    for(RequestHandler<Object> handler : handlers) {
                        handler.caught(error, null);
                    }
                } else { // others
                    for (RequestHandler<Object> handler : handlers) {
                        // Any other status becomes a ResultError with the numeric code and the
                        // UTF-8 body, or an empty message when there is no body.
                        handler.caught(new ResultError("" + status.code, bytes != null ? new String(bytes, "utf-8") : ""), null);
                    }
                }
            } catch (Exception e) {
                // Any exception while decoding or inside a handler callback goes to every handler,
                // including those already notified earlier in the loop.
                for (RequestHandler<Object> handler : handlers) {
                    handler.caught(null, e);
                }
            }
        }
    }
}
