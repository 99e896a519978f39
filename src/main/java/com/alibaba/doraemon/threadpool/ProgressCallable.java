/*
 * Base class for a Callable task that reports progress to the main thread. A subclass calls
 * publishProgress from its worker, which posts the value to a Handler on the main looper that
 * calls onProgress with arg1 and obj. The class is also a Handler.Callback that passes a message's
 * obj to onResult.
 */
package com.alibaba.doraemon.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;

public abstract class ProgressCallable<V> implements Handler.Callback, Callable<V> {

    private Handler.Callback mProgressCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            onProgress(msg.arg1, msg.obj);
            return true;
        }
    };

    protected final void publishProgress(int progress, Object data) {
        // Updates with null data are dropped and never reach onProgress.
        if (data != null && mProgressCallback != null) {
            Handler progressHandler = new Handler(Looper.getMainLooper(), mProgressCallback);
            Message msg = Message.obtain();
            msg.obj = data;
            msg.arg1 = progress;
            progressHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        onResult(message.obj);
        return true;
    }

    public abstract void onProgress(int progress, Object data);

    public abstract void onResult(Object result);
}
