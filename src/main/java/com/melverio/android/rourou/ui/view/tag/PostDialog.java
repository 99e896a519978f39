/*
 * Shows a full-width dialog pinned to the bottom of the window with text, picture and camera post
 * options plus a close icon. onCreate inflates the layout, binds the four views and routes their
 * clicks to onClick. onClick logs an analytics event for each post option and passes a flag to the
 * one registered listener. Nothing here calls dismiss, even for the close icon, so the listener
 * decides what each flag does.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.umeng.analytics.MobclickAgent;

public class PostDialog extends Dialog implements View.OnClickListener {
	/**
	 * Flags count up from 1001: TEXT 1001, PICTURE 1002, CAMERA 1003, PUZZLE 1004, CLOSE 1005.
	 * Inserting a constant into the chain shifts every later value.
	 */
	public static final int DIALOG_FLAG_TEXT = 1001;
	public static final int DIALOG_FLAG_PICTURE = DIALOG_FLAG_TEXT + 1;
	public static final int DIALOG_FLAG_CAMERA = DIALOG_FLAG_PICTURE + 1;
	public static final int DIALOG_FLAG_PUZZLE = DIALOG_FLAG_CAMERA + 1;
	public static final int DIALOG_FLAG_CLOSE = DIALOG_FLAG_PUZZLE + 1;

	private TextView textItem;
	private TextView pictureItem;
	private TextView cameraItem;
	private ImageView closeView;

	/**
	 * Only one listener is kept, and setting another replaces it. While it is null, clicks only
	 * log analytics.
	 */
	private PostDialog.OnPostDialogItemClickListener listener;

	public PostDialog(Context context) {
		// Dialog takes this second argument as its theme resource.
		super(context, 2131165314);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The four findViewById casts below assume this layout holds those ids with these view
		// types.
		setContentView(2130903183);

		textItem = (TextView) findViewById(R.id.tv_text);
		pictureItem = (TextView) findViewById(R.id.tv_picture);
		cameraItem = (TextView) findViewById(R.id.tv_camera);
		closeView = (ImageView) findViewById(R.id.iv_close);

		setListeners();

		// 设置弹窗横向充满且底边紧贴bottom
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	private void setListeners() {
		textItem.setOnClickListener(this);
		pictureItem.setOnClickListener(this);
		cameraItem.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_text:
			MobclickAgent.onEvent(getOwnerActivity(), "PosttextVCclick");
			notifyItemClick(DIALOG_FLAG_TEXT);
			break;
		case R.id.tv_picture:
			MobclickAgent.onEvent(getOwnerActivity(), "zhaopianclick");
			notifyItemClick(DIALOG_FLAG_PICTURE);
			break;
		case R.id.tv_camera:
			MobclickAgent.onEvent(getOwnerActivity(), "takePhotoClick");
			notifyItemClick(DIALOG_FLAG_CAMERA);
			break;
		case R.id.iv_close:
			notifyItemClick(DIALOG_FLAG_CLOSE);
			break;
		}
	}

	private void notifyItemClick(int flag) {
		if (listener != null) {
			listener.onPostDialogItemClick(flag);
		}
	}

	public void setOnPostDialogItemClickListener(PostDialog.OnPostDialogItemClickListener listener) {
		this.listener = listener;
	}

    public interface OnPostDialogItemClickListener {

    	void onPostDialogItemClick(int flag);

    }
}
