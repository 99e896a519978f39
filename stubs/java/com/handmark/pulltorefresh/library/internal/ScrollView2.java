// Fork of a served library's class: PullToRefresh 2.1.1 has no ScrollView2, which UserFragment and
// PlanDetailActivity use: a ScrollView that tells a listener its scroll position.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollView2 extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int y);
    }

    private OnScrollListener mOnScrollListener;

    public ScrollView2(Context context) {
        super(context);
    }

    public ScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
    }
}
