// Fork of a served library's class: PullToRefresh 2.1.1 has no PullToRefreshScrollView2, which
// UserFragment uses: its PullToRefreshScrollView around a ScrollView2.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.ScrollView2;

public class PullToRefreshScrollView2 extends PullToRefreshBase<ScrollView2> {

    public PullToRefreshScrollView2(Context context) {
        super(context);
    }

    public PullToRefreshScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView2 createRefreshableView(Context context, AttributeSet attrs) {
        // PullToRefreshScrollView builds a scroll view that passes overscroll to the pull on API 9
        // and later, but this always builds a plain ScrollView2.
        ScrollView2 scrollView = new ScrollView2(context, attrs);
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = mRefreshableView.getChildAt(0);
        return child != null && mRefreshableView.getScrollY() >= child.getHeight() - getHeight();
    }
}
