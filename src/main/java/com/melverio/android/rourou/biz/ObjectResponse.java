/*
 * Plain holder that bundles a request URL with the request object sent and the response received
 * for it, with nothing beyond getters and setters; each field stays null until its setter is
 * called.
 */
package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

/**
 * Object response
 *
 */
public class ObjectResponse {

    private String mUrl;

    private BaseRequest mRequest;

    private BaseResponse mResponse;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public BaseRequest getRequest() {
        return mRequest;
    }

    public void setRequest(BaseRequest request) {
        mRequest = request;
    }

    public BaseResponse getResponse() {
        return mResponse;
    }

    public void setResponse(BaseResponse response) {
        mResponse = response;
    }
}
