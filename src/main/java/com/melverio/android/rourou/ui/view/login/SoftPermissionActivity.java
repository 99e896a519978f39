/*
 * Shows an agreement text read from a bundled asset file. onCreate binds the views and the action
 * bar, then showPermission asks getPermission to split the asset into a header (its first line)
 * and a body (all later lines) and puts them into two text views. The back action finishes the
 * activity; the other action bar callbacks do nothing.
 */
package com.melverio.android.rourou.ui.view.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 类说明：软件服务使用协议界面<br>
 */

public class SoftPermissionActivity extends Activity implements ActionBarSecondary.ActionBarSecondaryListener {
	private TextView mTvHead;
	private ActionBarSecondary mAbsTitle;
	private TextView mTvPermission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission);
		// init must run before showPermission, which writes to the text view fields that init
		// assigns.
		init();
		showPermission();
	}


	/**
	 * 显示协议文件中的内容
	 */
	public void showPermission() {

		// When getPermission returns null the two text views keep whatever the layout gave them.
		String[] permission = getPermission("RRSoftwareAuth.txt");
		if (permission != null) {
			mTvHead.setText(permission[0]);
			mTvPermission.setText(permission[1]);
		}
	}

	/**
	 * 初始化各控件
	 */
	public void init() {
		mTvHead = (TextView) findViewById(R.id.tv_head);
		mAbsTitle = (ActionBarSecondary) findViewById(R.id.action_bar);
		// Registering this activity routes the action bar's back click to onBackClick and so to
		// clickBack.
		mAbsTitle.setActionBarListener(this);
		mTvPermission = (TextView) findViewById(R.id.tv_permission);
	}

	/***
	 * 获取协议文件中的内容
	 *
	 * @param file 协议文件名称
	 * @return 第一行为标题，其余为正文；读取失败时返回 null
	 */

	public String[] getPermission(String file) {
		// Both parts start empty, so an empty asset yields an empty header and body. For content
		// "A\nB\nC" the header is "A" and the body is "B\nC\n", with each body line ending in a
		// newline.
		String resultHead = "";
		String resultBody = "";
		String[] result = new String[2];
		InputStream is = null;
		try {

			is = getResources().getAssets().open(file);
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String line;
			boolean isHead = true;
			while ((line = br.readLine()) != null) {
				if (isHead) {
					resultHead = line;
					isHead = false;
				} else {
					resultBody += (line + "\n");
				}
			}
			result[0] = resultHead;
			result[1] = resultBody;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The asset stream is closed on every path, including after the early return in the
			// catch block.
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return result;
	}

	/**
	 * 执行退出操作
	 */
	public void clickBack() {
		finish();
	}

	@Override
	public void onLeftImgClick(View view) {

	}

	@Override
	public void onRightImgClick(View view) {

	}

	@Override
	public void onRightTextClick(View view) {

	}

	@Override
	public void onBackClick(View view) {
		clickBack();

	}
}
