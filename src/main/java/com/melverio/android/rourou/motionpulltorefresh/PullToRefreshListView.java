/*
 * Wraps a ListView built in createRefreshableView, whose scroll listener tracks whether the end of
 * the list is on screen. When scrolling stops there, it calls the OnLastItemVisibleListener, and
 * it passes each scroll event on to the caller's own OnScrollListener. dispatchTouchEvent sees
 * every touch before the base class intercepts it. A down schedules mLongPressCheck after the
 * long-press timeout, and an up, a cancel or movement past the touch slop removes it.
 */
package com.melverio.android.rourou.motionpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. Besides the list calls it passes on, it tells whether the current
 * touch has become a long press (isLongPressed, kept until the next touch starts) and where the
 * last touch was released (mUpX, mUpY, in this view's coordinates), which the text-tag layouts
 * read.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * Written on each ACTION_UP and read directly by other classes.
     */
    public float mUpX;
    public float mUpY;

    private boolean mLongPressed;
    private float mDownX;
    private float mDownY;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private boolean mLastItemVisible;

    /**
     * Posted on each down; if it runs before being removed, the touch has become a long press.
     */
    private final Runnable mLongPressCheck = new Runnable() {
        @Override
        public void run() {
            mLongPressed = true;
        }
    };

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling settles into idle, not on every scroll callback.
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the item before the last is on screen: with 20 items, first 10 and 9
                // visible gives 19 >= 19. An empty list never counts.
                mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // No children means an empty or not yet laid-out list, which counts as ready; otherwise
        // the first item must be shown with its top not scrolled above the padding.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLongPressed = false;
                mDownX = event.getX();
                mDownY = event.getY();
                // These fields are separate from the base class's private down position and serve
                // only the long-press check.
                postDelayed(mLongPressCheck, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
                mUpX = event.getX();
                mUpY = event.getY();
                removeCallbacks(mLongPressCheck);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving beyond the slop on either axis cancels the pending long press, so a drag
                // never counts as one.
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) > touchSlop || Math.abs(event.getY() - mDownY) > touchSlop) {
                    removeCallbacks(mLongPressCheck);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressCheck);
                break;
            default:
                break;
        }
        // The event is always passed on; the long-press tracking consumes nothing.
        return super.dispatchTouchEvent(event);
    }

    public boolean isLongPressed() {
        return mLongPressed;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        getRefreshableView().setOnItemLongClickListener(listener);
    }

    /**
     * Kept here rather than set on the list, because the list's own listener is the wrapper above,
     * which forwards to it.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }
}
