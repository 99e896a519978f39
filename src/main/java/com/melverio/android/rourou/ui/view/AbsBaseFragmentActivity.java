/*
 * Template base for FragmentActivity screens. It sets a translucent window format and the subclass
 * layout, then runs the subclass init hooks with the shared helpers filled in between. Those
 * helpers are resources, toast, handler, loading dialog, application context and a ten-thread
 * executor. Resume and pause register the activity with EMChatHelper, reset the chat notifier and
 * track the page under getPageTag. Destroy cancels requests carrying that tag and shuts the
 * executor down.
 */
package com.melverio.android.rourou.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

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

public abstract class AbsBaseFragmentActivity extends FragmentActivity {

    /**
     * Toast message
     */
    protected SuperToast mToast;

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
     * Interior Transmission requires
     */
    protected String mFrom;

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
        // The translucent format is set before the content view is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // There is no check for a zero layout id here, unlike AbsBaseActivity, so
        // getContentViewLayout must return a real layout.
        setContentView(getContentViewLayout());
        // initExtraData runs before the shared fields exist, so it must not use mResources,
        // mToast, mHandler or mExecutor.
        initExtraData();
        initBaseVariables();
        initVariables();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatHelper sdkHelper = EMChatHelper.getInstance();
        // Pushed here and popped in onPause, so the chat helper tracks only the foreground
        // activity.
        sdkHelper.pushActivity(this);
        // umeng
        EaseUI.getInstance().getNotifier().reset();
        MobclickAgent.onPageStart(getPageTag());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatHelper sdkHelper = EMChatHelper.getInstance();
        sdkHelper.popActivity(this);
        //umeng
        MobclickAgent.onPageEnd(getPageTag());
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
        // getPageTag is the same tag used for analytics, and network requests made with it are
        // dropped here.
        RequestManager.getInstance(mApplicationContext).cancel(getPageTag());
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
        // This fixed pool of ten threads is per activity and is only shut down in onDestroy.
        mExecutor = Executors.newFixedThreadPool(10);
    }

    protected abstract void initExtraData();

    protected abstract void initViews();

    protected abstract String getPageTag();

    protected abstract void initVariables();

    protected abstract int getContentViewLayout();

}
