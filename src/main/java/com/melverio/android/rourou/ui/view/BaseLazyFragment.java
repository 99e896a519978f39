/*
 * Lazy-loading fragment base that turns lifecycle and visibility-hint events into hooks.
 * onFirstVisible fires on the second call to initPrepare. Two events make that call: the activity
 * being created and the first time the fragment becomes visible. Either order works, for example
 * in a pager. Later visibility changes and resumes or pauses while visible go to onVisible and
 * onInvisible. The first hide goes to onFirstInvisible instead.
 */
package com.melverio.android.rourou.ui.view;

import android.os.Bundle;

public abstract class BaseLazyFragment extends AbsBaseContentFragment {

    /**
     * Set by the first initPrepare call; while true, each later call fires onFirstVisible.
     */
    private boolean mIsPrepared;

    private boolean mIsFirstResume = true;

    private boolean mIsFirstVisible = true;

    private boolean mIsFirstInvisible = true;

    public BaseLazyFragment() {
        mIsPrepared = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initPrepare();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the initial showing is handled by onFirstVisible.
        if (mIsFirstResume) {
            mIsFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment that is currently the visible page reports becoming invisible on pause.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                // The first time the fragment becomes visible it goes through initPrepare, so
                // onFirstVisible waits until onActivityCreated has also run.
                initPrepare();
            } else {
                onVisible();
            }
        } else {
            if (mIsFirstInvisible) {
                mIsFirstInvisible = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * Synchronized so the check and set of mIsPrepared happen together. Any call after the first
     * fires onFirstVisible again, including one from a second onActivityCreated.
     */
    public synchronized void initPrepare() {
        if (mIsPrepared) {
            onFirstVisible();
        } else {
            mIsPrepared = true;
        }
    }

    public void onFirstVisible() {

    }

    public void onVisible() {

    }

    public void onFirstInvisible() {

    }

    public void onInvisible() {

    }

}
