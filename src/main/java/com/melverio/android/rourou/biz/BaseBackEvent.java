/*
 * Carries the URL, the typed request and the parsed response of one successful call from a network
 * listener to a business class's onEventAsync; all three are set through setters after
 * construction and are null until then.
 */
package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

/**
 * 后台事件: 请求成功后由 EventUtils.genBackEvent 生成, 交给业务类在后台线程处理
 */
public class BaseBackEvent<Req extends BaseRequest, Resp extends BaseResponse> {

    private String mUrl;
    private Req mRequest;
    private Resp mResponse;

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
}
