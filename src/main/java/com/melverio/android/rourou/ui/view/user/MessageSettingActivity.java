/*
 * Lets the user choose how messages are received (all, poster or off) and turn voice and shake on
 * or off, then saves the choice when the screen is left. loadSettings applies a JSON copy stored
 * in preferences under "message_setting" when there is one, otherwise asks MessageBiz and waits
 * for a QueryMessageSettingForeEvent. settingData keeps the last loaded settings; on back,
 * collectAndSave builds a Data from the check states and sends a modify request only when it
 * differs from settingData. The modify answer is passed to a ModifySettingResultTask after a short
 * delay on mHandler.
 */
package com.melverio.android.rourou.ui.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.biz.MessageBiz.ModifyMessageSettingForeEvent;
import com.melverio.android.rourou.biz.MessageBiz.QueryMessageSettingForeEvent;
import com.melverio.android.rourou.biz.type.request.ModifyMessageSettingRequest;
import com.melverio.android.rourou.biz.type.request.QueryMessageSettingRequest;
import com.melverio.android.rourou.biz.type.response.QueryMessageSettingResponse;
import com.melverio.android.rourou.biz.type.response.QueryMessageSettingResponse.Data;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.ui.widget.Reload.ReloadListener;
import com.melverio.android.rourou.ui.widget.SettingItem;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.ModifySettingResultTask;
import unnamed.RetryModifySettingTask;

/**
 * 消息设置页面
 */
