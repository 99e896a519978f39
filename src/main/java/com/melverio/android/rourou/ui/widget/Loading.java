/*
 * Inflates a loading layout, starts its frame animation and shows an optional message taken from a
 * styled attribute. Every constructor ends in init. The one-argument constructor reads no
 * attributes, so its message is null and the text starts hidden.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * @ClassName: com.melverio.android.rourou.ui.widget.Loading.java
 * @Description: loading
 */
public class Loading extends RelativeLayout
{
	public TextView tvMessage;
	public ImageView ivLoading;
	public View rootView;
	
	private String mMessage;

	public Loading(Context context)
	{
		super(context);
		init(context);
	}

	public Loading(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public Loading(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Loading);
		mMessage = a.getString(0);
		a.recycle();

		init(context);
	}

	private void init(Context context)
	{
		rootView = LayoutInflater.from(context).inflate(R.layout.loading, this);
		// In the layout editor preview the lookup and the animation are skipped, so tvMessage and
		// ivLoading stay null there.
		if (!isInEditMode())
		{
			ivLoading = (ImageView) findViewById(R.id.iv_loading);
			tvMessage = (TextView) findViewById(R.id.tv_information);
		
			if (!TextUtils.isEmpty(mMessage))
			{
				tvMessage.setVisibility(View.VISIBLE);
				tvMessage.setText(mMessage);
			} else
			{
				tvMessage.setVisibility(View.GONE);
			}

			ivLoading.setBackgroundResource(R.drawable.bg_dlg_loading);
			// The cast requires bg_dlg_loading to be an animation-list drawable, and start runs
			// the frames right away.
			AnimationDrawable loadingDrawable = (AnimationDrawable) ivLoading
					.getBackground();
			loadingDrawable.start();
		}
	}

	public void setMessage(String message)
	{
		mMessage = message;
		tvMessage.setText(mMessage);
	}

}
