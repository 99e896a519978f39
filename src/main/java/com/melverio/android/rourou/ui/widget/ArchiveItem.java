/*
 * A key and value row inflated from a layout. The key label comes from an XML attribute when the
 * view is built, and the value is set later through setValue.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class ArchiveItem extends RelativeLayout {

    public View rootView;
    public TextView tvKey;
    public TextView tvValue;

    private String mKey;


    /**
     * Reads no attributes, so mKey is null and the key label is empty unless a caller sets the
     * public tvKey.
     */
    public ArchiveItem(Context context) {
        super(context);
        init(context);
    }

    public ArchiveItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArchiveItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArchiveItem);
        // Read before init, because init copies mKey into the key label.
        mKey = typedArray.getString(0);

        typedArray.recycle();

        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.archive_item, this);
        if (!isInEditMode()) {
            tvKey = (TextView) rootView.findViewById(R.id.tv_key);
            tvValue = (TextView) rootView.findViewById(R.id.tv_value);
            tvKey.setText(mKey);
        }
    }

    /**
     * Needs init to have found tvValue, which does not happen in the layout editor.
     */
    public void setValue(String value) {
        tvValue.setText(value);
    }

}
