/*
 * Base activity for topic pages: it keeps the topic ID and title from the intent and drives an
 * action bar whose left button follows the topic and whose right image opens TopicInfoActivity.
 * initExtraData, initVariables and the setup of mActionBar must run before the follow button is
 * used, because follow reads mTopicId, mTopicBiz and mActionBar. A follow request sent through
 * TopicBiz is answered later by a FollowTopicForeEvent, which updates the button, the stored topic
 * list and the toast.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.TopicBiz.FollowTopicForeEvent;
import com.melverio.android.rourou.biz.type.request.FollowTopicRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class TopicContentActivity extends BaseFragmentActivity implements ActionBarSecondaryListener {

    /**
     * 分类ID
     */
    public static final String EXTRA_TOPIC_ID = "com.melverio.android.rourou.extra.TOPIC_ID";
    /**
     * 分类标题
     */
    public static final String EXTRA_TOPIC_TITLE = "com.melverio.android.rourou.extra.TOPIC_TITLE";
    /**
     * 分类访问路径
     */
    public static final String EXTRA_TOPIC_URL = "com.melverio.android.rourou.extra.TOPIC_URL";

    /**
     * Public so other code can read the topic ID and title that initExtraData sets.
     */
    public String mTopicId;
    public String mTopicTitle;

    public ActionBarSecondary mActionBar;

    protected TopicBiz mTopicBiz;

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {

        // A user counts as not logged in when the stored account equals "string_default"; such
        // users get a toast and RegisterActivity with the IS_FROM_UN_LOGIN flag, and no follow
        // request is sent.
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) { // 未登录

            mToast.setText(mResources.getString(R.string.msg_un_login));
            mToast.show();
            Intent intent = new Intent();
            intent.setClass(TopicContentActivity.this, RegisterActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
            startActivity(intent);

        } else {
            follow();
        }
    }

    @Override
    public void onRightImgClick(View view) {
        // The info page gets the same ID and title extras this page received.
        Intent intent = new Intent();
        intent.setClass(TopicContentActivity.this, TopicInfoActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, mTopicId);
        intent.putExtra(EXTRA_TOPIC_TITLE, mTopicTitle);
        startActivity(intent);
    }

    @Override
    public void onRightTextClick(View view) {

    }

    public void back() {
        finish();
    }

    /**
     * Disables the follow button while the request is pending; a ParamException means no event
     * will come, so the button is enabled again right away.
     */
    protected void follow() {
        FollowTopicRequest request = new FollowTopicRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(mTopicId);

        try {
            mActionBar.ibtnLeft.setEnabled(false);
            mTopicBiz.followTopic(request);
        } catch (ParamException e) {
            LogUtils.e(TopicContentActivity.this, "BaseFragmentActivity", e.getMessage(), e);
            mActionBar.ibtnLeft.setEnabled(true);
        }

    }

    @Override
    protected void initVariables() {
        super.initVariables();

        mTopicBiz = TopicBiz.getInstance(RootApp.getContext());
    }

    /**
     * An empty or missing topic ID closes the page, since follow and the info page both need it.
     */
    protected void initExtraData() {
        Intent intent = getIntent();
        mTopicId = intent.getStringExtra(EXTRA_TOPIC_ID);
        mTopicTitle = intent.getStringExtra(EXTRA_TOPIC_TITLE);

        if (TextUtils.isEmpty(mTopicId)) {
            // 如果无法获取分类ID, 关闭页面
            finish();
        }
    }

    /**
     * On success the follow button is hidden, the my-topic list is marked for refresh and the
     * topic ID is stored.
     */
    public void onEventMainThread(FollowTopicForeEvent event) {

        if (event.isSuccess()) {

            // 隐藏关注按钮
            mActionBar.ibtnLeft.setVisibility(View.GONE);

            // 我的分类列表需要刷新
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_my_topic_need_refresh", true);

            // 添加至我的分类
            FollowTopicRequest request = (FollowTopicRequest) event.getRequest();
            String topicId = request.getTopicId();
            PreferenceUtils.setMyTopic(RootApp.getContext(), topicId);

            MobclickAgent.onEvent(RootApp.getContext(), "follow_topic");

            mToast.setText(mResources.getString(R.string.msg_follow_succeed_sep));
            mToast.show();

        } else {

            // 获取错误信息
            final NetErrorInfo netError = event.getNetError();
            final BizErrorInfo bizError = event.getBizError();

            // 根据错误信息决定提示方式
            if (netError != null) {
                // 显示错误提示
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                int code = bizError.getCode();

                // Code 10008 shows msg_millstone_already_added and closes the page. Code 10009
                // hides the button and shows the success message, but does not set the refresh
                // flag or store the topic.
                if (code == 10008) {
                    // 显示提示
                    mToast.setText(mResources.getString(R.string.msg_millstone_already_added));
                    mToast.show();

                    finish();

                } else if (code == 10009) {
                    // 关闭关注按钮
                    mActionBar.ibtnLeft.setVisibility(View.GONE);

                    // 显示提示
                    mToast.setText(mResources.getString(R.string.msg_follow_succeed_sep));
                    mToast.show();

                } else if (code == 6) {
                    // Passes the "follow" action name with no arguments to restoreToken; follow
                    // itself reads mTopicId.
                    restoreToken(TopicContentActivity.this, "follow", null);

                    mToast.setText(mResources.getString(R.string.msg_invalid_token));
                    mToast.show();
                } else {
                    // 显示错误提示
                    mToast.setText(bizError.getMessage());
                    mToast.show();
                }

            }

            // Enabled again after any failure, including network errors, so the user can retry.
            mActionBar.ibtnLeft.setEnabled(true);
        }
    }


}
