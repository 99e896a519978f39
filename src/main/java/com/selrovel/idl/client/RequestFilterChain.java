/*
 * Holds two ordered filter lists that run over a request context, one before the payload is
 * written and one after; adding is synchronized but running the filters is not.
 */
package com.selrovel.idl.client;

import java.util.ArrayList;
import java.util.List;

public class RequestFilterChain {
    private List<RequestFilter> pre = new ArrayList<RequestFilter>();
    private List<RequestFilter> post = new ArrayList<RequestFilter>();

    public synchronized void addBefore(RequestFilter filter) {
        pre.add(filter);
    }

    public synchronized void addAfter(RequestFilter filter) {
        post.add(filter);
    }

    /**
     * Runs the before-filters in the order they were added.
     */
    public void filterBefore(RequestContext context) {
        for(RequestFilter filter : pre) {
            filter.filter(context);
        }
    }

    public void filterAfter(RequestContext context) {
        for(RequestFilter filter : post) {
            filter.filter(context);
        }
    }
}
