/*
 * A RelativeLayout that inflates a layout holding one image and swaps that image's background
 * drawable by state: task-get, finished or record. It starts showing the task-get drawable, and
 * setCurrentState stores the new state and refreshes the image.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melverio.android.rourou.R;

public class RecordDimensionButtonView extends RelativeLayout {

	public static final int STATE_GET_TASK = 100;// 领取任务
	public static final int STATE_FINISH = 101;// 今日已完成
	public static final int STATE_RECORD_DIMENSION = 102;// 记录围度

	/**
	 * Holds the last value given to setCurrentState; the refresh in initViews does not set it, so
	 * it reads 0 until that first call.
	 */
	public int mCurrentState;

	private ImageView mIvImage;

	public RecordDimensionButtonView(Context context) {
		this(context, null);
	}

	public RecordDimensionButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View root = View.inflate(context, R.layout.widget_dimension_record, this);

		mIvImage = (ImageView) root.findViewById(R.id.iv_img);

		refreshUI(STATE_GET_TASK);
	}

	public void setCurrentState(int currentState) {
		mCurrentState = currentState;
		refreshUI(currentState);
	}

	private void refreshUI(int currentState) {

		// A state outside the three constants matches no case and leaves the current background as
		// it is.
		switch (currentState) {
		case STATE_GET_TASK:
			mIvImage.setBackgroundResource(R.drawable.single_task_get);
			break;

		case STATE_FINISH:
			mIvImage.setBackgroundResource(R.drawable.bg_btn_repeat_record_dimension);
			break;

		case STATE_RECORD_DIMENSION:
			mIvImage.setBackgroundResource(R.drawable.bg_btn_record_weight);
			break;
		}
	}

	public void setWeight(String weight) {
		if (mCurrentState == STATE_FINISH) {
		
		}
	}

	public int getCurrentState() {
		return mCurrentState;
	}
}
