package com.melverio.android.rourou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base Fragment with the init order of AbsBaseFragmentActivity: the layout from
 * getContentViewLayout is inflated into mRootView, then initExtraData, initVariables and initViews
 * run. Its page name and request tag come from getPageTag.
 */
public abstract class AbsBaseFragment extends Fragment {

    /**
     * The inflated layout of getContentViewLayout
     */
    protected View mRootView;

    /**
     * The parent activity
     */
    protected Activity mParentActivity;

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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once; a fragment coming back from the back stack keeps its views and
        // its state.
        if (mRootView == null) {
            mRootView = inflater.inflate(getContentViewLayout(), container, false);
            initBaseVariables();
            initExtraData();
            initVariables();
            initViews();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageTag());
    }

    @Override
    public void onDestroy() {
        // Pending requests tagged with getPageTag are cancelled with the fragment.
        RequestManager.getInstance(RootApp.getContext()).cancel(getPageTag());
        super.onDestroy();
    }

    private void initBaseVariables() {
        mParentActivity = getActivity();
        mResources = getResources();
        mToast = ToastUtils.genActivityToast(mParentActivity);
        mHandler = new Handler();
        mLoadingDialog = new LoadingDialog(mParentActivity, mResources.getString(R.string.loading));
        mApplicationContext = RootApp.getContext();
        // Idle workers end after 30 s, so a closed fragment keeps no threads, and a kept instance
        // that is added again (PostPuzzleActivity's pages) can still run its tasks.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 10, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    protected abstract void initExtraData();

    protected abstract void initViews();

    protected abstract String getPageTag();

    protected abstract void initVariables();

    protected abstract int getContentViewLayout();

}
