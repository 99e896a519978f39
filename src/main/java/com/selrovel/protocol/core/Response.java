/*
 * Response is a message whose start line is an integer status code, which status maps back to
 * Constants.Status on demand. The static response(Request, int) reuses the request's MessageID, so
 * the reply carries the same identifier. Builder starts from a status code and lets callers add
 * headers and payload before build.
 */
package com.selrovel.protocol.core;

import java.util.Map;

public class Response extends Message2<Integer, Void> {

    public Response(Integer startline) {
        super(startline);
    }

    public Response(Integer startline, MessageID messageID) {
        super(startline, messageID);
    }
    public static Response response(Request request, int startline) {
        return new Response(startline, request.getMessageID());
    }

    public static Builder response(Request request, Constants.Status status) {
        return new Builder(request, status);
    }

    public Constants.Status status() {
        return Constants.Status.valueOf(startline);
    }

    public static final class Builder {
        /**
         * Checked with String.contains, so any substring of this space-separated text counts as a
         * match, such as "len" or "ip".
         */
        static final String excludedHeaders = "zip len via";
        Response response;
        private Builder(Request request, Constants.Status status) {
            response = new Response(status.code);
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                String name = entry.getKey();
                let:
                {
                    if (name.startsWith("")) {
                        break let;
                    }
                    if (excludedHeaders.contains(name)) {
                        break let;
                    }
                    response.getHeaders().put(entry.getKey(), entry.getValue());
                }
            }
        }

        public Builder header(String name, String value) {
            response.header(name, value);
            return this;
        }

        public Builder payload(byte[] payload) {
            response.payload(payload);
            return this;
        }

        /**
         * Returns the same instance each time, so later Builder calls still change a response that
         * was already built.
         */
        public Response build() {
            return response;
        }
    }

}
