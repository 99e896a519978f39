/*
 * Draws a tab row for a ViewPager inside a horizontally scrolling view. setViewPager installs a
 * PageListener on the pager and builds one TextView per adapter page in mTabsContainer; the
 * listener records the scroll position and offset that onDraw uses to slide the underline between
 * tabs, recolours the tabs on selection, and forwards every event to the delegate. setViewPager
 * must come before notifyDataSetChanged or setTextColor, which read the pager.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager, one per page title, sharing the width, with an underline under the
 * current tab that follows the scrolling. A tap on a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int mIndicatorHeight;

    private ViewPager mViewPager;

    /**
     * Receives the pager events, because setViewPager replaces the pager's own listener with
     * PageListener.
     */
    private ViewPager.OnPageChangeListener mDelegatePageListener;

    private int mCurrentPosition;

    /**
     * Fraction, from 0 up to but not including 1, of the way from mCurrentPosition's tab to the
     * next, as reported by onPageScrolled.
     */
    private float mCurrentPositionOffset;

    private int mTextColor = 0xFF666666;

    private int mSelectedTextColor = 0xFF000000;

    /** Tab text size in pixels; 0 keeps 15sp. */
    private int mTextSize;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to the strip's width so the weighted tabs share
        // it; willNotDraw is cleared because a ViewGroup skips onDraw otherwise.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(mSelectedTextColor);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * Colour of the other tabs and of the current tab (and its underline).
     */
    public void setTextColor(int textColor, int selectedTextColor) {
        mTextColor = textColor;
        mSelectedTextColor = selectedTextColor;
        mIndicatorPaint.setColor(selectedTextColor);
        updateTabStyles();
        invalidate();
    }

    /**
     * Size of the tabs' text, in pixels.
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        // Only existing tabs change here; tabs built later pick the size up from mTextSize.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
    }

    /**
     * The pager's page changes are passed on to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so earlier listeners and styles are dropped; a pager
        // without an adapter gives no tabs.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            if (mTextSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            } else {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the container's width equally between the tabs.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Resets the underline to the pager's page; the offset keeps its last value until the next
        // scroll event.
        mCurrentPosition = mViewPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Colour follows the pager's current item, not mCurrentPosition, which during a drag
            // is the page left of the offset.
            tab.setTextColor(i == mViewPager.getCurrentItem() ? mSelectedTextColor : mTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTabsContainer.getChildCount() == 0) {
            return;
        }
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Between pages the underline is interpolated towards the next tab: with tabs at 0..360
        // and 360..720 and offset 0.25, left becomes 90 and right 450. On the last tab there is no
        // next one to move towards.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += (nextTab.getLeft() - left) * mCurrentPositionOffset;
            right += (nextTab.getRight() - right) * mCurrentPositionOffset;
        }
        int height = getHeight();
        // Drawn along the bottom edge of the strip, mIndicatorHeight pixels tall, in the selected
        // text colour.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            // Redraws on each scroll step so the underline tracks the finger; the delegate gets
            // the event afterwards.
            mCurrentPositionOffset = positionOffset;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
