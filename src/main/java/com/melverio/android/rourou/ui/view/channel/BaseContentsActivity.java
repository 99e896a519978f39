/*
 * Base for the channel content screens. It reads the channel id, title and type from the intent
 * extras and handles the secondary action bar. Back closes the screen. The left image follows the
 * channel, or sends a logged-out user to registration. The right image opens ChannelInfoActivity
 * for the same channel. A follow request goes out through ChannelBiz, and its result comes back
 * later in onEventMainThread. There is no onCreate here, so a subclass must call initExtraData and
 * initVariables and assign mActionBar itself.
 */
package com.melverio.android.rourou.ui.view.channel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.biz.ChannelBiz.FollowChannelForeEvent;
import com.melverio.android.rourou.biz.data.ChannelTypeEnum;
import com.melverio.android.rourou.biz.type.request.FollowChannelRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

public class BaseContentsActivity extends BaseFragmentActivity implements
        ActionBarSecondary.ActionBarSecondaryListener {
    protected ChannelBiz mChannelBiz;
    protected String mChannelId;
    protected String mChannelTitle;
    /**
     * Parsed from the CHANNEL_TYPE extra by ChannelTypeEnum.parseChannelType; nothing in this
     * class reads it afterwards.
     */
    protected ChannelTypeEnum mChannelType;
    /**
     * Nothing in this class assigns this field. Both follow and the follow-result handler
     * dereference it, so a subclass must set it before either can run.
     */
    protected ActionBarSecondary mActionBar;

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {
        // Only an exact match with the sentinel account counts as logged out. Any other value,
        // including null, goes straight to follow.
        final String account = PreferenceUtils.getAccount(RootApp.getContext());
        if ("string_default".equals(account)) {// 未登录，跳转注册页面
            mToast.setText(mResources.getString(R.string.notice_login));
            mToast.show();
            Intent intent = new Intent();
            intent.setClass(BaseContentsActivity.this, RegisterActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
            startActivity(intent);
        } else {
            follow();
        }
    }

    @Override
    public void onRightImgClick(View view) {
        Intent intent = new Intent();
        intent.setClass(BaseContentsActivity.this, ChannelInfoActivity.class);
        // Both extras are forwarded, so ChannelInfoActivity's initExtraData finds the id; that
        // screen finishes itself when the id is empty.
        intent.putExtra("com.melverio.android.rourou.extra.CHANNEL_ID", mChannelId);
        intent.putExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE", mChannelTitle);
        startActivity(intent);
    }

    @Override
    public void onRightTextClick(View view) {

    }

    protected void back() {
        finish();
    }

    protected void follow() {
        FollowChannelRequest request = new FollowChannelRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setChannelId(mChannelId);
        try {
            // The button stays disabled until the follow event arrives, which blocks duplicate
            // requests. It is re-enabled here only when the request is rejected before being sent.
            mActionBar.ibtnLeft.setEnabled(false);
            mChannelBiz.followChannel(request);
        } catch (ParamException e) {
            LogUtils.e(this, "BaseFragmentActivity", e.getMessage(), e);
            mActionBar.ibtnLeft.setEnabled(true);
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mChannelBiz = ChannelBiz.getInstance(RootApp.getContext());
    }

    /**
     * finish() only requests closing. Whatever the caller does after this method still runs, with
     * a null or empty mChannelId.
     */
    protected void initExtraData() {
        final Intent intent = getIntent();
        mChannelId = intent.getStringExtra("com.melverio.android.rourou.extra.CHANNEL_ID");
        mChannelTitle = intent
                .getStringExtra("com.melverio.android.rourou.extra.CHANNEL_TITLE");
        mChannelType = ChannelTypeEnum.parseChannelType(intent
                .getStringExtra("com.melverio.android.rourou.extra.CHANNEL_TYPE"));
        if (TextUtils.isEmpty(mChannelId)) {
            finish();
        }
    }

    /**
     * EventBus calls this on the main thread when a follow request completes; this class does not
     * register itself. On success the follow button is hidden and the is_channel_need_refresh
     * preference is set to true.
     */
    public void onEventMainThread(
            ChannelBiz.FollowChannelForeEvent followChannelForeEvent) {
        if (followChannelForeEvent.isSuccess()) {
            mActionBar.ibtnLeft.setVisibility(View.GONE);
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
                // On code 10008 the not-exist notice is shown and the screen closes. On 10009 the
                // button is hidden with the same toast as success, but the refresh flag stays
                // unset. On 6 the login screen is started for result. Any other code shows the
                // server's message.
                final int code = bizError.getCode();
                if (code == 10008) {
                    mToast.setText(mResources
                            .getString(R.string.notice_channel_not_exist));
                    mToast.show();
                    finish();
                } else if (code == 10009) {
                    mActionBar.ibtnLeft.setVisibility(View.GONE);
                    mToast.setText(mResources.getString(R.string.activity_bar_follow));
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
            // This runs only on failure; after a success the button is hidden and stays disabled.
            // When neither error object is set, no toast appears, but the button is still
            // re-enabled.
            mActionBar.ibtnLeft.setEnabled(true);
        }
    }
}
