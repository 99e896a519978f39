/*
 * Routes requests by URL to registered receivers. An exact string lookup is tried first. Then
 * every compiled pattern is tested with a full match, and each matching receiver is called.
 * register stores the receiver under both the raw string and its compiled Pattern. A request with
 * no match gets BAD_REQUEST, except in remote mode, where dispatch returns false and sends
 * nothing.
 */
package com.selrovel.protocol.push;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.android.agent.RemoteAgent;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.RequestCallback;

public class PushDispatch {

    /**
     * Pattern does not override equals, so registering the same string twice adds a second key
     * here while the exact map just replaces its value.
     */
    private static Map<Pattern, Receive<Request, Response>> patternReceivers = new HashMap<Pattern, Receive<Request, Response>>();
    private static Map<String, Receive<Request, Response>> receivers = new HashMap<String, Receive<Request, Response>>();
    public static RemoteAgent remoteAgent;

    public static void register(String pattern, Receive<Request, Response> receive) {
        patternReceivers.put(Pattern.compile(pattern), receive);
        receivers.put(pattern, receive);
    }

    public static void setRemoteAgent(RemoteAgent remoteAgent) {
        PushDispatch.remoteAgent = remoteAgent;
    }

    public static void clear() {
        patternReceivers.clear();
        receivers.clear();
    }

    /**
     * Returns true when a receiver was called or BAD_REQUEST was sent. It returns false only in
     * remote mode when nothing matched.
     */
    public static boolean dispatch(Request request){
        String url = request.url();
        boolean success = true;
        Callback<Response> callback = new RequestCallback(request);
        // An exact hit returns at once, so a URL equal to a registered string never reaches other
        // patterns it would also match.
        Receive<Request, Response> receive = receivers.get(url);
        if(receive != null){
            receive.apply(request, callback);
            return true;
        }
        boolean found = false;
        // HashMap iteration order is unspecified, so when several patterns match, the order of
        // their receivers is not fixed. Each receiver gets the same callback.
        for(Pattern pt : patternReceivers.keySet()){
            Matcher mt = pt.matcher(url);
            if(mt.matches()){
                found = true;
                patternReceivers.get(pt).apply(request, callback);
            }
        }
        if(!found && !LWP.remote){
            callback.apply(Response.response(request, Constants.Status.BAD_REQUEST).build());
        }
        // unmatched requests in remote mode are left unhandled here
        if(!found && LWP.remote){
            success = false;
        }
        return success;
    }

}
