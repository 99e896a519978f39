/*
 * A Button with five modes, each setting its label and a fill colour; in the in-progress mode it
 * also paints a bar behind the text whose width is the share progress/max of the view's width.
 * setMode sets the label and colour and stores progress. setProgress stores values and requests a
 * redraw. onDraw reads the stored mode, progress and max, and the size recorded by onSizeChanged.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.melverio.android.rourou.R;

public class ProgressButton extends Button {

	public static final int MODE_BUY = 100;//购买
	public static final int MODE_CHOOSE = 101;//选择
	public static final int MODE_USING = 102;//进行
	public static final int MODE_HAD_BUY = 103;//已购买
	public static final int MODE_NONE = 104;//未设置状态

	/**
	 * width and height come from onSizeChanged and stay 0 until the first layout, so no bar is
	 * visible before then.
	 */
	private int width, height, progress, max;
	private Resources mResources;
	private int currentMode = MODE_NONE;
	private Paint mPaint;
	
	public static final int backgroundColor=Color.parseColor("#d9d9d9");
	public static final int BEFORE_BUY_COLOR=Color.parseColor("#ff396d");
	public static final int AFTER_BUY_COLOR=Color.parseColor("#93DA0A");

	public ProgressButton(Context context) {
		this(context, null);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = getResources();
		initPaint();
		init(context);
	}

	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(backgroundColor);
	}

	private void init(Context context) {
		setBottom(0);
		setMode(MODE_NONE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
	}

	public void setProgress(int progress, int max) {
		this.progress = progress;
		this.max = max;
		invalidate();
	}

	/**
	 * Fixes max at 100, so setProgress(100) marks the full width and setProgress(0) marks none.
	 */
	private void setProgress(int progress) {
		setProgress(progress, 100);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (currentMode == ProgressButton.MODE_USING) {
			// Drawn before super.onDraw so the label paints over the bar; for example progress 30,
			// max 100 and width 200 give a bar 60 wide.
			canvas.drawRect(0, 0, progress / (max * 1.0f) * width, height, mPaint);
		} 
		super.onDraw(canvas);
	}

	public void setMode(int mode) {
		currentMode = mode;
		switch (mode) {
		case MODE_BUY://未购买
			setText(mResources.getString(R.string.buy));
			mPaint.setColor(BEFORE_BUY_COLOR);
			setProgress(100);
			break;
		case MODE_CHOOSE://未选择
			setText(mResources.getString(R.string.start));
			mPaint.setColor(AFTER_BUY_COLOR);
			setProgress(100);
			break;
		case MODE_USING://进行中
			// The label is built from the progress and max already stored, so call
			// setProgress(progress, max) before setMode(MODE_USING); later setProgress calls
			// redraw the bar but leave this text unchanged.
			setText(String.format(mResources.getString(R.string.plan_progress), progress, max));
			mPaint.setColor(AFTER_BUY_COLOR);
			setBackgroundColor(backgroundColor);
			setProgress(progress, max);
			break;
		case MODE_HAD_BUY:
			setText(mResources.getString(R.string.had_buy_start));
			mPaint.setColor(AFTER_BUY_COLOR);
			setProgress(100);
			break;
		case MODE_NONE:
			setText("");
			setBackgroundColor(backgroundColor);
			mPaint.setColor(backgroundColor);
			setProgress(0);
			break;
		}
	}

	public int getCurrentMode() {
		return currentMode;
	}
}
