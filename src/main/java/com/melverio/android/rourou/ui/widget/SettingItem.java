/*
 * A settings row inflated from a layout with a title, an optional SlideSwitch and a divider,
 * configured from two XML attributes. It registers itself as the switch's SlideListener, so
 * mIsChecked follows the open and close callbacks. setChecked only passes the state on to the
 * switch.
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

public class SettingItem extends RelativeLayout implements SlideSwitch.SlideListener {

	private boolean mShowSwitch, mIsChecked;
	private String mTitle;
	public View rootView;
	public TextView tvTitle;
	public SlideSwitch swOption;
	public View divider;

	public SettingItem(Context context) {
		super(context);
		init(context);
	}

	public SettingItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
		// Index 0 is the title and index 1 is whether to show the switch, hidden by default; the
		// one-argument constructor skips this and keeps a null title and no switch.
		mTitle = array.getString(0);
		mShowSwitch = array.getBoolean(1, false);
		array.recycle();

		init(context);
	}

	private void init(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.setting_item, this);
		// In the layout editor preview the child views are not looked up, so these fields stay
		// null there.
		if (!isInEditMode()) {
			tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
			swOption = (SlideSwitch) rootView.findViewById(R.id.sw_option);
			divider = rootView.findViewById(R.id.divider);

			if (mShowSwitch) {
				swOption.setVisibility(View.VISIBLE);
			}
			tvTitle.setText(mTitle);
			swOption.setSlideListener(this);
		}
	}

	/**
	 * Reports the value last set by the switch's open or close callback, false until one arrives.
	 */
	public boolean isChecked() {
		return mIsChecked;
	}

	public void setChecked(boolean isChecked) {
		swOption.setState(isChecked);
	}

	public void showDivider(boolean isShow) {
		if (isShow) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
	}

	@Override
	public void open() {
		mIsChecked = true;
	}

	@Override
	public void close() {
		mIsChecked = false;
	}
}
