/*
 * Shows a two-tab bar for choosing between filter and sticker modes and reports each choice to a
 * registered listener as an int code. A tap disables the tapped tab and enables the other, so the
 * active tab is the disabled one. callBack then forwards IMAGE_FILTER or IMAGE_STICKER.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

public class ImageEffectBottomBar extends RelativeLayout
		implements
			View.OnClickListener
{
	/**
	 * Codes passed to OnBottomItemClickListener: 200 for the filter tab, 201 for the sticker tab.
	 */
	public static final int IMAGE_FILTER = 200;
	public static final int IMAGE_STICKER = 201;

	private TextView mTvFilter;
	private TextView mTvSticker;
	private OnBottomItemClickListener mListener;

	public ImageEffectBottomBar(Context context)
	{
		this(context, null);
	}

	public ImageEffectBottomBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context){
		View rootView = View.inflate(context, 
				R.layout.bottom_bar_image_effect, this);
		mTvFilter = (TextView) rootView.findViewById(R.id.tv_filter);
		mTvSticker = (TextView) rootView.findViewById(R.id.tv_sticker);
		
		mTvFilter.setOnClickListener(this);
		mTvSticker.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.tv_filter:
			// A disabled view does not fire its click listener, so tapping the already active tab
			// again sends no repeat callback.
			mTvFilter.setEnabled(false);
			mTvSticker.setEnabled(true);
			callBack(IMAGE_FILTER);
			break;
		case R.id.tv_sticker:
			mTvFilter.setEnabled(true);
			mTvSticker.setEnabled(false);
			callBack(IMAGE_STICKER);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing while no listener is set.
	 */
	public void callBack(int code)
	{
		if (mListener != null)
		{
			mListener.onBottomItemClick(code);
		}
	}

	public void setOnBottomItemClickListener(OnBottomItemClickListener listener)
	{
		mListener = listener;
	}
	
	public  interface OnBottomItemClickListener
	{
		void onBottomItemClick(int code);
	}
}
