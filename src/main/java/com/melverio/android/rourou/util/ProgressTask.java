/*
 * Counts from 0 up to a target on a background thread and delivers each value to a listener on the
 * UI thread through AsyncTask progress updates. The constructor caps the target at maxProgress,
 * which defaults to 100.
 */
package com.melverio.android.rourou.util;

import android.os.AsyncTask;

/**
 * Title: ProgressTask
 *
 * Description: 动画进度异步任务类
 */
public class ProgressTask extends AsyncTask<Void, Integer, Void> {

	private int progress;
	private int maxProgress;
	private OnProgressStateListener mListener;

	public ProgressTask(int progress, OnProgressStateListener listener) {
		this(progress, 100, listener);
	}
	
	public ProgressTask(int progress, int maxProgress, OnProgressStateListener listener) {
		this.maxProgress = maxProgress;
		if (progress > maxProgress) {
			this.progress = maxProgress;
		} else {
			this.progress = progress;
		}
		this.mListener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// 每次前进两步
			for (int i = 0; i <= progress; i++) {
				// i is incremented here and again by the loop, so only even values are published,
				// one every 16 ms. For a target of 7 that gives 0, 2, 4 and 6. A negative target
				// publishes nothing.
				publishProgress(i);
				i++;
				Thread.sleep(16);
			}
			// An odd target is published on its own after the loop, for example 7 after 6, so the
			// last value equals the target.
			if (progress > 0 && progress % 2 != 0) {
				publishProgress(progress);
			}
		} catch (InterruptedException e) {
			// On interruption the count jumps straight to the target.
			publishProgress(this.progress);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (mListener != null) {
			mListener.onProgressUpdate(values[0]);
		}
	}
	
	public interface OnProgressStateListener {
		public void onProgressUpdate(int progress);
	}
}
