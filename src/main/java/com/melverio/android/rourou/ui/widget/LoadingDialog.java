/*
 * Shows a non-cancelable dialog with a running frame animation and an optional message. The
 * message is kept in mMessage so it can be set before onCreate. initViews applies it and then sets
 * mIsInitialized, after which setMessage also updates the TextView.
 */
package com.melverio.android.rourou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * @ClassName: com.melverio.android.rourou.ui.widget.LoadingDialog.java
 * @Description: loading对话框
 */
public class LoadingDialog extends Dialog
{
	public ImageView ivLoading;
	public TextView tvMessage;
	
	private String mMessage;
	private boolean mIsInitialized;

	public LoadingDialog(Context context, String message)
	{
		// ThemeLoadingDialog styles the window; the views come from dialog_loading once onCreate
		// runs.
		super(context, R.style.ThemeLoadingDialog);
		this.mMessage = message;
		this.mIsInitialized = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		initViews();
	}
	
	private void initViews()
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
		AnimationDrawable loadingDrawable = (AnimationDrawable) ivLoading
				.getBackground();
		loadingDrawable.start();

		// Neither the back key nor an outside touch can dismiss it, so callers must call dismiss.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		mIsInitialized = true;
	}

	public void setMessage(String information)
	{
		// Stored first so that a call made before onCreate is still shown when initViews runs.
		mMessage = information;
		
		// 存在时序问题: 先 new LoadingDialog, 后 setMessage, LoadingDiaog 的界面还没来得及初始化, 就先执行了 setMessage
		if (mIsInitialized)
		{
            tvMessage.setText(mMessage);
		}
	}
}
