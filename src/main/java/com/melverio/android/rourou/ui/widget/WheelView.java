package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll past a middle row, with offset rows visible above and below
 * it. After a scroll the wheel settles on the nearest item, which becomes the selected one.
 * Call setOffset before setItems.
 */
public class WheelView extends ScrollView {

    private static final int COLOR_SELECTED = 0xFF333333;

    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    private final LinearLayout mViews;

    private final List<String> mItems = new ArrayList<String>();

    /* Rows shown above and below the selected one */
    private int mOffset = 1;

    private int mItemHeight;

    private int mSelectedIndex;

    private final Runnable mSettleTask = new Runnable() {
        @Override
        public void run() {
            settle();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        mItems.clear();
        // Empty rows above and below let the first and last items reach the middle row.
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mItems.addAll(items);
        for (int i = 0; i < mOffset; i++) {
            mItems.add("");
        }
        mViews.removeAllViews();
        for (String item : mItems) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mViews.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        getLayoutParams().height = mItemHeight * (mOffset * 2 + 1);
        setLayoutParams(getLayoutParams());
        setSeletion(0);
    }

    /**
     * Selects the item at position (0 is the first item) and scrolls it into the middle row.
     */
    public void setSeletion(int position) {
        int count = mItems.size() - mOffset * 2;
        if (count <= 0) {
            return;
        }
        mSelectedIndex = Math.max(0, Math.min(position, count - 1));
        final int y = mSelectedIndex * mItemHeight;
        scrollTo(0, y);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
        refreshColors();
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    public String getSeletedItem() {
        return mItems.get(mSelectedIndex + mOffset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mSettleTask);
            postDelayed(mSettleTask, 200);
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int count = mItems.size() - mOffset * 2;
        if (count > 0) {
            mSelectedIndex = Math.max(0, Math.min(Math.round(t / (float) mItemHeight), count - 1));
            refreshColors();
        }
        // A fling keeps scrolling after the finger is up; settle once it stops.
        removeCallbacks(mSettleTask);
        postDelayed(mSettleTask, 200);
    }

    private void settle() {
        int target = mSelectedIndex * mItemHeight;
        if (getScrollY() != target) {
            smoothScrollTo(0, target);
        }
    }

    private void refreshColors() {
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == mSelectedIndex + mOffset ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
