/*
 * Base FragmentActivity holding shared helpers: toast, handler, loading dialog, resources,
 * application context and a ten-thread pool. Subclasses fill them by calling initVariables, since
 * onCreate only sets a translucent window format. The activity is registered with EMChatHelper
 * between onResume and onPause, and onDestroy shuts the pool down. When a request is refused for
 * its token, restoreToken queues the failed call and sends the person to sign in. The next resume
 * that finds a different saved token replays that call by reflection.
 */
package com.melverio.android.rourou.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.chat.EMChatHelper;
import com.melverio.android.rourou.ui.view.chat.EaseUI;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ToastUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base class of FragmentActivity
 * 
 */
@SuppressLint("Registered")
public class BaseFragmentActivity extends FragmentActivity {

    public static final String TAG = "BaseFragmentActivity";

    /**
     * Handler
     */
    protected Handler mHandler;

    /**
     * Loading dialog
     */
    protected LoadingDialog mLoadingDialog;

    /**
     * Toast message
     */
    protected SuperToast mToast;

    /**
     * Interior Transmission requires
     */
    protected String mFrom;

    /**
     * Resources
     */
    protected Resources mResources;

    /**
     * Application context
     */
    protected Context mApplicationContext;

    /**
     * ExecutorService
     */
    protected Executor mExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Get loading dialog
     * 
     * @return Loading dialog
     */
    public LoadingDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    /**
     * Get handler
     * 
     * @return Handler
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Get toast
     * 
     * @return Toast
     */
    public SuperToast getToast() {
        return mToast;
    }

    /* 令牌失效时待重做的操作: 对象, 方法名, 参数 (older topic screens) */
    private Object[] mPendingRetry;

    /**
     * The server refused the token (code 6): the person signs in again, as the current screens do
     * (GoUtils.toLogin); when this screen resumes with a new token, target's method runs again with params.
     */
    public void restoreToken(Object target, String method, Object[] params) {
        // Slots 0 to 3 hold the target, method name, arguments and the token at failure time; the
        // saved token lets retryAfterRestoredToken tell whether a new sign-in happened.
        mPendingRetry = new Object[]{target, method, params, PreferenceUtils.getToken(this)};
        GoUtils.toLogin(this);
    }

    public void restoreToken() {
        // Sends the person to sign in without queuing any call to repeat.
        GoUtils.toLogin(this);
    }

    private void retryAfterRestoredToken() {
        Object[] retry = mPendingRetry;
        // Nothing runs while the saved token still equals the current one, and the entry stays
        // queued for a later resume.
        if (retry == null || retry[3].equals(PreferenceUtils.getToken(this))) {
            return;
        }
        // Cleared before invoking, so one restoreToken leads to at most one replay.
        mPendingRetry = null;
        // Null arguments count as zero, so only a method taking no parameters can match.
        Object[] params = retry[2] != null ? (Object[]) retry[2] : new Object[0];
        // Searches the target's class and then each superclass, so private and inherited methods
        // are found. The first method with the same name and argument count wins; overloads with
        // equal counts are not told apart by parameter type.
        for (Class<?> c = retry[0].getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(retry[1]) && m.getParameterTypes().length == params.length) {
                    try {
                        m.setAccessible(true);
                        m.invoke(retry[0], params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns after the first match, whether the invocation succeeded or threw.
                    return;
                }
            }
        }
    }

    /**
     * Initialize class variables
     */
    protected void initVariables() {
        mResources = getResources();
        mToast = ToastUtils.genActivityToast(this);
        mHandler = new Handler();
        mLoadingDialog = new LoadingDialog(this, mResources.getString(R.string.loading));
        mApplicationContext = RootApp.getContext();
        // Each call creates a new ten-thread pool; onDestroy shuts down only the one held at that
        // time.
        mExecutor = Executors.newFixedThreadPool(10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatHelper sdkHelper = EMChatHelper.getInstance();
        sdkHelper.pushActivity(this);
        EaseUI.getInstance().getNotifier().reset();
        // Checked on every resume, so the queued call runs once sign-in returns here with a new
        // token.
        retryAfterRestoredToken();
    }

    @Override
    protected void onPause() {
        EMChatHelper sdkHelper = EMChatHelper.getInstance();
        // Popped before super.onPause, mirroring the push in onResume.
        sdkHelper.popActivity(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mExecutor instanceof ExecutorService) {
            ((ExecutorService) mExecutor).shutdown();
        }
        super.onDestroy();
    }

}
