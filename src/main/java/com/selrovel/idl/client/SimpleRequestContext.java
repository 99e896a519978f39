/*
 * A plain request context: a string-keyed attribute map plus the request builder, which callers
 * replace step by step.
 */
package com.selrovel.idl.client;

import com.selrovel.protocol.core.Request;

import java.util.HashMap;
import java.util.Map;

public class SimpleRequestContext implements RequestContext {
    /**
     * A HashMap, so null keys and values are allowed and there is no locking.
     */
    private Map<String,Object> attributes = new HashMap<String,Object>();
    private Request.Builder requestBuilder = null;

    public void put(String key, Object value) {
        attributes.put(key, value);
    }

    public Object get(String key) {
        return attributes.get(key);
    }

    public Request.Builder getRequestBuilder() {
        return requestBuilder;
    }

    public void setRequestBuilder(Request.Builder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }
}
