/*
 * Request is a message whose start line is an endpoint string, and it carries a timeout and three
 * timing fields that callers fill in. Static factories cover the fixed-argument cases. Builder
 * assembles headers, payload and timeout on one instance, and in build it writes the names of
 * headers marked for caching into a single "cache-header" header.
 */
package com.selrovel.protocol.core;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Request extends Message2<String, Response> {

    /**
     * Changed only by constructors that take a timeout argument or by setTimeout, which
     * Builder.timeout also uses.
     */
    private long timeout = Config.DEFAULT_TIMEOUT;
    /**
     * These three stay 0 until a caller sets them; nothing in this class reads them.
     */
    private long pendTime = 0L;
    private long sendTime = 0L;
    private long endTime = 0L;

    public Request(String endpoint) {
        super(endpoint);
    }

    public Request(String endpoint, int timeout) {
        super(endpoint);
        this.timeout = timeout;
    }

    public Request(String uri, MessageID messageID) {
        super(uri, messageID);
    }

    public Request(String endpoint, MessageID messageID, int timeout) {
        super(endpoint, messageID);
        this.timeout = timeout;
    }

    public static Request newRequest(String uri) {
        return new Request(uri, MessageID.newMid());
    }

    public static Request request(String endpoint, int timeout) {
        return new Request(endpoint, MessageID.newMid(), timeout);
    }

    public static Request request(String endpoint, MessageID messageID) {
        return new Request(endpoint, messageID);
    }

    public static Request request(String endpoint, MessageID messageID, int timeout) {
        return new Request(endpoint, messageID, timeout);
    }

    public static Builder request(String endpoint) {
        return new Builder(endpoint);
    }

    /**
     * Returns the start line, which for a request holds the endpoint or URI.
     */
    public String url() {
        return startLine();
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getPendTime() {
        return pendTime;
    }

    public void setPendTime(long pendTime) {
        this.pendTime = pendTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public static final class Builder {
        Request target;
        /**
         * Created on the first cached header, so build can treat null or empty as no header
         * marked.
         */
        Set<String> cacheHeaders = null;
        private Builder(String uri) {
            target = new Request(uri);
        }

        public Builder header(String name, String value) {
            target.header(name, value);
            return this;
        }

        public Builder header(String name, String value, boolean cache) {
            // Null values are dropped entirely, and "cache-header" is reserved for build, so a
            // caller cannot set it through this overload.
            if (value != null && !"cache-header".equals(name)) {
                target.header(name, value);
                if (cache) {
                    if (cacheHeaders == null) {
                        cacheHeaders = new HashSet<String>();
                    }
                    cacheHeaders.add(name);
                }
            }
            return this;
        }

        public Builder timeout(long timeout) {
            target.setTimeout(timeout);
            return this;
        }

        public Builder payload(byte[] payload) {
            target.payload(payload);
            return this;
        }

        public List<String> headers(String name) {
            return target.getHeaders(name);
        }

        public String url() {
            return target.startLine();
        }

        public void resetUrl(String newurl) {
            // A null or blank URL leaves the current start line unchanged.
            if (newurl != null && !"".equals(newurl.trim())) {
                target.resetStartLine(newurl);
            }
        }

        /**
         * Example: header("a","1",true) then header("b","2",true) gives cache-header "a b" or "b
         * a", since HashSet has no order; a name marked twice is listed once.
         */
        public Request build() {
            if (cacheHeaders != null && !cacheHeaders.isEmpty()) {
                target.header("cache-header", StringUtils.join(cacheHeaders.iterator(), ' '));
            }
            return target;
        }
    }

    public static interface Processor {
        void on(int i, int i1);
    }

}
