/*
 * A RelativeLayout holding one image whose background drawable is picked by a task state:
 * task-get, unpunched, punched or not-yet-time. setCurrentState stores the state and refreshes the
 * image. The widget starts in the default state, which leaves the image as the layout defines it.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class ReportView extends RelativeLayout {

	public static final int STATE_GET_TASK = 100;// 领取任务
	public static final int STATE_FINISH = 101;// 今日已完成
	public static final int STATE_UN_PUNCH = 102;// 今日打卡
	public static final int STATE_PUNCHED = 103;// 今日已打卡
	public static final int STATE_NOT_TODAY = 106;// 未达到打卡时间
	/**
	 * Used as the initial refresh state; its case changes nothing.
	 */
	public static final int STATE_DEFAULT = 105;

	/**
	 * Set only by setCurrentState, not by the initial default refresh, so it reads 0 until that
	 * first call.
	 */
	public int mCurrentState;

	private TextView mTvCurrentDay;
	private ImageView mIvImage;

	public ReportView(Context context) {
		this(context, null);
	}

	public ReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View root = View.inflate(context, R.layout.card_report, this);

		mIvImage = (ImageView) root.findViewById(R.id.iv_img);
		refreshUI(STATE_DEFAULT);
	}

	public void setCurrentState(int currentState) {
		mCurrentState = currentState;
		refreshUI(currentState);
	}

	private void refreshUI(int currentState) {

		// STATE_FINISH and any unlisted value match no case, so the current background stays.
		switch (currentState) {
		case STATE_GET_TASK:
			mIvImage.setBackgroundResource(R.drawable.single_task_get);
			break;

		case STATE_UN_PUNCH:
			mIvImage.setBackgroundResource(R.drawable.sl_punch_card);
			break;

		case STATE_PUNCHED:
			mIvImage.setBackgroundResource(R.drawable.single_task_card_punched);
			break;

		case STATE_NOT_TODAY:
			mIvImage.setBackgroundResource(R.drawable.single_task_card_stop);
			break;
			
		case STATE_DEFAULT:
			break;
		}
	}

	public int getCurrentState() {
		return mCurrentState;
	}
}
