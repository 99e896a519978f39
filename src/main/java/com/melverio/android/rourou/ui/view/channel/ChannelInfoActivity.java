/*
 * Shows one channel's details and lets a logged-in user follow it. The details are its icon,
 * title, owner nickname, creation date and a description rendered in a web view. onCreate reads
 * the channel id from the intent, initVariables obtains the ChannelBiz singleton, and initViews
 * binds the views and fires the first query. ChannelBiz answers through EventBus events handled on
 * the main thread, and each handler switches between the content, loading and reload views. The
 * follow button on the right of the action bar is shown or hidden from the stored followed state
 * on each resume, and again after each follow result.
 */
package com.melverio.android.rourou.ui.view.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.ChannelBiz.FollowChannelForeEvent;
import com.melverio.android.rourou.biz.ChannelBiz.QueryChannelInfoForeEvent;
import com.melverio.android.rourou.biz.type.request.FollowChannelRequest;
import com.melverio.android.rourou.biz.type.request.QueryChannelInfoRequest;
import com.melverio.android.rourou.biz.type.response.QueryChannelInfoResponse;
import com.melverio.android.rourou.biz.type.response.QueryChannelInfoResponse.Data;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.ui.widget.Reload.ReloadListener;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.melverio.android.rourou.util.WebViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.NickNameClickListener;

