/*
 * Template base Activity. onCreate sets the subclass's layout and then runs its init hooks in a
 * fixed order. Between those hooks it fills the shared helpers: resources, toast, handler, loading
 * dialog, application context and a ten-thread pool. onResume pushes the activity onto
 * EMChatHelper, resets the chat notifier and starts analytics for the page named by getTag;
 * onPause undoes each of these. onDestroy cancels network requests tagged with getTag and shuts
 * the pool down.
 */
package com.melverio.android.rourou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.view.chat.EMChatHelper;
import com.melverio.android.rourou.ui.view.chat.EaseUI;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbsBaseActivity extends Activity {
    /**
     * Layout id meaning there is no content view
     */
    private static final int INVALID_LAYOUT_ID = 0;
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
     * Loading Dialog
     */
    protected LoadingDialog mLoadingDialog;
    /**
     * Application context
     */
    protected Context mApplicationContext;
    /**
     * Handler
     */
    protected Handler mHandler;
    /**
     * ExecutorService
     */
    protected Executor mExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 means there is no content view, so the activity finishes at once and
        // none of the init hooks run.
        if (getContentViewLayout() == INVALID_LAYOUT_ID) {
            finish();
        } else {
            setContentView(getContentViewLayout());
            // initExtraData runs before initBaseVariables, so mResources, mToast, mHandler and the
            // other shared fields are still null inside it.
            initExtraData();
            initBaseVariables();
            // initVariables runs after the shared fields are set, and initViews runs last, so
            // views can rely on both.
            initVariables();
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatHelper sdkHelper = EMChatHelper.getInstance();
        // Paired with popActivity in onPause, so EMChatHelper sees the activity only while it is
        // in the foreground.
        sdkHelper.pushActivity(this);
        // umeng
        EaseUI.getInstance().getNotifier().reset();
        MobclickAgent.onPageStart(getTag());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatHelper sdkHelper = EMChatHelper.getInstance();
        sdkHelper.popActivity(this);
        //umeng
        MobclickAgent.onPageEnd(getTag());
        MobclickAgent.onPause(this);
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
        // Requests sent with this activity's tag are cancelled here, so their callbacks do not
        // reach a destroyed screen.
        RequestManager.getInstance(mApplicationContext).cancel(getTag());
        if (mExecutor instanceof ExecutorService) {
            ((ExecutorService) mExecutor).shutdown();
        }
        super.onDestroy();
    }

    private void initBaseVariables() {
        mResources = getResources();
        mToast = ToastUtils.genActivityToast(this);
        mHandler = new Handler();
        mLoadingDialog = new LoadingDialog(this, mResources.getString(R.string.loading));
        mApplicationContext = RootApp.getContext();
        // Each activity instance owns a pool of ten threads. shutdown in onDestroy lets queued
        // tasks finish but accepts no new ones.
        mExecutor = Executors.newFixedThreadPool(10);
    }

    protected abstract void initExtraData();

    protected abstract int getContentViewLayout();

    protected abstract void initViews();

    protected abstract void initVariables();

    protected abstract String getTag();

}
