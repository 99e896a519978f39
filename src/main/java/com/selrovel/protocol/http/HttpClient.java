/*
 * Bridges Apache HttpCore messages to the protocol's Request and Response types. execute turns an
 * HttpRequest into a Request and sends it through LWP.ask, with LwpCallbackAdapter wrapping the
 * caller's callback. asHttpResponse turns a Response back into an HTTP/1.1 response. The request
 * mapping encodes the HTTP method and path into the start line and the target host into a header.
 */
package com.selrovel.protocol.http;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.RequestLine;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import unnamed.LwpCallbackAdapter;

public class HttpClient {

    public static void execute(HttpHost target, final HttpRequest request, final Callback<HttpResponse> callback) {
        Request selrovelReq = asLWPRequest(target, request);
        LWP.ask(selrovelReq, new LwpCallbackAdapter(callback));
    }

    public static HttpResponse asHttpResponse(Response response) {
        Constants.Status status = response.status();
        // The reason phrase is left empty; only the numeric code from the status is kept.
        BasicHttpResponse hresp = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, status.code, ""));
        byte[] payload = response.payload();
        // An empty payload leaves the response without an entity.
        if (payload.length > 0) {
            ByteArrayEntity entity = new ByteArrayEntity(payload);
            hresp.setEntity(entity);
        }
        return hresp;
    }

    public static Request asLWPRequest(HttpHost target, HttpRequest httpRequest) {
        String host = target.getHostName();
        int port = target.getPort();
        // HttpHost reports -1 when no port was given, so 80 is filled in.
        if (port == -1) {
            port = 80;
        }
        byte[] body = bodyOf(httpRequest);

        RequestLine rl = httpRequest.getRequestLine();

        String uri = rl.getUri();
        String endpoint = extractPath(uri);

        // Example: GET with URI "/a/b?x=1" gives start line "/http/get/a/b?x=1"; the query string
        // stays part of the endpoint.
        Request request = Request.newRequest(
            "/http/" + rl.getMethod().toLowerCase() + "/" + endpoint);
        request.header("host", host + ":" + port);
        // bodyOf returns an array in every branch, so this always sets a payload, which is empty
        // for requests without an entity.
        if (body != null) {
            request.payload(body);
        }
        return request;
    }

    // path after the host part of an absolute URI, or of a relative one, without the leading slash
    private static String extractPath(String uri) {
        int schemeIdx = uri.indexOf("://");
        int pathIdx = uri.indexOf('/', schemeIdx < 0 ? 0 : schemeIdx + 3);
        return pathIdx < 0 ? "" : uri.substring(pathIdx+1);
    }

    protected static byte[] bodyOf(HttpRequest httpRequest) {
        byte[] body;
        if (httpRequest instanceof HttpEntityEnclosingRequest) {
            HttpEntityEnclosingRequest hr = (HttpEntityEnclosingRequest) httpRequest;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                if (hr.getEntity() != null) {
                    hr.getEntity().writeTo(baos);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            body = baos.toByteArray();
        } else {
            body = new byte[0];
        }
        return body;
    }

}
