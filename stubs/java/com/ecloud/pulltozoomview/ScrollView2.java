// Fork of a served library's class: pullzoomview 1.0.0 has no ScrollView2, which PlanDetailActivity uses:
// a ScrollView that tells a listener its scroll position.
package com.ecloud.pulltozoomview;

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
