package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown folded to a few lines, with a toggle below it that unfolds and folds it again. Whether the text at
 * a position is unfolded is kept in the caller's array, so a list row drawn again keeps its state.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int FOLDED_LINES = 4;

    private final TextView textView;
    private final TextView toggleView;
    private SparseBooleanArray unfoldedStates;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        toggleView = new TextView(context);
        toggleView.setOnClickListener(this);
        addView(textView);
        addView(toggleView);
    }

    /**
     * Shows text at this position, folded unless the array says it was unfolded.
     */
    public void setConvertText(SparseBooleanArray unfoldedStates, int position, String text) {
        this.unfoldedStates = unfoldedStates;
        this.position = position;
        textView.setText(text);
        // the toggle is offered only when the text runs past the folded lines
        toggleView.setVisibility(text != null && text.split("\n", -1).length + (text.length() / 40) > FOLDED_LINES
                ? VISIBLE : GONE);
        apply(unfoldedStates.get(position, false));
    }

    @Override
    public void onClick(View v) {
        boolean unfolded = !unfoldedStates.get(position, false);
        unfoldedStates.put(position, unfolded);
        apply(unfolded);
    }

    private void apply(boolean unfolded) {
        textView.setMaxLines(unfolded ? Integer.MAX_VALUE : FOLDED_LINES);
        toggleView.setText(unfolded ? "▲" : "▼");
    }
}
