/*
 * Wraps an AnimatedExpandableListView in the pull-to-refresh library's adapter-view base, so one
 * list both pulls vertically to refresh and fades in expanded groups. The base class builds the
 * inner list through createRefreshableView and reads the pull direction from
 * getPullToRefreshScrollDirection.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Pull to refresh around an AnimatedExpandableListView, as the library's
 * PullToRefreshExpandableListView is around a plain one.
 */
public class AnimatedPullToRefreshExpandaleListView extends PullToRefreshAdapterViewBase<AnimatedExpandableListView> {

    public AnimatedPullToRefreshExpandaleListView(Context context) {
        super(context);
    }

    public AnimatedPullToRefreshExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected AnimatedExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        AnimatedExpandableListView listView = new AnimatedExpandableListView(context, attrs);
        // The standard list id lets code that looks up android.R.id.list find the inner view, and
        // gives it a fixed id for saving and restoring its state.
        listView.setId(android.R.id.list);
        return listView;
    }
}
