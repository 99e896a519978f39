package com.melverio.android.rourou.net;

import com.melverio.android.rourou.biz.BizErrorInfo;

/**
 * 网络请求回调类
 */
public interface NetResponseListener<T> {

    /**
     * 请求成功
     *
     * @param result 服务端响应结果
     */
    void onResponseSuccess(T result);

    /**
     * 请求失败
     *
     * @param errorInfo 错误信息
     */
    boolean onResponseFailed(BizErrorInfo errorInfo);

    /**
     * 请求异常
     *
     * @param errorInfo 网络错误类
     */
    boolean onResponseError(NetErrorInfo errorInfo);

    /**
     * 请求结束
     */
    void onFinally();

}
