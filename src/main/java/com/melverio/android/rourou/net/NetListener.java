package com.melverio.android.rourou.net;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

/**
 * 网络请求监听类
 */
public interface NetListener {

    /**
     * 网络请求返回
     *
     * @param response  网络请求响应结果
     * @param errorInfo 业务错误信息
     */
    void onResponse(BaseResponse response, BizErrorInfo errorInfo);

    /**
     * 网络请求异常
     *
     * @param errorInfo 网络请求异常信息
     */
    void onErrorResponse(NetErrorInfo errorInfo);

}
