/*
 * Puts a MotionView header of height zero above a list view that fills the rest, and turns a
 * downward drag into a taller header. onInterceptTouchEvent watches each gesture and sets mPulling
 * once the finger moves down past the touch slop while isReadyForPullStart holds. The rest of that
 * gesture then goes to onTouchEvent, where the header follows the finger. A release far enough
 * down calls setRefreshing, and onRefreshComplete clears mRefreshing and mPulling and collapses
 * the header.
 */
package com.melverio.android.rourou.motionpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.melverio.android.rourou.R;

/**
 * Pull-to-refresh container: a MotionView header above the refreshable view. Pulling down while
 * the view is at its start opens the header; releasing it past the refresh height (or calling
 * setRefreshing) starts the header animation and calls the OnRefreshListener until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * True for PULL_FROM_START and BOTH; any other mode makes onInterceptTouchEvent ignore the
         * gesture.
         */
        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    protected T mRefreshableView;
    private MotionView mHeader;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    /**
     * Set once the current gesture is a pull of the header; from then on onTouchEvent handles the
     * events instead of the list.
     */
    private boolean mPulling;
    private float mDownY;
    private final int mTouchSlop;
    /**
     * Header height while refreshing, and also the release threshold: the header grows by half the
     * finger's travel, so with 60 px here the finger must move 120 px.
     */
    private final int mRefreshHeight;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_item_height);
        mHeader = new MotionView(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Called from this constructor, so an implementation runs before its subclass's own field
        // initializers and must not depend on them.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view shows its first item at the top, so a pull opens the header.
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * PULL_FROM_END is served by the OnLastItemVisibleListener: the header only opens at the start.
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows the refreshing header and starts the refresh (the listener is called).
     */
    public void setRefreshing(boolean doScroll) {
        // A second call during a refresh does nothing, so the listener is called once per refresh.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        mHeader.startAnim();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mPulling = false;
        mHeader.endAnim();
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
        // getWidth is zero before the first layout; the centre Y keeps the drawing in the middle
        // of the visible header.
        mHeader.setCenterX(getWidth() / 2f);
        mHeader.setCenterY(height / 2f);
        mHeader.invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, or in a mode without pull from start, no gesture is intercepted and
        // the list scrolls as usual.
        if (mRefreshing || !mMode.permitsPullFromStart()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel counts, and only while the list is at its start.
                if (event.getY() - mDownY > mTouchSlop && isReadyForPullStart()) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header follows half the pull distance.
                setHeaderHeight((int) Math.max(0, (event.getY() - mDownY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Uses the same half distance as the header: with mRefreshHeight 60, a release 130
                // px below the down point gives 65 and refreshes. A cancel never refreshes.
                boolean farEnough = (event.getY() - mDownY) / 2 >= mRefreshHeight;
                mPulling = false;
                if (farEnough && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                // Other actions are consumed too while pulling.
                return true;
        }
    }
}
