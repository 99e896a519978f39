package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with a short fade of their children. Its
 * adapter gives the children through getRealChildView/getRealChildrenCount; the list fades in the
 * children of the group it has just expanded.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION = 300L;

    private AnimatedExpandableListAdapter mAdapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(AnimatedExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
    }

    /**
     * Expands the group; its children fade in as they are drawn.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        if (mAdapter != null) {
            mAdapter.mAnimatedGroup = groupPosition;
        }
        return expandGroup(groupPosition);
    }

    /**
     * Collapses the group at once; nothing is left to animate once its children are gone.
     */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        if (mAdapter != null && mAdapter.mAnimatedGroup == groupPosition) {
            mAdapter.mAnimatedGroup = -1;
        }
        return collapseGroup(groupPosition);
    }

    /**
     * Adapter of an AnimatedExpandableListView: getChildView and getChildrenCount are answered
     * from getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private int mAnimatedGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == mAnimatedGroup) {
                Animation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(ANIMATION_DURATION);
                view.startAnimation(fade);
                if (isLastChild) {
                    mAnimatedGroup = -1;
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
