/*
 * Support Fragment base whose initVariables fills shared helpers from the attached activity. Those
 * helpers are resources, toast, handler, loading dialog, application context and a ten-thread
 * executor. Subclasses must call initVariables themselves while getActivity is non-null. onDestroy
 * shuts the executor down after the framework's own destroy.
 */
package com.melverio.android.rourou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.util.ToastUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseFragment extends Fragment {

    /**
     * The class's simple name, used as a log or request tag.
     */
    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * The parent activity
     */
    protected Activity mParentActivity;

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
     * Toast message
     */
    protected SuperToast mToast;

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

    /**
     * Initialize class variables
     */
    protected void initVariables() {
        // getActivity is null when the fragment is detached, so call this only after attach.
        mParentActivity = getActivity();
        mResources = getResources();
        mToast = ToastUtils.genActivityToast(getActivity());
        mHandler = new Handler();
        mLoadingDialog = new LoadingDialog(getActivity(), mResources.getString(R.string.loading));
        mApplicationContext = RootApp.getContext();
        // Each call creates a new pool of ten threads. Only the one held last is shut down in
        // onDestroy.
        mExecutor = Executors.newFixedThreadPool(10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks but lets queued ones finish.
        if (mExecutor instanceof ExecutorService) {
            ((ExecutorService) mExecutor).shutdown();
        }
    }

}
