/*
 * Hosts the user settings screen. Each row's click goes through one onClick switch, which logs an
 * analytics event and then opens another screen, clears the cache, starts a share, checks for an
 * update or asks the user to confirm logout. onCreate runs initVariables and then initViews, so
 * the share handler, its success listener and the logout dialog exist before any click can use
 * them. A successful share can lead to loadFeedBackData, which shows a reward dialog only while
 * the isActivityStopped flag, kept by onStart and onStop, says the screen is visible. onResume
 * asks for the user profile again when a stored preference flag calls for it.
 */
package com.melverio.android.rourou.ui.view.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserInfoRequest;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.guide.GuideActivity;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.MoreOperatorDialog;
import com.melverio.android.rourou.util.DataCleanManager;
import com.melverio.android.rourou.util.FileSizeUtil;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.PushUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.youzan.sdk.YouzanSDK;

/**
 * 设置
 * 
 */
public class SettingsActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
        View.OnClickListener {

    /**
     * Used as the analytics page name, the request tag in loadFeedBackData and the log tag, and
     * sent as the FROM extra when the guide screen is opened.
     */
    public static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Flag of whether activity is finished or not
     */
    private boolean isActivityStopped = false;

    private ActionBarSecondary mActionBar;

    /**
     * Created in initVariables. onShareStateListener is attached to it again each time a share
     * target is picked.
     */
    private SocialShareHandler mSocialShareHandler;

    private MoreOperatorDialog mArticleDialog;

    /**
     * Forwards a share success to loadFeedBackData, passing on the handler's own dialog flag.
     */
    private SocialShareHandler.OnShareStateListener onShareStateListener;

    private UserInfoBiz mUserInfoBiz;

    /**
     * The progress dialog of clearing cache
     */
    private ProgressDialog mPbClearCache;

    /**
     * Cache size
     */
    private long mCacheSize;

    private RelativeLayout mPersonalInfo;
    private RelativeLayout mModifyPassword;
    private RelativeLayout mMessageSetting;
    private RelativeLayout mClearCache;
    private TextView mTvCacheSize;
    private RelativeLayout mRateRourou;
    private RelativeLayout mShareRourou;
    private RelativeLayout mFeedBack;
    private RelativeLayout mCheckUpdate;
    private RelativeLayout mAbout;
    private Button mBtnLogout;
    private RelativeLayout mGoWelcome;
    /**
     * Built once in initViews by genLogoutDialog and shown again on each logout click.
     */
    private AlertDialog mLogoutDialog;

    /**
     * Starts this screen with no extras and expects no result.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // initVariables must run before initViews, because the click handlers wired there use the
        // share handler and listener that initVariables creates.
        initVariables();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cleared here and set in onStop, so a feedback response that arrives while the screen is
        // stopped shows no dialog.
        isActivityStopped = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume starts, so each visible period is counted once.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        /**
         * 需要时刷新当前用户的个人资料
         */
        // the flag is the one editors set; the me tab clears it when it reloads
        if (PreferenceUtils.getBoolean(mApplicationContext, "is_user_info_need_refresh", false)) {
            // Hands the request to UserInfoBiz; this screen reads no result from it.
            queryUserData();
        }
    }

    /**
     * 请求分享反馈积分和经验
     *
     * @param isShowDialog 是否显示反馈对话框
     */
    public void loadFeedBackData(final boolean isShowDialog) {

        // Builds a request that carries only the token. The response's data holds the point and
        // experience strings that showFeedBackDialog formats.
        BaseRequest request = new BaseRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setUrl("https://api.example-service.example/user/shareCallBack");

        try {
            RequestUtil.getInstance().queryPageInfo(request, ShareCallbackResponse.class, new NetResponseListener<ShareCallbackResponse>() {

                @Override
                public void onResponseSuccess(ShareCallbackResponse response) {
                    ShareCallbackResponse.Data data = response.getData();

                    // All four conditions must hold: the screen is not stopped, the caller asked
                    // for a dialog, data is present, and experience parses to an int above zero.
                    // For example, experience "0" or isShowDialog false shows nothing. Because &&
                    // short-circuits, parseInt only runs after data is known to be non-null.
                    if (!isActivityStopped && isShowDialog && (data != null) && (Integer.parseInt(data.getExperience()) > 0)) {
                        showFeedBackDialog(data);
                    }
                }

                @Override
                public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                    // These return values go back to RequestUtil; this screen takes no action of
                    // its own on either kind of failure.
                    return true;
                }

                @Override
                public boolean onResponseError(NetErrorInfo netErrorInfo) {
                    return false;
                }

                @Override
                public void onFinally() {
                }
            });
        } catch (ParamException e) {
            // The exception is only printed; the user sees no message.
            e.printStackTrace();
        }

    }

    /**
     * 显示积分和经验反馈对话框
     *
     * @param data The feed-back data
     */
    private void showFeedBackDialog(ShareCallbackResponse.Data data) {
        String title = mResources.getString(R.string.share_hint);
        // The format arguments are passed in the order point, then experience, to match the string
        // resource.
        String experienceAndScore = String.format(mResources.getString(R.string.score_and_experience_add), data.getPoint(), data.getExperience());

        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        // The dialog is shown first, and its texts and buttons are then set on the live dialog.
        dialog.show();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(title);
        dialog.setSubContentText(experienceAndScore);
        // The cancel button is used as a shortcut to the score screen, while the confirm button
        // only closes the dialog.
        dialog.setCancelText(mResources.getString(R.string.see_my_score));
        dialog.setConfirmText(mResources.getString(R.string.confirm));
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // The dialog is dismissed before the score screen starts, so it is not left open
                // behind it.
                ScoreActivity.actionStart(SettingsActivity.this);
            }
        });
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    @Override
    protected void onStop() {
        // The flag is set before super.onStop, so any response handled after this point sees the
        // screen as stopped.
        isActivityStopped = true;
        super.onStop();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Shared instance, later used by queryUserData.
        mUserInfoBiz = UserInfoBiz.getInstance(mApplicationContext);
        // 分享
        mSocialShareHandler = new SocialShareHandler(this);
        // 分享状态回调
        onShareStateListener = new SocialShareHandler.OnShareStateListener() {

            @Override
            public void onSuccess(boolean isShowDialog) {
                // Shares started from the picker in this file also call loadFeedBackData(false)
                // directly; only this path can pass true.
                loadFeedBackData(isShowDialog);
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // back() calls finish on this activity.
        back();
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
        // The action bar's back arrow closes the screen in the same way as the back key.
        back();
    }

    @Override
    public void onClick(View v) {
        // Every case except feed_back logs an analytics event before acting.
        switch (v.getId()) {
            case R.id.personal_info:
                MobclickAgent.onEvent(mApplicationContext, "RRModifyUserInfo");
                // The intent variable declared in this case is reused by later cases, because all
                // cases of a switch share one scope.
                Intent intent = new Intent();
                intent.setClass(this, PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.modify_password:
                MobclickAgent.onEvent(mApplicationContext, "RRModifyPassword");


                intent = new Intent();
                intent.setClass(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.message_setting:
                MobclickAgent.onEvent(mApplicationContext, "RRMsgSetting");

                intent = new Intent();
                intent.setClass(this, NotificationSettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_cache:
                MobclickAgent.onEvent(mApplicationContext, "ClearcacheClick");
                // Clearing runs only when the measured size is positive; otherwise a toast says
                // the cache is already clear.
                if (mCacheSize > 0) {
                    mPbClearCache = ProgressDialog.show(this, null, getString(R.string.clear_cache_ing));
                    mPbClearCache.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // Both caches are cleaned synchronously on the UI thread before the delayed
                    // step is posted.
                    DataCleanManager.cleanInternalCache(this);
                    DataCleanManager.cleanExternalCache(this);
                    // After 1000 ms the spinner closes and mCacheSize is set to 0 rather than
                    // measured again, so the label shows the formatted zero.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mPbClearCache.dismiss();
                            mCacheSize = 0;
                            setCacheSize();
                            mToast.setText(getString(R.string.clear_cache_successfully));
                            mToast.show();
                        }
                    }, 1000);
                } else {
                    mToast.setText(getString(R.string.clear_cache_done));
                    mToast.show();
                }
                break;

            case R.id.rate_rourou:
                MobclickAgent.onEvent(mApplicationContext, "geirouroupingfen");
                // Builds a store details URI from this app's package name.
                Uri rateUri = Uri.parse("market://details?id=" + getPackageName());
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent is started only if some app can handle it, so on a device without a
                // store app the tap does nothing and raises no error.
                if (rateIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(rateIntent);
                }
                break;
            case R.id.share_rourou:
                MobclickAgent.onEvent(mApplicationContext, "sharetofriend");
                shareRouRou();
                break;
            case R.id.feed_back:
                FeedbackAgent agent = new FeedbackAgent(this);
                agent.startFeedbackActivity();
                break;
            case R.id.go_welcome:
                MobclickAgent.onEvent(mApplicationContext, "toGuideActivity");
                intent = new Intent();
                // Tells GuideActivity that it was opened from this screen.
                intent.putExtra("com.melverio.android.rourou.extra.FROM", TAG);
                intent.setClass(this, GuideActivity.class);
                startActivity(intent);
                break;

            case R.id.check_update:
                MobclickAgent.onEvent(mApplicationContext, "checkRouRouUpdate");
                checkUpdate();
                break;
            case R.id.about:
                MobclickAgent.onEvent(mApplicationContext, "RRAboutrourou");
                intent = new Intent();
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_logout:
                MobclickAgent.onEvent(mApplicationContext, "RRloginout");
                // Only shows the confirmation dialog; logout itself runs from its positive button.
                mLogoutDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to UMShareAPI so the share SDK can finish a share that returns
        // through one.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    private void back() {
        finish();
    }

    private void checkUpdate() {
        // Auto popup is turned off so the listener below decides what to show, and wifi-only is
        // turned off so the check runs on any network.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {

                // Yes shows the update dialog, while No and Timeout show toasts. Every other status is
                // silent.
                switch (updateStatus) {
                    case UpdateStatus.Yes: // has update
                        // Uses the application context rather than this activity to show the
                        // update dialog.
                        UmengUpdateAgent.showUpdateDialog(RootApp.getContext(), updateResponse);
                        break;
                    case UpdateStatus.No: // has no update
                        mToast.setText(getString(R.string.latest_now));
                        mToast.show();
                        break;
                    case UpdateStatus.Timeout: // time out
                        mToast.setText(getString(R.string.timeout));
                        mToast.show();
                        break;
                    default:
                        break;
                }
            }
        });
        // Starts the check now; the outcome arrives at the listener set above.
        UmengUpdateAgent.forceUpdate(this);
    }

    private void logout() {

        // The loading dialog is dismissed as soon as the chat logout call returns, not inside its
        // callbacks.
        mLoadingDialog.setMessage(mResources.getString(R.string.logouting));
        mLoadingDialog.show();


        // Both success and error send the user to the login screen; only success resets
        // last_login_time to 0.
        EMChatManager.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                GoUtils.toLogin(SettingsActivity.this);
                PreferenceUtils.setInt(SettingsActivity.this, "last_login_time", 0, false);


            }

            @Override
            public void onError(int code, String message) {

                GoUtils.toLogin(SettingsActivity.this);


            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

        mLoadingDialog.dismiss();
        //Clear the PushManager data.
        PushUtils.unregisterPush();//取消推送服务
        // Runs right after the push unregister, whatever the outcome of the chat logout.
        YouzanSDK.userLogout(mApplicationContext);
    }

    private void initViews() {

        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);

        mPersonalInfo = (RelativeLayout) findViewById(R.id.personal_info);
        mModifyPassword = (RelativeLayout) findViewById(R.id.modify_password);


        // Users who signed in through a social account do not see the change-password row. Its
        // click listener is still set, but the row is gone from the layout.
        boolean isSocialLogin = PreferenceUtils.getBoolean(this, "is_social_login", false);
        if (isSocialLogin) {
            mModifyPassword.setVisibility(View.GONE);
        }
        mMessageSetting = (RelativeLayout) findViewById(R.id.message_setting);
        mRateRourou = (RelativeLayout) findViewById(R.id.rate_rourou);
        mFeedBack = (RelativeLayout) findViewById(R.id.feed_back);
        mCheckUpdate = (RelativeLayout) findViewById(R.id.check_update);
        mGoWelcome = (RelativeLayout) findViewById(R.id.go_welcome);
        mAbout = (RelativeLayout) findViewById(R.id.about);
        mBtnLogout = (Button) findViewById(R.id.btn_logout);

        // Built once here and kept in a field for reuse.
        mLogoutDialog = genLogoutDialog();

        mActionBar.setActionBarListener(this);
        mPersonalInfo.setOnClickListener(this);
        mModifyPassword.setOnClickListener(this);
        mMessageSetting.setOnClickListener(this);
        mRateRourou.setOnClickListener(this);
        mFeedBack.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mGoWelcome.setOnClickListener(this);
        mClearCache = (RelativeLayout) findViewById(R.id.clear_cache);
        mTvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        mClearCache.setOnClickListener(this);
        // The cache size is measured only here. After that it changes only when the clear step
        // sets it to 0.
        mCacheSize = DataCleanManager.getCacheSize(RootApp.getContext());
        setCacheSize();

        mShareRourou = (RelativeLayout) findViewById(R.id.share_rourou);
        mShareRourou.setOnClickListener(this);


    }

    private void shareRouRou() {
        // The stored nickname goes into the shared content.
        String nickName = PreferenceUtils.getNickName(RootApp.getContext());
        showShareRouRouDialog(nickName);
    }


    /**
     * 显示分享文章对话框
     */
    private void showShareRouRouDialog(final String nickName) {
        // Created lazily on the first share and reused after that.
        if (mArticleDialog == null) {
            mArticleDialog = new MoreOperatorDialog(this);
        }

        mArticleDialog.show();
        // 设置TopStyle和BottomStyle
        mArticleDialog.setDialogTopStyle(MoreOperatorDialog.TOP_ONLY_SHARE);
        // Also sets which bottom-row buttons the shared dialog shows, so this screen picks them
        // each time it opens.
        mArticleDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_NO_TOTOP_AND_DELETE);
        mArticleDialog.setOnDialogItemClickListener(new MoreOperatorDialog.OnDialogItemClickListener() {

            @Override
            public void onDialogItemClick(View view, int position, long id) {
                // 设置分享状态监听器
                mSocialShareHandler.setOnShareStateListener(onShareStateListener);
                switch (position) {
                    // Positions map to share targets: 0 is QQ, 1 is QZONE, 2 is WEIXIN, 3 is
                    // WEIXIN_CIRCLE and 4 is SINA. Only QQ and QZONE also request feedback right
                    // away, and they pass false, so no reward dialog comes from that call.
                    case 0:
                        mSocialShareHandler.shareRouRou(SettingsActivity.this, SHARE_MEDIA.QQ, nickName);
                        //分享完成后，请求服务器获取积分和经验
                        loadFeedBackData(false);
                        break;
                    case 1:
                        mSocialShareHandler.shareRouRou(SettingsActivity.this, SHARE_MEDIA.QZONE, nickName);
                        //分享完成后，请求服务器获取积分和经验
                        loadFeedBackData(false);

                        break;
                    case 2:
                        mSocialShareHandler.shareRouRou(SettingsActivity.this, SHARE_MEDIA.WEIXIN, nickName);
                        break;
                    case 3:
                        mSocialShareHandler.shareRouRou(SettingsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, nickName);
                        break;
                    case 4:
                        mSocialShareHandler.shareRouRou(SettingsActivity.this, SHARE_MEDIA.SINA, nickName);
                        break;
                    default:
                        break;
                }
                // Closes the picker after any position, including an unknown one that shares
                // nothing.
                mArticleDialog.dismiss();
            }

            @Override
            public void onDialogBottomButtonClick(int button) {

            }
        });

    }

    /**
     * 设置缓存大小
     */
    private void setCacheSize() {
        // Formats the stored size for the cache label.
        mTvCacheSize.setText(FileSizeUtil.FormetFileSize(mCacheSize));
    }

    /**
     * 生成"退出登录"对话框
     *
     * @return 退出登录对话框
     */
    private AlertDialog genLogoutDialog() {
        // The dialog is made non-cancelable, so the back key and outside taps do not close it;
        // only its two buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.logout);
        builder.setMessage(R.string.confirm_logout);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before logout starts, so it is closed before logout
                // shows the loading dialog.
                logout();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * 查询用户资料
     */
    private void queryUserData() {
        // Builds a profile request with the stored token and user id.
        QueryUserInfoRequest queryUserInfo = new QueryUserInfoRequest();
        queryUserInfo.setToken(PreferenceUtils.getToken(mApplicationContext));
        queryUserInfo.setUserId(PreferenceUtils.getUserId(RootApp.getContext()));

        try {
            mUserInfoBiz.queryUserInfo(queryUserInfo);
        } catch (ParamException e) {
            // Logs the parameter error and does not retry.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }
}
