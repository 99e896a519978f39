// Fork of a served library's class: pullzoomview 1.0.0 has no PullToZoomScrollViewEx2, which
// PlanDetailActivity uses: a ScrollView2 whose header (a zoom view under a header view) grows while
// the list is pulled down at its top, and springs back when let go.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PullToZoomScrollViewEx2 extends PullToZoomBase<ScrollView2> {

    private FrameLayout mHeaderContainer;
    private LinearLayout mRootContainer;
    private View mContentView;
    private int mHeaderHeight;

    public PullToZoomScrollViewEx2(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void ensureContainers() {
        if (mRootContainer == null) {
            mRootContainer = new LinearLayout(getContext());
            mRootContainer.setOrientation(LinearLayout.VERTICAL);
            mHeaderContainer = new FrameLayout(getContext());
            mRootContainer.addView(mHeaderContainer);
            mRootView.addView(mRootContainer);
        }
    }

    @Override
    protected ScrollView2 createRootView(Context context, AttributeSet attrs) {
        return new ScrollView2(context, attrs);
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        ensureContainers();
    }

    @Override
    public void setHeaderView(View headerView) {
        ensureContainers();
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView);
    }

    @Override
    public void setZoomView(View zoomView) {
        ensureContainers();
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        mHeaderContainer.addView(zoomView, 0);
    }

    public void setScrollContentView(View contentView) {
        ensureContainers();
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        mRootContainer.addView(contentView);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        ensureContainers();
        mHeaderContainer.setLayoutParams(layoutParams);
        mHeaderHeight = layoutParams.height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderHeight <= 0 && mHeaderContainer != null) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        if (mHeaderContainer == null || mHeaderHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        params.height = mHeaderHeight + Math.abs(newScrollValue);
        mHeaderContainer.setLayoutParams(params);
    }

    @Override
    protected void smoothScrollToTop() {
        if (mHeaderContainer == null || mHeaderHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        // The header goes back to its base height in one step, with no animation. The library's
        // PullToZoomScrollViewEx instead eases the header back over a short animation.
        params.height = mHeaderHeight;
        mHeaderContainer.setLayoutParams(params);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRootView.getScrollY() == 0;
    }
}