public class ChannelInfoActivity extends BaseFragmentActivity implements
        ActionBarSecondary.ActionBarSecondaryListener, Reload.ReloadListener {
    public static final String TAG = "ChannelInfoActivity";
    private ChannelBiz mChannelBiz;
    private ImageLoader mImageLoader;
    private ActionBarSecondary mActionBar;
    private LinearLayout mContentLayout;
    private ImageView mImgIcon;
    private TextView mTvTitle;
    private TextView mTvNickName;
    private TextView mTvTime;
    private WebView mWebView;
    private Loading mLoading;
    private Reload mReload;
    /**
     * Read once from the intent. Every query and follow request uses it, and so does the followed
     * check in onResume.
     */
    private String mChannelId;
    /**
     * Starts as the intent extra and is replaced by the server title after a successful query.
     */
    private String mChannelTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_info);
        initExtraData();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on the first onStart and unregistered in onDestroy. Follow and query results
        // posted while the screen is stopped are still delivered to it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Checked on every resume rather than once, so the follow button matches the stored
        // followed state whenever the screen returns to the front.
        if (PreferenceUtils.isChannelFollowed(RootApp.getContext(),
                mChannelId)) {
            mActionBar.ibtnRight.setVisibility(View.GONE);
        } else {
            mActionBar.ibtnRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no further events reach the activity as it is
        // torn down. The web view is destroyed last through WebViewUtils.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        WebViewUtils.destroy(mWebView);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mChannelBiz = ChannelBiz.getInstance(RootApp.getContext());
        mImageLoader = ImageLoader.getInstance();
    }


    /**
     * The back key first walks the description web view's history. The default handling only gets
     * the key when the web view has no earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void onBackClick(View view) {
        closeActivity();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    /**
     * Same login gate as the channel content screens. A stored account equal to the sentinel sends
     * the user to registration with the from-un-login flag; any other value follows.
     */
    @Override
    public void onRightImgClick(View view) {
        final String account = PreferenceUtils.getAccount(RootApp.getContext());
        if ("string_default".equals(account)) {// 未登录，跳转注册页面
            mToast.setText(mResources.getString(R.string.notice_login));
            mToast.show();
            Intent intent = new Intent();
            intent.setClass(ChannelInfoActivity.this, RegisterActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
            startActivity(intent);
        } else {
            followChannel();
        }
    }

    @Override
    public void onRightTextClick(View view) {

    }

    @Override
    public void onReloadClick() {
        loadChannelInfo();
    }

    private void followChannel() {
        FollowChannelRequest request = new FollowChannelRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setChannelId(mChannelId);
        try {
            // Disabled until the follow event arrives, so repeated taps cannot send duplicate
            // requests. It is re-enabled here if the request fails validation and is never sent.
            mActionBar.ibtnRight.setEnabled(false);
            mChannelBiz.followChannel(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mActionBar.ibtnRight.setEnabled(true);
        }
    }

    /**
     * Switches to the loading state and then issues the query. The answer arrives asynchronously
     * in onEventMainThread(QueryChannelInfoForeEvent), which shows either the content or the
     * reload view. A ParamException means nothing was sent, so the reload view appears at once.
     */
    private void loadChannelInfo() {
        mContentLayout.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        mReload.setVisibility(View.GONE);
        QueryChannelInfoRequest request = new QueryChannelInfoRequest();
        request.setChannelId(mChannelId);
        try {
            mChannelBiz.queryChannelInfo(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
            mContentLayout.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mReload.setVisibility(View.VISIBLE);
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Must run after setContentView and initVariables. It binds the views and then starts the
     * first query, which needs mChannelBiz and the bound loading and reload views.
     */
    private void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.actionBar);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        mImgIcon = (ImageView) findViewById(R.id.img_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mWebView = (WebView) findViewById(R.id.web_view);
        mLoading = (Loading) findViewById(R.id.loading);
        mReload = (Reload) findViewById(R.id.reload);
        mActionBar.setActionBarListener(this);
        mReload.setReloadListener(this);
        loadChannelInfo();
    }

    /**
     * finish() only requests closing, so onCreate still continues into initViews, and the first
     * query is issued with the null or empty id.
     */
    private void initExtraData() {
        final Intent intent = getIntent();
        mChannelId = intent.getStringExtra("com.melverio.android.rourou.extra.CHANNEL_ID");
        mChannelTitle = intent
                .getStringExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE");
        if (TextUtils.isEmpty(mChannelId)) {
            finish();
        }
    }

    /**
     * Unlike the channel content screens, this re-enables the right button after both outcomes; on
     * success the button is hidden anyway. Success also sets is_channel_need_refresh to true.
     */
    public void onEventMainThread(
            ChannelBiz.FollowChannelForeEvent followChannelForeEvent) {
        if (followChannelForeEvent.isSuccess()) {
            mActionBar.ibtnRight.setVisibility(View.GONE);
            PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                    "is_channel_need_refresh", true);
            mToast.setText(mResources.getString(R.string.activity_bar_follow));
            mToast.show();
        } else {
            NetErrorInfo netError = followChannelForeEvent.getNetError();
            BizErrorInfo bizError = followChannelForeEvent.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                final int code = bizError.getCode();
                if (code == 10008) {
                    mToast.setText(mResources
                            .getString(R.string.notice_channel_not_exist));
                    mToast.show();
                    finish();
                } else if (code == 10009) {
                    mActionBar.ibtnRight.setVisibility(View.GONE);
                    mToast.setText(mResources
                            .getString(R.string.activity_bar_follow));
                    mToast.show();
                } else if (code == 6) {
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources
                            .getString(R.string.notice_no_login));
                    mToast.show();
                } else {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
        }
        mActionBar.ibtnRight.setEnabled(true);
    }

    /**
     * On success it fills the header and the description from the response data. The content
     * layout becomes visible only after every field has been set, replacing the loading view.
     */
    public void onEventMainThread(
            ChannelBiz.QueryChannelInfoForeEvent queryChannelInfoForeEvent) {
        if (queryChannelInfoForeEvent.isSuccess()) {
            QueryChannelInfoResponse response = (QueryChannelInfoResponse) queryChannelInfoForeEvent
                    .getResponse();
            QueryChannelInfoResponse.Data data = response.getData();
            // The server title overwrites the one passed in the intent extra.
            mChannelTitle = data.getTitle();
            mTvTitle.setText(mChannelTitle);
            // The icon path goes through UrlUtils.getImageUrl, and the default portrait drawable
            // is passed for both image-option slots.
            mImageLoader
                    .displayImage(UrlUtils.getImageUrl(data.getIcon()),
                            mImgIcon, UilUtils.genDisplayImagesOptions(
                            R.drawable.ic_portrait_default,
                            R.drawable.ic_portrait_default));
            mTvNickName.setText(data.getNickName());
            // The listener is given the whole data object, not only the nickname text.
            mTvNickName.setOnClickListener(new NickNameClickListener(this,data));
            // The created time is converted with TimeUtils.getAndroidMillis before being formatted
            // with a date-only pattern.
            mTvTime.setText(TimeUtils.format(
                    TimeUtils.getAndroidMillis(data.getCreatedTime()),
                    "yyyy\u5e74M\u6708dd\u65e5"));
            // The description string goes to WebViewUtils.open together with a fixed base address,
            // rather than being loaded from a URL.
            WebViewUtils.open(mWebView, "https://203.0.113.10",
                    response.getData().getDesc());

            mContentLayout.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mReload.setVisibility(View.GONE);
        } else {
            // The toast text comes from the network error first, then from the business error;
            // code 10008 also closes the screen. Every failure ends on the reload view, so
            // onReloadClick can retry the query. If both errors are null, no toast appears.
            NetErrorInfo netError = queryChannelInfoForeEvent.getNetError();
            BizErrorInfo bizError = queryChannelInfoForeEvent.getBizError();
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                final int code = bizError.getCode();
                if (code == 10008) {
                    mToast.setText(mResources
                            .getString(R.string.notice_channel_not_exist));
                    mToast.show();
                    finish();
                } else {
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }
            }
            mContentLayout.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mReload.setVisibility(View.VISIBLE);
        }
    }

}
