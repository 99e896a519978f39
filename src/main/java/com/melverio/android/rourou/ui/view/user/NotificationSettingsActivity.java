/*
 * Shows the user's notification preferences as five toggles and saves any changes when the user
 * leaves the screen. loadData first reads a JSON copy of the settings from preferences. If that
 * copy is the "string_default" marker, it asks InformationBiz for the settings instead, and the
 * answer comes back through the EventBus query handler. Either way initSettingItem sets the
 * toggles, and mNotificationSetting keeps the loaded values as the baseline. A system or
 * action-bar back goes to backClick, which rebuilds a Data object from the toggles. It finishes at
 * once if nothing changed; otherwise it sends a modify request, and the modify-event handler
 * closes the screen only on success.
 */
package com.melverio.android.rourou.ui.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.InformationBiz;
import com.melverio.android.rourou.biz.type.request.ModifyNotificationSettingsRequest;
import com.melverio.android.rourou.biz.type.request.QueryNotificationSettingsRequest;
import com.melverio.android.rourou.biz.type.response.QueryNotificationSettingResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.ui.widget.SettingItem;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class NotificationSettingsActivity extends BaseFragmentActivity
        implements Reload.ReloadListener, ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = "NotificationSettingsActivity";

    /**
     * Wraps the five toggles. It is hidden while loading or when the reload view is shown, and
     * made visible once a server query succeeds.
     */
    private LinearLayout mLlytContent;
    private ActionBarSecondary mActionBar;
    private SettingItem mReceiveRelatedToMe;
    private SettingItem mReceiveSendByMe;
    private SettingItem mReceiveSystemNotification;
    private SettingItem mVoice;
    private SettingItem mShake;

    private Loading mLoading;
    private Reload mReload;

    private InformationBiz mInformationBiz;
    /**
     * The settings as last loaded from the cache or the server. backClick compares against it to
     * decide whether to save. It is null until a load succeeds, so leaving before then always
     * sends a save.
     */
    private QueryNotificationSettingResponse.Data mNotificationSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);

        initVariables();
        initViews();

        // Paired with the unregister in onDestroy: events posted while the activity is stopped
        // still reach it, including query or save results.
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

    @Override
    public void onReloadClick() {
        // Repeats the whole load, so a cache that has been filled since the first try is used
        // before the server is asked again.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the system back key never closes the screen directly: it goes
        // through the same compare-and-save path as the action-bar back.
        backClick();
    }

    @Override
    public void onBackClick(View v) {
        backClick();
    }

    @Override
    public void onLeftImgClick(View v) { }

    @Override
    public void onRightImgClick(View v) { }

    @Override
    public void onRightTextClick(View v) { }

    @Override
    protected void initVariables() {
        super.initVariables();

        // Takes the instance from the application context rather than this activity.
        mInformationBiz = InformationBiz.getInstance(RootApp.getContext());
    }

    private void initViews() {
        mLlytContent = (LinearLayout) findViewById(R.id.llyt_content);
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mReceiveRelatedToMe = (SettingItem) findViewById(R.id.setting_item_related_to_me);
        mReceiveSendByMe= (SettingItem)
                findViewById(R.id.setting_item_receive_send_by_me);
        mReceiveSystemNotification = (SettingItem)
                findViewById(R.id.setting_item_receive_system_notification);
        mVoice = (SettingItem) findViewById(R.id.setting_item_voice);
        mShake = (SettingItem) findViewById(R.id.setting_item_shake);
        mLoading = (Loading) findViewById(R.id.loading);
        mReload = (Reload) findViewById(R.id.reload);

        mReceiveSystemNotification.showDivider(false);
        mShake.showDivider(false);

        mActionBar.setActionBarListener(this);

        // Runs the first load as the views are set up, so the toggles reflect saved values before
        // the user can touch them.
        loadData();
    }

    private void loadData() {
        // The JSON is expected to match QueryNotificationSettingResponse.Data, since the else
        // branch parses it straight into that class.
        String settingJson = PreferenceUtils.getString(RootApp.getContext(),
                "notification_settings", false);

        // no cached settings yet: query them from the server
        if ("string_default".equals(settingJson)) {
            // Only the loading indicator stays visible until the query event arrives and switches
            // to content or the reload view.
            mLlytContent.setVisibility(View.GONE);
            mLoading.setVisibility(View.VISIBLE);
            mReload.setVisibility(View.GONE);

            QueryNotificationSettingsRequest request = new QueryNotificationSettingsRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            try {
                mInformationBiz.queryNotificationSettings(request);
            } catch (ParamException e) {
                LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

                mLlytContent.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mReload.setVisibility(View.VISIBLE);
            }
        } else {
            Gson gson = new Gson();
            mNotificationSetting = gson.fromJson(settingJson,
                    QueryNotificationSettingResponse.Data.class);
            initSettingItem(mNotificationSetting);
        }

    }

    /**
     * Sends the edited settings with the stored token and shows a blocking "saving" dialog. That
     * dialog stays up until the modify event handler dismisses it.
     */
    private void modifySetting(final QueryNotificationSettingResponse.Data notificationSetting) {
        ModifyNotificationSettingsRequest request = new ModifyNotificationSettingsRequest();

        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setData(notificationSetting);

        try {
            mLoadingDialog.setMessage(mResources.getString(R.string.saving));
            mLoadingDialog.show();

            mInformationBiz.modifyNotificationSettings(request);
        } catch (ParamException e) {

            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // On a rejected request the dialog is dismissed half a second later, and the reload
            // view replaces the content.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();

                    mLlytContent.setVisibility(View.GONE);
                    mLoading.setVisibility(View.GONE);
                    mReload.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * Maps the server's option strings back onto the toggles. Values it does not recognise leave
     * the receive, voice and shake toggles as they are. For example, receiveOption "poster"
     * unchecks the related-to-me item and checks the sent-by-me item.
     */
    private void initSettingItem(QueryNotificationSettingResponse.Data data) {
        String receiveOption = data.getReceiveOption();
        String voiceOption = data.getVoiceOption();
        String shakeOption = data.getShakeOption();
        String systemOption = data.getSystemOption();

        if ("all".equals(receiveOption)) {
            mReceiveRelatedToMe.setChecked(true);
            mReceiveSendByMe.setChecked(true);
        } else if ("poster".equals(receiveOption)) {
            mReceiveRelatedToMe.setChecked(false);
            mReceiveSendByMe.setChecked(true);
        } else if ("commet".equals(receiveOption)) {
            mReceiveRelatedToMe.setChecked(true);
            mReceiveSendByMe.setChecked(false);
        } else if ("off".equals(receiveOption)) {
            mReceiveRelatedToMe.setChecked(false);
            mReceiveSendByMe.setChecked(false);
        }

        // Unlike the other options, an unknown or null system option falls back to checked.
        if ("on".equals(systemOption)) {
            mReceiveSystemNotification.setChecked(true);
        } else if ("off".equals(systemOption)) {
            mReceiveSystemNotification.setChecked(false);
        } else {
            mReceiveSystemNotification.setChecked(true);
        }

        if ("on".equals(voiceOption)) {
            mVoice.setChecked(true);
        } else if ("off".equals(voiceOption)) {
            mVoice.setChecked(false);
        }

        if ("on".equals(shakeOption)) {
            mShake.setChecked(true);
        } else if ("off".equals(shakeOption)) {
            mShake.setChecked(false);
        }
    }

    private void backClick() {
        // Rebuilds a Data object from the toggles, using the same strings initSettingItem reads.
        // Loading and then going back without changes therefore produces an equal object.
        QueryNotificationSettingResponse.Data notificationSetting = new
                QueryNotificationSettingResponse.Data();

        // The order matters: "all" must be tested first, because the two single-toggle branches
        // would also match when both are checked. Example: related-to-me checked and sent-by-me
        // unchecked gives "commet". When the last branch is reached it is always true, so the
        // receive option is always set.
        if (mReceiveRelatedToMe.isChecked() && mReceiveSendByMe.isChecked()) {
            notificationSetting.setReceiveOption("all");
        } else if (mReceiveSendByMe.isChecked()) {
            notificationSetting.setReceiveOption("poster");
        } else if (mReceiveRelatedToMe.isChecked()) {
            notificationSetting.setReceiveOption("commet");
        } else if (!mReceiveRelatedToMe.isChecked() && !mReceiveSendByMe.isChecked()) {
            notificationSetting.setReceiveOption("off");
        }

        if (mReceiveSystemNotification.isChecked()) {
            notificationSetting.setSystemOption("on");
        } else {
            notificationSetting.setSystemOption("off");
        }

        if (mVoice.isChecked()) {
            notificationSetting.setVoiceOption("on");
        } else {
            notificationSetting.setVoiceOption("off");
        }

        if (mShake.isChecked()) {
            notificationSetting.setShakeOption("on");
        } else {
            notificationSetting.setShakeOption("off");
        }

        // only save when something was changed
        if (notificationSetting.equals(mNotificationSetting)) {
            back();
        } else {
            modifySetting(notificationSetting);
        }
    }

    private void back() {
        finish();
    }


    /**
     * Handles the server query result on the main thread. On success it stores the baseline and
     * shows the toggles. On failure it shows a network or business error message and offers the
     * reload view.
     */
    public void onEventMainThread(InformationBiz.QueryNotificationSettingForeEvent event) {

        if (event.isSuccess()) {
            mNotificationSetting = event.getData();
            initSettingItem(mNotificationSetting);

            mLlytContent.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mReload.setVisibility(View.GONE);
        } else {
            final NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                // Business error code 6 sends the user to the login screen and shows the "account
                // on other device" message, instead of the server's own text.
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                    mToast.show();
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                    mToast.show();
                }
            }

            mLlytContent.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mReload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the save result after a half-second delay, then dismisses the saving dialog. On
     * failure the screen stays open with the user's edits, so pressing back again repeats the
     * save.
     */
    public void onEventMainThread(final InformationBiz.ModifyNotificationSettingForeEvent event) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();

                if (event.isSuccess()) {
                    mToast.setText(mResources.getString(R.string.save_success));
                    mToast.show();

                    // Closes the screen only after a confirmed save. Unlike the unchanged case, it
                    // goes through finish directly rather than back.
                    finish();
                } else {
                    final NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();

                    if (netErrorInfo != null) {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    } else if (bizErrorInfo != null) {
                        // Handles code 6 the same way as the query handler, passing the activity
                        // explicitly because this runs inside an anonymous Runnable.
                        if (bizErrorInfo.getCode() == 6) {
                            GoUtils.toLogin(NotificationSettingsActivity.this);
                            mToast.setText(mResources.getString(R.string.account_on_other_device));
                            mToast.show();
                        } else {
                            mToast.setText(bizErrorInfo.getMessage());
                            mToast.show();
                        }
                    }
                }

            }
        }, 500);
    }
}
