package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

/**
 * 后台事件: 请求成功后由 EventUtils.genBackEvent 生成, 交给业务类在后台线程处理
 */
public class BaseBackEvent {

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
