/*
 * Base for RPC callbacks: subclasses turn the raw result T into the value V handed to the caller's
 * Callback. Every request gets the filter from RpcFilterFactory. When a positive timeout is given,
 * a second filter schedules a runnable on the main looper that passes the request to
 * handleResponse after that many milliseconds. onSuccess and onException remove that runnable
 * first, so a reply that arrives in time cancels the timeout.
 */
package com.alibaba.wukong.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.RpcFilterFactory;
import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.client.RpcFilter;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;

public abstract class RPCRequestHandler<T, V> extends BaseRequestHandler<T>  {
	Runnable mRunnable;
	protected String mid;
	protected Callback<V> mListener;
    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * A timeout of 0 means no timeout filter is added.
     */
    public RPCRequestHandler(Callback<V> listener) {
		this(listener, 0);
	}
	
	/**
	 *  RPC Request
	 *  
	 * @param overtimeMs  overtime millis second for rpc request
	 */
	public RPCRequestHandler(Callback<V> listener, final long overtimeMs) {
		super();

		mListener = listener;
		addBeforeFiler(RpcFilterFactory.createFilter());
		if(overtimeMs > 0) {
		    addBeforeFiler(new RpcFilter.ResponseBeforeFilter() {
		        @Override
		        public void before(final Request request) {
		            // Kept in a field so that onSuccess and onException can remove this same
		            // runnable.
		            mRunnable = new Runnable() {
		                @Override
		                public void run() {
		                    Message msg = Message.obtain();
		                    msg.obj = request;
		                    handleResponse(msg);
		                }
		            };
		            mMainHandler.postDelayed(mRunnable, overtimeMs);
		        }
		    });
		}
	}

	public void onException(String code, String reason) {
	    mMainHandler.removeCallbacks(mRunnable);

		if (mListener != null) {
			mListener.onException(code, reason);
		}
		
		Request.Builder requestBuilder = getRequestBuilder();
		if(requestBuilder != null) {
		    requestBuilder.url();
        }
	}

	@Override
	public void onSuccess(T result) {
	    mMainHandler.removeCallbacks(mRunnable);

	    if (mListener != null) {
			mListener.onSuccess(convertDo(result));
		}  
	}
	
	public abstract V convertDo(T result);

	@Override
    public void caught(ResultError error, Throwable cause) {
    	if(error != null) {
    		onException(error.code, error.reason);
    	} else {
    		onException(null, null);
    	}
    }

    /**
     * get mid(message id)
     */
    public String getMid() {
        // Generated once and also put into the request as mid, so later calls return the same id.
        if (TextUtils.isEmpty(mid)) {
            mid = MessageID.genMid();
            put("mid", mid);
        }
        return mid;
    }
}
