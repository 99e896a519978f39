/*
 * Holds the outcome of one request in a mutable object: a success flag, the URL, the typed request
 * and response, and separate network and business error slots. Nothing is checked or derived here.
 * Until a setter runs, the flag reads false and each reference reads null, so readers should check
 * isSuccess and the error slots before using the response.
 */
package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.net.NetErrorInfo;

public class BaseForeEvent<Req extends BaseRequest, Resp extends BaseResponse> {

    private boolean mIsSuccess;
    private String mUrl;
    private Req mRequest;
    private Resp mResponse;
    private NetErrorInfo mNetError;
    private BizErrorInfo mBizError;

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(boolean success) {
        mIsSuccess = success;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Req getRequest() {
        return mRequest;
    }

    public void setRequest(Req request) {
        mRequest = request;
    }

    public Resp getResponse() {
        return mResponse;
    }

    public void setResponse(Resp response) {
        mResponse = response;
    }

    public NetErrorInfo getNetError() {
        return mNetError;
    }

    public void setNetError(NetErrorInfo netError) {
        mNetError = netError;
    }

    public BizErrorInfo getBizError() {
        return mBizError;
    }

    public void setBizError(BizErrorInfo bizError) {
        mBizError = bizError;
    }
}
