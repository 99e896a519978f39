/*
 * Adapts NetResponseListener to three abstract callbacks and forwards each result only while its
 * owner can still be reached. Both failure methods return false whether or not the owner is alive.
 */
package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;

import java.lang.ref.WeakReference;

/**
 * 只弱引用持有者 (通常是界面) 的请求回调: 持有者被回收后, 结果不再交给它
 * 错误仍由发请求的业务类按常规提示 (onResponseFailed / onResponseError 返回 false)
 *
 * @param <O> 持有者类型
 * @param <T> 响应类型
 */
public abstract class WeakReferenceDataCallback<O, T> implements NetResponseListener<T> {

    /**
     * Weak so a request in flight does not keep the owner from being collected.
     */
    private final WeakReference<O> mOwner;

    public WeakReferenceDataCallback(O owner) {
        mOwner = new WeakReference<O>(owner);
    }

    /**
     * 请求成功
     */
    public abstract void onSucceed(T result);

    /**
     * 网络错误
     */
    public abstract void onFailed(NetErrorInfo netError);

    /**
     * 业务错误
     */
    public abstract void onFailed(BizErrorInfo bizError);

    @Override
    public void onResponseSuccess(T result) {
        if (mOwner.get() != null) {
            onSucceed(result);
        }
    }

    @Override
    public boolean onResponseFailed(BizErrorInfo errorInfo) {
        if (mOwner.get() != null) {
            onFailed(errorInfo);
        }
        // Returned even when the owner was collected and nothing was forwarded.
        return false;
    }

    @Override
    public boolean onResponseError(NetErrorInfo errorInfo) {
        if (mOwner.get() != null) {
            onFailed(errorInfo);
        }
        return false;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    @Override
    public void onFinally() {
    }
}
