/*
 * Shows one daily-reading article in a WebView, with a bottom bar for liking, replying and marking
 * it as read, and a share dialog in the action bar. actionStart puts the URL and article id into
 * the intent, and initExtraData reads them back. initViews wires the listeners, hides the bottom
 * bar, creates the count badges and calls initWebView, which loads the page and requests the
 * article's counts and read/like state. That state is requested again on every onResume. The like,
 * read and share-callback requests all go through RequestUtil, and their success callbacks update
 * the bar or open reward dialogs. isActivityStopped, set in onStart and onStop, keeps those
 * dialogs from opening while the screen is stopped.
 */
package com.melverio.android.rourou.ui.view.article;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.DailyReadLikeRequest;
import com.melverio.android.rourou.biz.type.request.DailyReadRequest;
import com.melverio.android.rourou.biz.type.request.QueryArticleInfoRequest;
import com.melverio.android.rourou.biz.type.response.DailyReadLikeResponse;
import com.melverio.android.rourou.biz.type.response.DailyReadResponse;
import com.melverio.android.rourou.biz.type.response.QueryArticleInfoResponse;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.BadgeView;
import com.melverio.android.rourou.ui.widget.MoreOperatorDialog;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UrlJumpUtils;
import com.melverio.android.rourou.util.WebViewUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

/**
 * 每日阅读页面
 */
