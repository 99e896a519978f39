// Stand-in for the kankan wheel widget (not served by any registry): a vertical wheel showing the
// current item in the middle with two neighbours on each side. Dragging moves one item per item
// height, tapping above or below the middle moves one item; each change is reported to the
// changing listeners with (wheel, old, new). There is no fling or scroll animation.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Unlike kankan's WheelView, which scrolls by pixel offsets through its scroller, can be made
 * cyclic and lets the number of visible items be set, this stub always keeps five item views
 * around the current one. It steps a whole item at a time, does not wrap past either end, and
 * tells only the changing listeners, with no scrolling or clicking listeners.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;
    private static final int[] SHADOWS_COLORS = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean drawShadows = true;
    private LinearLayout.LayoutParams itemLayoutParams;
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /** The current item is kept; callers move it into the new range themselves. */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Unlike kankan's WheelView, which registers a data-set observer on the adapter and
        // redraws when the adapter's data change, this stub reads the adapter only in
        // rebuildItems. A change to the adapter's data therefore shows only after setViewAdapter
        // is called again or the current item moves to a different index.
        this.viewAdapter = viewAdapter;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to item index; an index outside the adapter's range is ignored. The stand-in moves at
     * once whether or not animated is asked for.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /** Layout params given to every item view. */
    public void setItemLayoutParams(LinearLayout.LayoutParams itemLayoutParams) {
        this.itemLayoutParams = itemLayoutParams;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(newItemParams());
        }
    }

    /** Drawable drawn over the middle item. */
    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getDrawable(resource);
        invalidate();
    }

    /** Shows the items around the current one, reusing the item views already there. */
    private void rebuildItems() {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            removeAllViews();
            return;
        }
        for (int slot = 0; slot < VISIBLE_ITEMS; slot++) {
            int index = currentItem - VISIBLE_ITEMS / 2 + slot;
            // Slots past either end show item 0 hidden, so that they keep an item's height.
            boolean blank = index < 0 || index >= count;
            View old = slot < getChildCount() ? getChildAt(slot) : null;
            View item = viewAdapter.getItem(blank ? 0 : index, old, this);
            item.setVisibility(blank ? INVISIBLE : VISIBLE);
            if (item != old) {
                if (old != null) {
                    removeViewAt(slot);
                }
                addView(item, slot, newItemParams());
            }
        }
    }

    private LinearLayout.LayoutParams newItemParams() {
        return itemLayoutParams != null ? new LinearLayout.LayoutParams(itemLayoutParams)
                : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private View centerItem() {
        return getChildCount() > VISIBLE_ITEMS / 2 ? getChildAt(VISIBLE_ITEMS / 2) : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View center = centerItem();
        if (center == null) {
            return;
        }
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, center.getTop(), getWidth(), center.getBottom());
            centerDrawable.draw(canvas);
        }
        if (drawShadows) {
            if (topShadow == null) {
                topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
                bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
            }
            topShadow.setBounds(0, 0, getWidth(), center.getTop());
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, center.getBottom(), getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int itemHeight = itemHeight();
                    // Dragging up brings the following items in.
                    while (lastY - y >= itemHeight) {
                        setCurrentItem(currentItem + 1);
                        lastY -= itemHeight;
                    }
                    while (y - lastY >= itemHeight) {
                        setCurrentItem(currentItem - 1);
                        lastY += itemHeight;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    View center = centerItem();
                    if (center != null && y < center.getTop()) {
                        setCurrentItem(currentItem - 1);
                    } else if (center != null && y > center.getBottom()) {
                        setCurrentItem(currentItem + 1);
                    }
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int itemHeight() {
        View center = centerItem();
        int height = center != null ? center.getHeight() : 0;
        if (height <= 0) {
            height = getHeight() / VISIBLE_ITEMS;
        }
        return Math.max(1, height);
    }
}
