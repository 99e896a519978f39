/*
 * Receives server-pushed requests on topics under /s/ and routes each to the handler registered
 * for its topic, running that handler on a small thread pool. Unknown topics are answered at once
 * with BAD_REQUEST on the calling thread. One shared instance exists, and creating it subscribes
 * to the transport.
 */
package com.selrovel.idl.client.push;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ReplyCallback;
import unnamed.DispatchTask;

public class DispatchMessage implements Receive<Request, Response> {
    public static final DispatchMessage DISPATCH = new DispatchMessage();

    private Map<String,ReceiverMessageHandler<Object>> handlers = new ConcurrentHashMap<String, ReceiverMessageHandler<Object>>();
    private ExecutorService executor = null;

    private DispatchMessage() {
        LWP.subscribe("/s/.*",this);
        // The pool grows from zero to five threads, idle threads exit after ten seconds and up to
        // 50 tasks queue; once full, CallerRunsPolicy runs the task on the thread that called
        // apply.
        executor = new ThreadPoolExecutor(0, 5, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(50), new ThreadPoolExecutor.CallerRunsPolicy());
    }

    @Override
    public void apply(Request message,final Callback<Response> callback) {
        final String url = stripTopicPrefix(message.url());
        if(url == null) {
            callback.apply(buildErrorResponse(message, Constants.Status.BAD_REQUEST));
        } else {
            ReceiverMessageHandler<Object> handler = handlers.get(url);
            if(handler == null) {
                callback.apply(buildErrorResponse(message, Constants.Status.BAD_REQUEST));
            } else {
                ReplyCallback replyCallback = new ReplyCallback(this,callback,message);
                executor.execute(new DispatchTask(this,message,replyCallback,handler));
            }
        }
    }

    /**
     * A static entry point to the private buildResponse, so code outside this class can reply with
     * a status and optional text.
     */
    public static Response respondWith(DispatchMessage dispatcher, Request request, Constants.Status status, String message) {
        return dispatcher.buildResponse(request, status, message);
    }

    private Response buildErrorResponse(Request req, Constants.Status status) {
        return buildResponse(req, status, null);
    }

    private Response buildResponse(Request req, Constants.Status status, String message) {
        Response.Builder builder = Response.response(req,status);
        if(message != null) {
            builder.payload(message.getBytes());
        }

        return builder.build();
    }

    public void registryHandler(ReceiverMessageHandler<Object> handler) {
        // Keyed by topic, so registering a second handler for the same topic replaces the first.
        handlers.put(handler.getTopic(),handler);
    }

    private String stripTopicPrefix(String url) {
        // "/s/chat" becomes "chat", and a URL without the prefix is returned unchanged and looked
        // up as is.
        if(url.startsWith("/s/")) {
            return url.substring(3);
        }

        return url;
    }
}