public class MessageSettingActivity extends BaseFragmentActivity implements View.OnClickListener,
		ActionBarSecondaryListener, ReloadListener {

	/* Local Constants */
	public static final String TAG = "MessageSettingActivity";

	/* Local Fields */
	private MessageBiz messageBiz;

	/**
	 * Settings as last loaded from preferences or the server, compared with the screen's state
	 * when leaving to decide whether a save is needed; null until a load succeeds.
	 */
	private QueryMessageSettingResponse.Data settingData;

	/* UI Fields */
	private ActionBarSecondary actionBar;

	private LinearLayout contentLayout;

	/**
	 * With the two items below it, these act as one choice: onClick checks the clicked item and
	 * unchecks the other two.
	 */
	private SettingItem receiveAllItem;

	private SettingItem receivePosterItem;

	private SettingItem receiveOffItem;

	/**
	 * Voice and shake are independent toggles, flipped on each click.
	 */
	private SettingItem voiceItem;

	private SettingItem shakeItem;

	private Reload reloadView;

	private Loading loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_setting);
		initVariables();
		initViews();
		// Registered from onCreate to onDestroy, so a save result that arrives while the screen is
		// stopped is still delivered.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Success stores the data as the baseline for collectAndSave and checks the items; failure
	 * shows a message and switches to Reload.
	 */
	public void onEventMainThread(QueryMessageSettingForeEvent event) {
		if (event.isSuccess()) {
			settingData = event.getData();
			applySettings(settingData);
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			reloadView.setVisibility(View.GONE);
		} else {
			NetErrorInfo netError = event.getNetError();
			BizErrorInfo bizError = event.getBizError();
			if (netError != null) {
				mToast.setText(netError.getMessage());
				mToast.show();
			} else if (bizError != null) {
				int code = bizError.getCode();
				// Code 6 goes to the login screen and reports that the user is not logged in.
				if (code == 6) {
					GoUtils.toLogin(this);
					mToast.setText(mResources.getString(R.string.text_not_login));
					mToast.show();
				} else {
					mToast.setText(bizError.getMessage());
					mToast.show();
				}
			}
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			reloadView.setVisibility(View.VISIBLE);
		}
	}

	public void onEventMainThread(ModifyMessageSettingForeEvent event) {
		// The result is handled 200 ms later on mHandler by a ModifySettingResultTask given this
		// activity and the event.
		mHandler.postDelayed(new ModifySettingResultTask(this, event), 200);
	}

	@Override
	public void onReloadClick() {
		loadSettings();
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly: collectAndSave either closes the screen or starts a save.
		collectAndSave();
	}

	@Override
	public void onBackClick(View view) {
		// The action bar's back button takes the same path as the hardware back key.
		collectAndSave();
	}
	
	@Override
	public void onLeftImgClick(View view) {}
	
	@Override
	public void onRightImgClick(View view) {}
	
	@Override
	public void onRightTextClick(View view) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_receive_all:
			receiveAllItem.setChecked(true);
			receivePosterItem.setChecked(false);
			receiveOffItem.setChecked(false);
			break;
		case R.id.item_receive_poster:
			receiveAllItem.setChecked(false);
			receivePosterItem.setChecked(true);
			receiveOffItem.setChecked(false);
			break;
		case R.id.item_receive_off:
			receiveAllItem.setChecked(false);
			receivePosterItem.setChecked(false);
			receiveOffItem.setChecked(true);
			break;
		case R.id.item_voice:
			voiceItem.setChecked(!voiceItem.isChecked());
			break;
		case R.id.item_shake:
			shakeItem.setChecked(!shakeItem.isChecked());
			break;
		}
	}

	@Override
	protected void initVariables() {
		super.initVariables();
		messageBiz = MessageBiz.getInstance(RootApp.getContext());
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.lay_content);
		actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
		receiveAllItem = (SettingItem) findViewById(R.id.item_receive_all);
		receivePosterItem = (SettingItem) findViewById(R.id.item_receive_poster);
		receiveOffItem = (SettingItem) findViewById(R.id.item_receive_off);
		voiceItem = (SettingItem) findViewById(R.id.item_voice);
		shakeItem = (SettingItem) findViewById(R.id.item_shake);
		loadingView = (Loading) findViewById(R.id.loading);
		reloadView = (Reload) findViewById(R.id.reload);
		actionBar.setActionBarListener(this);
		receiveAllItem.setOnClickListener(this);
		receivePosterItem.setOnClickListener(this);
		receiveOffItem.setOnClickListener(this);
		voiceItem.setOnClickListener(this);
		shakeItem.setOnClickListener(this);
		loadSettings();
	}

	private void loadSettings() {
		String settingJson =
				PreferenceUtils.getString(RootApp.getContext(), "message_setting", false);
		// A stored value equal to "string_default" is taken as no local copy and leads to a server
		// query; any other value is parsed and applied at once without touching the loading views.
		if ("string_default".equals(settingJson)) {
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			reloadView.setVisibility(View.GONE);
			QueryMessageSettingRequest request = new QueryMessageSettingRequest();
			request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
			try {
				messageBiz.queryMessageSetting(request);
			} catch (ParamException e) {
				LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
				contentLayout.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				reloadView.setVisibility(View.VISIBLE);
			}
		} else {
			// The stored JSON is parsed into the same Data type the server returns.
			settingData = new Gson().fromJson(settingJson, QueryMessageSettingResponse.Data.class);
			applySettings(settingData);
		}

	}

	/**
	 * Shows the saving dialog, then sends the modify request; if MessageBiz throws a
	 * ParamException, a RetryModifySettingTask is posted 200 ms later.
	 */
	private void saveSettings(Data data) {
		ModifyMessageSettingRequest request = new ModifyMessageSettingRequest();
		request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
		request.setData(data);
		try {
			mLoadingDialog.setMessage(mResources.getString(R.string.text_saving));
			mLoadingDialog.show();
			messageBiz.modifyMessageSetting(request);
		} catch (ParamException e) {
			LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
			mHandler.postDelayed(new RetryModifySettingTask(this), 200);
		}
	}

	/**
	 * Maps the option strings to check states: receive "all", "poster" or "off" checks the
	 * matching item and clears the others; voice and shake accept "on" or "off". Any other value,
	 * including null, leaves those items as they were.
	 */
	private void applySettings(Data settingData) {
		String receiveOption = settingData.getReceiveOption();
		String voiceOption = settingData.getVoiceOption();
		String shakeOption = settingData.getShakeOption();
		if ("all".equals(receiveOption)) {
			receiveAllItem.setChecked(true);
			receivePosterItem.setChecked(false);
			receiveOffItem.setChecked(false);
		} else if ("poster".equals(receiveOption)) {
			receiveAllItem.setChecked(false);
			receivePosterItem.setChecked(true);
			receiveOffItem.setChecked(false);
		} else if ("off".equals(receiveOption)) {
			receiveAllItem.setChecked(false);
			receivePosterItem.setChecked(false);
			receiveOffItem.setChecked(true);
		}
		if ("on".equals(voiceOption)) {
			voiceItem.setChecked(true);
		} else if ("off".equals(voiceOption)) {
			voiceItem.setChecked(false);
		}
		if ("on".equals(shakeOption)) {
			shakeItem.setChecked(true);
		} else if ("off".equals(shakeOption)) {
			shakeItem.setChecked(false);
		}
	}

	/**
	 * Turns the check states back into the strings applySettings reads. If no receive item is
	 * checked, the receive option stays unset. For example, receive-all checked, voice on and
	 * shake off give "all", "on", "off"; if that equals settingData the screen closes with no
	 * request, otherwise saveSettings sends it.
	 */
	private void collectAndSave() {
		Data data = new Data();
		if (receiveAllItem.isChecked()) {
			data.setReceiveOption("all");
		} else if (receivePosterItem.isChecked()) {
			data.setReceiveOption("poster");
		} else if (receiveOffItem.isChecked()) {
			data.setReceiveOption("off");
		}
		if (voiceItem.isChecked()) {
			data.setVoiceOption("on");
		} else {
			data.setVoiceOption("off");
		}
		if (shakeItem.isChecked()) {
			data.setShakeOption("on");
		} else {
			data.setShakeOption("off");
		}
		if (data.equals(settingData)) {
			closeActivity();
		} else {
			saveSettings(data);
		}
	}

	private void closeActivity() {
		finish();
	}

}
