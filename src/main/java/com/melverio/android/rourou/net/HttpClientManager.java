/*
 * Holds one AsyncHttpClient, built on the first getInstance call with user agent "Android", no
 * retries and a 4000 ms timeout. Every post and get is sent through it after the url is passed to
 * ServerAddress.route.
 */
package com.melverio.android.rourou.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * HTTP客户端请求管理类
 */
public class HttpClientManager {

    private static volatile HttpClientManager sInstance;

    /**
     * Only the context given to the first getInstance call is kept; contexts passed to later calls
     * are ignored.
     */
    private static Context sContext;

    private static AsyncHttpClient sAsyncHttpClient;

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sContext = context;
                    sInstance = new HttpClientManager();
                    sAsyncHttpClient = new AsyncHttpClient();
                    sAsyncHttpClient.setUserAgent("Android");
                    sAsyncHttpClient.setMaxRetriesAndTimeout(0, 4000);
                }
            }
        }
        return sInstance;
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The client exists once any instance exists, because the instance and the client are
        // created together in getInstance.
        sAsyncHttpClient.post(ServerAddress.route(url), params, responseHandler);
    }

    public void get(String url, ResponseHandlerInterface responseHandler) {
        sAsyncHttpClient.get(ServerAddress.route(url), responseHandler);
    }

}
