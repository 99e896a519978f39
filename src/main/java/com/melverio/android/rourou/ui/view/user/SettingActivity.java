/*
 * Settings screen. `onCreate` inflates the layout, gets a `MessageBiz` in `initVariables` and
 * wires every setting row to `onClick` in `initViews`, which picks an action by view id. Most rows
 * open another activity, the store page, the feedback screen or an update check. Logout runs in
 * steps: a confirmation dialog calls `unregisterPush`, which shows a loading dialog and hands a
 * token request to `messageBiz`. The outcome comes back as an EventBus `UnregisterPushForeEvent`
 * to `onEventMainThread`, which either moves to login or shows an error toast. Analytics page
 * tracking is started and stopped in `onResume` and `onPause`.
 */
package com.melverio.android.rourou.ui.view.user;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.biz.type.request.UnregisterPushRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.guide.GuideActivity;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.SettingItem;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import de.greenrobot.event.EventBus;

/**
 * 设置界面，主界面
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener, ActionBarSecondary.ActionBarSecondaryListener {

    /**
     * Serves as the log tag, as the analytics page name and as the value of the FROM extra passed
     * to `GuideActivity`.
     */
    public static final String TAG = "SettingActivity";

    private ActionBarSecondary actionBar;
    private SettingItem personalInfoItem;
    private SettingItem modifyPasswordItem;
    private SettingItem messageSettingItem;
    private SettingItem rateItem;
    private SettingItem feedbackItem;
    private SettingItem updateItem;
    private SettingItem guideItem;
    private SettingItem aboutItem;
    private Button logoutButton;
    /**
     * Built once in `initViews` and shown again on each logout tap, so the same dialog instance is
     * reused.
     */
    private AlertDialog logoutDialog;
    /**
     * Set in `initVariables` during `onCreate`, before any click can reach `unregisterPush`.
     */
    private MessageBiz messageBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before `initViews`, because its `findViewById` lookups only find
        // views in the content view.
        setContentView(R.layout.activity_setting);

        initVariables();
        initViews();
        // Registered in onCreate and removed in onDestroy, so UnregisterPushForeEvent reaches
        // onEventMainThread also while the screen is stopped. EventBus rejects a second register
        // of the same subscriber, so these two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the `onPageStart`/`onResume` calls in `onResume`, using the same page name,
        // so each visible period is counted once.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass tears the activity down, so no event is delivered to
        // a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        messageBiz = MessageBiz.getInstance(RootApp.getContext());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Goes through `finishActivity`, the same exit path used by the action bar back arrow.
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the id of the clicked view. The ids match the views given this listener in
        // `initViews`, and an id with no case does nothing.
        switch (v.getId()) {
            case R.id.setting_item_info:
                intent = new Intent();
                intent.setClass(this, PersonalInfoActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(RootApp.getContext(), "userinfo_from_setting");
                break;
            case R.id.setting_item_modify_password:
                intent = new Intent();
                intent.setClass(this, ModifyPasswordActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(RootApp.getContext(), "modify_password_from_setting");
                break;
            case R.id.setting_item_message_setting:
                intent = new Intent();
                intent.setClass(this, MessageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_item_rate:
                // A market URI built from this app's own package name, so the store opens this
                // app's listing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // Starts the store page in a separate task instead of on top of this screen's back
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no app able to handle the market URI, the failure is only logged and
                    // the user sees no message.
                    LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
                }
                break;
            case R.id.setting_item_feedback:
                FeedbackAgent agent = new FeedbackAgent(this);
                agent.startFeedbackActivity();
                break;
            case R.id.setting_item_update:
                checkForUpdate();
                break;
            case R.id.setting_item_guide:
                intent = new Intent();
                // Tells `GuideActivity` it was opened from settings, using `TAG` as the marker
                // value.
                intent.putExtra("com.melverio.android.rourou.extra.FROM", TAG);
                intent.setClass(this, GuideActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_item_about:
                intent = new Intent();
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(RootApp.getContext(), "about_from_setting");
                break;
            case R.id.setting_item_logout:
                // Logout does not happen here. Only the dialog's confirm button goes on to
                // `unregisterPush`.
                logoutDialog.show();
                MobclickAgent.onEvent(RootApp.getContext(), "logout_from_setting");
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        // Action bar back arrow closes the screen just as the back key does.
        finishActivity();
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

    /**
     * Single place where this screen finishes, shared by the back key and the action bar.
     */
    private void finishActivity() {
        finish();
    }

    /**
     * 检查更新
     */
    private void checkForUpdate() {
        // These settings and the listener are set on the static `UmengUpdateAgent` each time a
        // check starts, replacing whatever was set before.
        UmengUpdateAgent.setUpdateAutoPopup(false); // 不自动弹出更新提示
        UmengUpdateAgent.setUpdateOnlyWifi(false); // 非wifi下也检查更新
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only these four statuses give feedback. Any other status shows nothing.
                switch (updateStatus) {
                    case UpdateStatus.Yes: // has update
                        UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
                        break;
                    case UpdateStatus.No: // has no update
                        mToast.setText(mResources.getString(R.string.update_newest_version));
                        mToast.show();
                        break;
                    case UpdateStatus.NoneWifi: // none wifi
                        mToast.setText(mResources.getString(R.string.update_not_in_wifi));
                        mToast.show();
                        break;
                    case UpdateStatus.Timeout: // time out
                        mToast.setText(mResources.getString(R.string.update_error));
                        mToast.show();
                        break;
                }
            }
        });

        // Starts the check. Its result arrives through the listener set above, not as a return
        // value.
        UmengUpdateAgent.update(this);
    }

    /**
     * 解除注册
     */
    private void unregisterPush() {
        UnregisterPushRequest request = new UnregisterPushRequest();
        // The unregister request carries the token kept in preferences.
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));

        try {
            // The loading dialog is opened before the call and closed either by
            // `onEventMainThread` or by the catch branch below.
            mLoadingDialog.setMessage(mResources.getString(R.string.logout_wait));
            mLoadingDialog.show();

            messageBiz.unregisterPush(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // When the call throws, this branch closes the loading dialog itself and reports the
            // logout error after the same delay used for the event path.
            mHandler.postDelayed(new Runnable() { // 最小显示200毫秒
                @Override
                public void run() {
                    mLoadingDialog.cancel();
                    mToast.setText(mResources.getString(R.string.logout_error));
                    mToast.show();
                }
            }, 200);
        }
    }

    /**
     * Each setting row and the logout button share this activity as click listener, and `onClick`
     * tells them apart by id.
     */
    private void initViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        personalInfoItem = (SettingItem) findViewById(R.id.setting_item_info);
        modifyPasswordItem = (SettingItem) findViewById(R.id.setting_item_modify_password);
        messageSettingItem = (SettingItem) findViewById(R.id.setting_item_message_setting);
        rateItem = (SettingItem) findViewById(R.id.setting_item_rate);
        feedbackItem = (SettingItem) findViewById(R.id.setting_item_feedback);
        updateItem = (SettingItem) findViewById(R.id.setting_item_update);
        guideItem = (SettingItem) findViewById(R.id.setting_item_guide);
        aboutItem = (SettingItem) findViewById(R.id.setting_item_about);
        logoutButton = (Button) findViewById(R.id.setting_item_logout);
        logoutDialog = createLogoutDialog();

        actionBar.setActionBarListener(this);
        personalInfoItem.setOnClickListener(this);
        modifyPasswordItem.setOnClickListener(this);
        messageSettingItem.setOnClickListener(this);
        rateItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        updateItem.setOnClickListener(this);
        guideItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    /**
     * Confirm dismisses the dialog and starts unregistering. Cancel only dismisses it.
     */
    private AlertDialog createLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.logout_dialog_title);
        builder.setMessage(R.string.logout_dialog_message);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed first, so the loading dialog opened by `unregisterPush` is the only
                // dialog on screen.
                dialog.dismiss();
                unregisterPush();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The back key and touches outside do not close it, so only the two buttons end the
        // dialog.
        builder.setCancelable(false);

        return builder.create();
    }

    /**
     * EventBus finds this handler by its `onEventMainThread` name and calls it on the main thread,
     * which is why it looks unused.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final MessageBiz.UnregisterPushForeEvent foreEvent) {
        mHandler.postDelayed(new Runnable() { // 最小显示200毫秒
            @Override
            public void run() {
                mLoadingDialog.cancel();
                // On success the login screen is opened. On failure the user stays here with a
                // toast.
                if (foreEvent.isSuccess()) { // 解除注册成功
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing keeps the settings screen off the back stack behind the login
                    // screen.
                    finish();
                } else {
                    // A network error message is shown in preference to the business error
                    // message.
                    mToast.setText(foreEvent.getNetError() != null ? foreEvent.getNetError().getMessage() : foreEvent.getBizError().getMessage());
                    mToast.show();
                }
            }
        }, 200);
    }
}