public class DailyReadActivity extends AbsBaseFragmentActivity
        implements ActionBarSecondary.ActionBarSecondaryListener, View.OnClickListener {

    /**
     * Used as the tag on every request this screen sends, and returned as the page tag.
     */
    public static final String TAG = DailyReadActivity.class.getSimpleName();//每日阅读类名

    private ActionBarSecondary mActionBar;

    private WebView mWebView;

    /**
     * After initExtraData this is either empty, in which case the screen is finishing, or an
     * address beginning with "http".
     */
    private String mUrl;

    /**
     * Sent unchanged in the like, read and info requests and passed to the reply screen; it is
     * null if the extra was never set.
     */
    private String mArticleId;//文章id

    /**
     * Hidden in initViews and made visible only once the WebView reports a page title.
     */
    private RelativeLayout mRlytBottom;//底部操作布局容器

    /**
     * Disabled together with mTvRead once the article counts as read, either from the server's
     * isFinished flag or after a successful read request.
     */
    private RelativeLayout mRlytRead;//底部已读布局

    private ImageView mIvLike;//赞功能

    private TextView mTvLikeCount;//赞数量

    private ImageView mIvReply;//回复功能

    private TextView mTvReplyCount;//回复数量

    private TextView mTvRead;//底部已读文字

    /**
     * Drawn over mTvLikeCount; its text comes from refreshUI or from the like response.
     */
    private BadgeView mBvLike;//赞数量控件

    private BadgeView mBvReply;//回复数量控件

    private boolean mShow = true;//显示隐藏布局动画标识

    private Animation mShowAnimation;

    private Animation mHideAnimation;

    private static final int SMOOTH_DOWN = 0;

    private static final int SMOOTH_UP = 1;

    private float mCurrenY;

    private int direction;// 滑动方向:上;下;

    private int firstY;// 第一次触碰位置

    private int mTouchSlop;// 识别滑动的参照

    /**
     * Created on the first share tap and reused after that.
     */
    private MoreOperatorDialog mArticleDialog;

    private SocialShareHandler mSocialShareHandler;

    /**
     * Set to true in onStop and false in onStart; the read and share callbacks check it before
     * opening a dialog.
     */
    private boolean isActivityStopped;

    /**
     * These extra keys must match the ones initExtraData reads, or the screen finishes at once for
     * lack of a URL.
     */
    public static void actionStart(Activity activity, String url, String articleId) {
        Intent intent = new Intent(activity, DailyReadActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.URL", url);
        intent.putExtra("extra_articleId", articleId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_daily_read;
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("com.melverio.android.rourou.extra.URL");
        mArticleId = intent.getStringExtra("extra_articleId");
        // TextUtils.isEmpty also covers a null extra; returning here keeps startsWith from being
        // called on null.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        // A relative path such as "/article/5" gets the API host put in front of it, while
        // anything already starting with "http", including "https", is kept as it is.
        if (!mUrl.startsWith("http")) {
            mUrl = "https://api.readapp.example" + mUrl;
        }
    }

    @Override
    protected void initVariables() {
        mSocialShareHandler = new SocialShareHandler(this);
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Both animations are loaded once here so they can be reused for every show and hide.
        mShowAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_show_anim);//显示布局动画
        mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_hide_anim);//隐藏布局动画
    }

    @Override
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mWebView = (WebView) findViewById(R.id.webView);

        //底部布局控件
        mRlytBottom = (RelativeLayout) findViewById(R.id.rlty_bottom);
        mRlytRead = (RelativeLayout) findViewById(R.id.rlyt_read);
        mTvRead = (TextView) findViewById(R.id.tv_read);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mIvReply = (ImageView) findViewById(R.id.iv_msg_reply);
        mTvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        mTvReplyCount = (TextView) findViewById(R.id.tv_msg_reply_count);
        mActionBar.setActionBarListener(this);
        mIvLike.setOnClickListener(this);
        mRlytRead.setOnClickListener(this);
        mIvReply.setOnClickListener(this);

        //先隐藏底部操作按钮
        mRlytBottom.setVisibility(View.GONE);
        // The badges must exist before initWebView runs, because it sends the article-info request
        // whose response writes to them.
        initBrageView();
        initWebView();
    }

    /**
     * Attaches a badge to each count text view, using the message-count drawable as the badge
     * background.
     */
    private void initBrageView() {
        mBvLike = new BadgeView(this);
        mBvReply = new BadgeView(this);
        mBvLike.setBackgroundResource(R.drawable.ic_msg_count);
        mBvReply.setBackgroundResource(R.drawable.ic_msg_count);
        mBvLike.setTargetView(mTvLikeCount);
        mBvReply.setTargetView(mTvReplyCount);
    }

    @Override
    public void onClick(View v) {
        // Each handled tap first logs an analytics event and then runs its action; taps on any
        // other view are ignored.
        switch (v.getId()) {
            case R.id.rlyt_read://已读点击
                MobclickAgent.onEvent(mApplicationContext, "acticleHasBeRead");
                doReadArticle();
                break;
            case R.id.iv_msg_reply://回复
                MobclickAgent.onEvent(mApplicationContext, "replyTheArticle");
                doReplyArticle();
                break;
            case R.id.iv_like://点赞
                MobclickAgent.onEvent(mApplicationContext, "iLikeTheArticle");
                doLikeArticle();
                break;
            default:
                break;
        }
    }

    private void doReplyArticle() {//回复文章
        // Only the article id is passed; when this screen resumes, onResume reloads the counts, so
        // a new reply shows up on return.
        DailyReadReplyActivity.actionStart(this, mArticleId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityStopped = true;
    }

    /**
     * Toggles the like on the server, which reports whether it was added or removed and the new
     * total. The total is shown exactly as returned, without the 999+ cap that refreshUI applies.
     */
    private void doLikeArticle() {//用户点击赞
        DailyReadLikeRequest request = new DailyReadLikeRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setArticleId(mArticleId);
        request.setUrl("https://api.readapp.example/task/likeEverydayArticle");
        try {
            RequestUtil.getInstance().queryPageInfo(request, DailyReadLikeResponse.class,
                    new NetResponseListener<DailyReadLikeResponse>() {

                        @Override
                        public void onResponseSuccess(DailyReadLikeResponse response) {
                            DailyReadLikeResponse.Data data = response.getData();
                            String type = data.getType();
                            // Only the value "add" counts as liked: for example, "add" shows the
                            // liked icon and the like-success toast, and any other value, null
                            // included, shows the unliked icon.
                            if ("add".equals(type)) {//增加
                                mToast.setText(mResources.getString(R.string.like_success));
                                mIvLike.setBackgroundResource(R.drawable.ic_read_like);
                            } else {//移除
                                mToast.setText(mResources.getString(R.string.unlike_success));
                                mIvLike.setBackgroundResource(R.drawable.ic_read_unlike);
                            }
                            mBvLike.setBadgeCount(data.getLikes());
                            mToast.show();
                        }

                        // Returns false here; loadFeedBackData's failure handler is the only one
                        // on this screen that returns true.
                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                            return false;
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
            e.printStackTrace();
        }
    }

    /**
     * Called from initWebView and again from onResume, so the counts and read/like state are
     * refreshed each time the screen comes back to the front.
     */
    public void loadArticleInfo() {//加载文章信息
        QueryArticleInfoRequest request = new QueryArticleInfoRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setArticleId(mArticleId);
        request.setUrl("https://api.readapp.example/task/getReadArticleInfo");
        try {
            RequestUtil.getInstance().queryPageInfo(request, QueryArticleInfoResponse.class,
                    new NetResponseListener<QueryArticleInfoResponse>() {
                        @Override
                        public void onResponseSuccess(QueryArticleInfoResponse response) {
                            QueryArticleInfoResponse.Data data = response.getData();
                            refreshUI(data);
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                            return false;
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
            e.printStackTrace();
        }
    }

    /**
     * The server sends the counts as strings. Each is parsed only to compare it with 999: for
     * example, "1500" is shown as "999+", while "42" is shown as it came.
     */
    private void refreshUI(QueryArticleInfoResponse.Data data) {//刷新界面
        String comment = data.getComments();//回复数量
        String like = data.getLikes();//点赞数量
        int likeCount = Integer.parseInt(like);
        int replyCount = Integer.parseInt(comment);
        if (replyCount > 999) {
            comment = "999+";
        }
        if (likeCount > 999) {
            like = "999+";
        }
        mBvLike.setBadgeCount(like);
        mBvReply.setBadgeCount(comment);
        int isFinished = data.getIsFinished();//是否点击“我知道啦”
        int isLike = data.getIsLiked();//是否点过赞
        if (isFinished == 0) {
            mRlytRead.setEnabled(true);
            mTvRead.setEnabled(true);
            mTvRead.setText(mResources.getString(R.string.article_know));
        } else {
            mRlytRead.setEnabled(false);
            mTvRead.setEnabled(false);
            mTvRead.setText(mResources.getString(R.string.article_readed));
        }
        // A zero isLiked shows the unliked icon; any other value shows the liked icon.
        mIvLike.setBackgroundResource(isLike == 0 ? R.drawable.ic_read_unlike : R.drawable.ic_read_like);
    }

    /**
     * Marks the article as read on the server; a success response that carries no data changes
     * nothing on screen.
     */
    private void doReadArticle() {//点击“已读”
        DailyReadRequest request = new DailyReadRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setArticleId(mArticleId);
        request.setUrl("https://api.readapp.example/task/readEverydayArticle");
        try {
            RequestUtil.getInstance().queryPageInfo(request, DailyReadResponse.class,
                    new NetResponseListener<DailyReadResponse>() {
                        @Override
                        public void onResponseSuccess(DailyReadResponse response) {
                            DailyReadResponse.Data data = response.getData();
                            if (null != data) {
                                refreshIKonwUI(data);
                            }

                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                            return false;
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
            e.printStackTrace();
        }
    }

    /**
     * Posts TaskStateChangedEvent so that subscribers elsewhere can refresh their task state, then
     * disables the read button. Both happen before the stopped check, so the state is updated even
     * when no dialog can be shown.
     */
    private void refreshIKonwUI(DailyReadResponse.Data data) {
        EventBus.getDefault().post(new TaskStateChangedEvent());
        mRlytRead.setEnabled(false);
        mTvRead.setEnabled(false);
        mTvRead.setText(mResources.getString(R.string.article_readed));
        if (isActivityStopped) {//判断是否finish
            return;
        }
        String title = mResources.getString(R.string.daily_read);
        // The reward text fills the score_and_experience_add format with the points first and the
        // experience second.
        String message = String.format(mResources.getString(R.string.score_and_experience_add), data.getPoint(), data.getExperience());
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.show();
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setSubContentText(message);
        // The cancel button is labelled "see my score" and opens ScoreActivity, while the confirm
        // button only dismisses the dialog.
        sweetAlertDialog.setCancelText(mResources.getString(R.string.see_my_score));
        sweetAlertDialog.setConfirmText(mResources.getString(R.string.confirm));
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                ScoreActivity.actionStart(DailyReadActivity.this);
            }
        });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * Starts loading the page, installs the chrome and view clients, turns JavaScript on, and then
     * sends the first article-info request.
     */
    private void initWebView() {
        mWebView.loadUrl(mUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The action-bar title is always the daily-read string, whatever title the page
                // itself reports.
                mActionBar.setTitle(mResources.getString(R.string.daily_read));
                mRlytBottom.setVisibility(View.VISIBLE);//标题加载出来再显示底部布局
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法使内部跳转
                // A URL that UrlJumpUtils.process handles, shown by a true return, is left to it;
                // any other URL is loaded in this same WebView. Returning true keeps every
                // navigation out of the default handling.
                if (!UrlJumpUtils.process(url, DailyReadActivity.this)) {//第三方http跳转
                    view.loadUrl(url);
                }
                return true;
            }

        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        loadArticleInfo();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading a blank page first stops the article from going on running before
        // WebViewUtils.destroy tears down the WebView.
        mWebView.loadUrl("about:blank");//清空webview
        WebViewUtils.destroy(mWebView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadArticleInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key finishes the screen through back() and is reported as handled; any other
        // key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * A protected hook, so a subclass can change what the back key does.
     */
    protected void back() {
        finish();
    }

    @Override
    public void onBackClick(View view) {//返回
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {//分享
        // Shares whatever title and URL the WebView currently shows, which may differ from mUrl
        // after a link has been followed inside it.
        showShareDialog(mWebView.getTitle(), mWebView.getUrl());
    }

    /**
     * The dialog is reused, and its share-only top row and bottom style are applied again on each
     * show.
     */
    private void showShareDialog(final String content, final String url) {
        if (mArticleDialog == null) {
            mArticleDialog = new MoreOperatorDialog(this);
        }
        mArticleDialog.show();
        mArticleDialog.setDialogTopStyle(MoreOperatorDialog.TOP_ONLY_SHARE);//设置分享选项
        mArticleDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_NO_TOTOP_AND_DELETE);
        mArticleDialog.setOnDialogItemClickListener(new MoreOperatorDialog.OnDialogItemClickListener() {

            @Override
            public void onDialogItemClick(View v, int position, long id) {
                // Positions 0 to 4 map to QQ, Qzone, WeChat friends, WeChat moments and Sina. Only
                // the two QQ targets report the share to the server at once, with the dialog
                // turned off; the other three report it only through mListener.
                switch (position) {
                    case 0://qq好友分享
                        mSocialShareHandler.shareArticle(DailyReadActivity.this, SHARE_MEDIA.QQ, content, url);
                        loadFeedBackData(false);
                        break;
                    case 1://qq空间分享
                        mSocialShareHandler.shareArticle(DailyReadActivity.this, SHARE_MEDIA.QZONE, content, url);
                        loadFeedBackData(false);
                        break;
                    case 2://微信好友分享
                        mSocialShareHandler.shareArticle(DailyReadActivity.this, SHARE_MEDIA.WEIXIN, content, url);
                        break;
                    case 3://微信朋友圈分享
                        mSocialShareHandler.shareArticle(DailyReadActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, content, url);
                        break;
                    case 4://新浪分享
                        mSocialShareHandler.shareArticle(DailyReadActivity.this, SHARE_MEDIA.SINA, content, url);
                        break;

                    default:
                        break;
                }
                // The listener is registered after the share call on every item tap, and is handed
                // the same mListener object each time.
                mSocialShareHandler.setOnShareStateListener(mListener);
                mArticleDialog.dismiss();
            }

            @Override
            public void onDialogBottomButtonClick(int button) {

            }
        });
    }

    /**
     * On a successful share, it reports the share to the server and lets the handler's flag decide
     * whether a reward dialog may open.
     */
    private SocialShareHandler.OnShareStateListener mListener = new SocialShareHandler.OnShareStateListener() {
        @Override
        public void onSuccess(boolean isShowFeedBack) {
            loadFeedBackData(isShowFeedBack);
        }
    };

    /**
     * Reports a share to the server. The reward dialog opens only if isShowDialog is true, the
     * screen is not stopped, data is present and its experience parses above zero: for example, an
     * experience of "0" shows nothing, while "5" opens the dialog.
     */
    public void loadFeedBackData(final boolean isShowDialog) {
        BaseRequest request = new BaseRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setUrl("https://api.readapp.example/user/shareCallBack");
        try {
            RequestUtil.getInstance().queryPageInfo(request, ShareCallbackResponse.class,
                    new NetResponseListener<ShareCallbackResponse>() {
                        @Override
                        public void onResponseSuccess(ShareCallbackResponse response) {
                            ShareCallbackResponse.Data data = response.getData();
                            if (isActivityStopped) {//判断是否finish
                                return;
                            }
                            if (isShowDialog && null != data && Integer.parseInt(data.getExperience()) > 0) {
                                showFeedBackDialog(data);
                            }
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                            // Unlike the other failure handlers on this screen, this one returns
                            // true.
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
            e.printStackTrace();
        }
    }

    /**
     * Builds the same reward dialog as refreshIKonwUI, with the share hint as its title and the
     * points and experience from the share callback.
     */
    private void showFeedBackDialog(ShareCallbackResponse.Data data) {
        String title = mResources.getString(R.string.share_hint);
        String shareStr = String.format(mResources.getString(R.string.score_and_experience_add), data.getPoint(), data.getExperience());
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.show();
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setSubContentText(shareStr);
        sweetAlertDialog.setCancelText(mResources.getString(R.string.see_my_score));
        sweetAlertDialog.setConfirmText(mResources.getString(R.string.confirm));
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                ScoreActivity.actionStart(DailyReadActivity.this);
            }
        });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    @Override
    public void onRightTextClick(View view) {

    }

    private void setShowBottomBar(boolean isShow) {
        if (isShow) {
            mRlytBottom.setVisibility(View.VISIBLE);
            mRlytBottom.startAnimation(mShowAnimation);
        } else {
            mRlytBottom.startAnimation(mHideAnimation);
            mRlytBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the result on to UMShareAPI, so that share flows started from this screen receive the
     * result of the app they opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
