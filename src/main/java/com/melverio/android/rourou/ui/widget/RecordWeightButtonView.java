/*
 * A RelativeLayout showing an image whose background follows one of three states, plus a weight
 * label that is visible only in the finished state. setCurrentState stores the state and refreshes
 * both views. setWeight writes the label only while the stored state is finished.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class RecordWeightButtonView extends RelativeLayout {

	public static final int STATE_GET_TASK = 100;// 领取任务
	public static final int STATE_FINISH = 101;// 今日已完成
	public static final int STATE_RECORD_WEIGHT = 102;// 记录体重

	public int mCurrentState;

	private TextView mTvCurrentWeight;
	private ImageView mIvImage;

	public RecordWeightButtonView(Context context) {
		this(context, null);
	}

	public RecordWeightButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View root = View.inflate(context, R.layout.widget_record_weight, this);

		mIvImage = (ImageView) root.findViewById(R.id.iv_img);
		mTvCurrentWeight = (TextView) root.findViewById(R.id.tv_record_weight);

		refreshUI(STATE_GET_TASK);
	}

	public void setCurrentState(int currentState) {
		mCurrentState = currentState;
		refreshUI(currentState);
	}

	private void refreshUI(int currentState) {
		// Hidden first so that only the finished case below shows it again; every other state,
		// including unknown values, leaves the label gone.
		mTvCurrentWeight.setVisibility(View.GONE);

		switch (currentState) {
		case STATE_GET_TASK:
			mIvImage.setBackgroundResource(R.drawable.single_task_get);
			break;

		case STATE_FINISH:
			mTvCurrentWeight.setVisibility(View.VISIBLE);
			mIvImage.setBackgroundResource(R.drawable.bg_btn_repeat_record_weight);
			break;

		case STATE_RECORD_WEIGHT:
			mIvImage.setBackgroundResource(R.drawable.bg_btn_record_weight);
			break;
		}
	}

	public void setWeight(String weight) {
		// mCurrentState changes only through setCurrentState, so call
		// setCurrentState(STATE_FINISH) before setWeight or the text is dropped.
		if (mCurrentState == STATE_FINISH) {
			mTvCurrentWeight.setText(weight);
		}
	}

	public int getCurrentState() {
		return mCurrentState;
	}
}
