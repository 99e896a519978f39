/*
 * A RadioGroup that, once inflated, gives its first child a left selector background, its last
 * child a right one and any between a middle one, so the buttons read as one segmented bar.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.melverio.android.rourou.R;

public class SegmentedRadioGroup extends RadioGroup {

	private int radioLeftSelector;
	private int radioMiddleSelector;
	private int radioRightSelector;

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Indexes 0, 1 and 2 are read as the left, middle and right selectors, each falling back
		// to the default drawable when the attribute is absent.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedRadioGroup);
		radioLeftSelector = typedArray.getResourceId(0, R.drawable.sl_segment_radio_left);
		radioMiddleSelector = typedArray.getResourceId(1, R.drawable.sl_segment_radio_middle);
		radioRightSelector = typedArray.getResourceId(2, R.drawable.sl_segment_radio_right);
		typedArray.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once, after the XML children exist; children added later keep their own
		// backgrounds.
		changeButtonBackground();
	}

	private void changeButtonBackground() {
		int count = super.getChildCount();
		// Four children give left, middle, middle, right; two give left and right with no middle;
		// zero or one child keeps its own background.
		if (count > 1) {
			{
				View child = super.getChildAt(0);
				child.setBackgroundResource(radioLeftSelector);
			}
			for (int i = 1; i < count - 1; ++i) {
				View child = super.getChildAt(i);
				child.setBackgroundResource(radioMiddleSelector);
			}
			{
				View child = super.getChildAt(count - 1);
				child.setBackgroundResource(radioRightSelector);
			}
		}
	}
}
