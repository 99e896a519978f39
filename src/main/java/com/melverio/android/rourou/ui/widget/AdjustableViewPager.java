/*
 * A ViewPager whose swiping can be switched off with setCanScroll(false). While it is locked, the
 * down event is recorded and passed on. Moves that stay within the system touch slop of the down
 * point, and every other action, still go through, so taps on children keep working. Moves beyond
 * the slop are dropped and reported as unhandled.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class AdjustableViewPager extends ViewPager {

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mUpX;
    private float mUpY;

    /**
     * Starts true, so the pager behaves as a plain ViewPager until locked.
     */
    private boolean mIsCanScroll = true;

    public AdjustableViewPager(Context context) {
        super(context);
        init(context);
    }

    public AdjustableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Example with a slop of 16 px and a down at x=100: a move to x=110 (distance 10) is
     * dispatched, and a move to x=120 (distance 20 > 16) is dropped. A move exactly 16 px away
     * still goes through because the test is strict.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDispatch = false;

        if (mIsCanScroll) {
            isDispatch = super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    isDispatch = super.dispatchTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = ev.getX();
                    float y = ev.getY();
                    // Swallow moves beyond the touch slop so the pager cannot be swiped
                    if ((Math.abs(mDownX - x) > mTouchSlop) || Math.abs(mDownY - y) > mTouchSlop) {
                        isDispatch = false;
                    } else {
                        isDispatch = super.dispatchTouchEvent(ev);
                    }
                    break;
                default:
                    isDispatch = super.dispatchTouchEvent(ev);
                    break;
            }
        }

        return isDispatch;
    }

    public void setCanScroll(boolean canScroll) {
        mIsCanScroll = canScroll;
    }

}
