/*
 * GridView that measures itself tall enough to show all its rows instead of scrolling, so the
 * whole grid can sit inside another scrolling view.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NewestContentGridView extends GridView {
    public NewestContentGridView(Context context) {
        super(context);
    }

    public NewestContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewestContentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The value Integer.MAX_VALUE >> 2 fits in the bits a MeasureSpec leaves beside its mode.
        // Used with AT_MOST, it lets the grid take the full height of its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
