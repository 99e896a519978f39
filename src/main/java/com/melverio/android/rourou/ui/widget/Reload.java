/*
 * A LinearLayout that inflates the reload layout into itself and forwards clicks on it to a
 * registered ReloadListener.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melverio.android.rourou.R;

public class Reload extends LinearLayout {

	public View rootView;
	private ReloadListener mListener;

	public Reload(Context context) {
		super(context);
		init(context);
	}

	public Reload(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Reload(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this as the root returns this view itself, so the click listener below
		// covers the whole widget.
		rootView = LayoutInflater.from(context).inflate(R.layout.reload, this);
		// Skipped in the layout editor preview, where no click listener is attached.
		if (!isInEditMode()) {
			rootView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks before setReloadListener, or after it is given null, do nothing.
					if (mListener != null) {
						mListener.onReloadClick();
					}
				}
			});
		}
	}

	public void setReloadListener(ReloadListener listener) {
		this.mListener = listener;
	}

	public interface ReloadListener {
		void onReloadClick();
	}
}
