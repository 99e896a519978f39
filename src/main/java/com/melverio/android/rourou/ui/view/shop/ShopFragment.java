/*
 * Shows a web store page inside a pull-to-refresh WebView driven by a Youzan bridge, with back,
 * close, customer-service and share controls. initExtraData picks the start URL, falling back to
 * the store homepage. initViews wires the controls, builds the bridge and registers the saved user
 * with the Youzan SDK, and only a successful registration loads that URL. currentUrl tracks the
 * page a pull reloads and is updated by link handling and by back navigation. Shares and collects
 * go to the backend, and a share reply can open a reward dialog while the fragment is started.
 */
package com.melverio.android.rourou.ui.view.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.CollectArticleRequest;
import com.melverio.android.rourou.biz.type.response.CollectArticleResponse;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.chat.ChatActivity;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.widget.MoreOperatorDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youzan.sdk.YouzanBridge;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

public class ShopFragment extends AbsBaseFragment {

    private static final String TAG = ShopFragment.class.getSimpleName();

    /**
     * Argument keys; ShopActivity.actionStart writes the same keys as intent extras, which reach
     * newInstance as the arguments bundle.
     */
    public static final String OPEN_URL = "OPEN_URL";
    public static final String IS_ARTICLE = "is_article";
    public static final String IS_COLLECTED = "is_collect";
    public static final String ARTICLE_ID = "article_id";

    /**
     * Created in initBridge, which attaches the custom chrome and web clients to mWebView.
     */
    private YouzanBridge bridge;

    /**
     * Incremented by every openWebview call; once it is above zero, any link the web client sees
     * reveals the close button.
     */
    public int count = 0;

    /**
     * 表示是否点击审添加的新窗口打开
     */

    private boolean isOpenInNew = false;
    /**
     * 表示是否独立于这个类
     */
    public static final String IS_OPEN_IN_NEW = "IS_OPEN_IN_NEW";
    /**
     * ShopActivity always sets this key to true.
     */
    public static final String IS_INDEPENDENCE = "IS_INDEPENDENCE";
    private boolean isIndependence = false;
    private PullToRefreshWebView pltWebView;

    /**
     * Has no scheme. With https:// in front it is the fallback start URL, and it is the substring
     * that keeps links in place when isOpenInNew is set.
     */
    private String mainPageUrl = "wap.koudaitong.com/v2/showcase/homepage";
    /**打开的url*/
    private String openUrl;

    /**
     * Latest page title reported by the chrome client; the customer-service button chooses its
     * chat target from it.
     */
    private String title;

    private WebView mWebView;

    private ImageButton mBtRouRou;

    private TextView mTvClose;
    private TextView mTvTitle;
    private Button mBtnBack;
    private ImageButton mIbtnMore;
    private MoreOperatorDialog mShareDialog;
    private SocialShareHandler mSocialShareHandler;
    private boolean mIsArticle;
    private String mArticleId;
    private boolean mIsCollected;
    /**
     * Page that pull-to-refresh reloads; it starts as openUrl and follows in-place link loads and
     * back navigation.
     */
    private String currentUrl;

    /**
     * True between onStop and onStart; a share reply that arrives in that window shows no dialog.
     */
    private boolean mIsFragmentStopped;

    /**
     * The bundle is kept as the fragment arguments, so initExtraData can read it again when the
     * fragment is recreated.
     */
    public static ShopFragment newInstance(Bundle extraData) {
        ShopFragment shopFragment = new ShopFragment();
        shopFragment.setArguments(extraData);
        return shopFragment;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_wm_shop;
    }

    @Override
    protected void initExtraData() {
        Bundle arguments = getArguments();
        openUrl = arguments.getString(OPEN_URL);
        currentUrl = openUrl;
        isOpenInNew = arguments.getBoolean(IS_OPEN_IN_NEW);
        mIsArticle = arguments.getBoolean(IS_ARTICLE);
        mArticleId = arguments.getString(ARTICLE_ID);
        mIsCollected = arguments.getBoolean(IS_COLLECTED);
        if (TextUtils.isEmpty(openUrl)) {
            openUrl = "https://" + mainPageUrl;
            currentUrl = openUrl;
        }
    }

    @Override
    protected void initVariables() {
        // One handler serves every share action offered by the dialog.
        mSocialShareHandler = new SocialShareHandler(mParentActivity);
    }

    @Override
    protected void initViews() {
        pltWebView = (PullToRefreshWebView) mRootView.findViewById(R.id.pltWebView);
        mBtnBack = (Button) mRootView.findViewById(R.id.ibtn_back);
        mTvClose = (TextView) mRootView.findViewById(R.id.tv_close);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_shop_title);

        mIbtnMore = (ImageButton) mRootView.findViewById(R.id.ibtn_more);
        mBtRouRou = (ImageButton) mRootView.findViewById(R.id.ibtn_customer_service);

        // With no page title yet, the chat opens with a fixed id; otherwise the current title is
        // passed to actionStartToService.
        mBtRouRou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(title)){
                    ChatActivity.actionStart("54c9a7368658d4b2038b47c4", getActivity());
                } else{
                    ChatActivity.actionStartToService(title, getActivity());
                }
            }
        });
        // Steps back through web history first and closes the screen only when onBackPressed
        // reports nothing to go back to.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isHandled = onBackPressed();
                if (!isHandled) {
                    mParentActivity.finish();
                }
            }
        });
        // Shares the page now shown, read from the WebView at click time rather than from the
        // starting URL.
        mIbtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(mWebView.getTitle(), mWebView.getUrl());
            }
        });
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParentActivity.finish();
            }
        });
        // 默认设置为INDEPENDENCE模式
        mBtnBack.setVisibility(View.VISIBLE);
        // Close stays hidden, though it still takes up space, until the web client sees a link
        // after the first page load has begun.
        mTvClose.setVisibility(View.INVISIBLE);
        pltWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mWebView = pltWebView.getRefreshableView();
        // 允许Js代码
        mWebView.getSettings().setJavaScriptEnabled(true);


        // The reload is started and the refresh indicator cleared at once, without waiting for the
        // page to finish.
        pltWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                refreshView.getRefreshableView().loadUrl(currentUrl);
                refreshView.onRefreshComplete();
            }
        });
        pltWebView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The bridge and its clients are attached here; the page itself loads only from the
        // success callback in registerYouzanUser.
        initBridge();
        registerYouzanUser();
    }

    private void initBridge() {
        // The chrome client stores each received title for the customer-service button and shows
        // it in the header.
        bridge = YouzanBridge.build(mParentActivity, mWebView)
                //调用YouzanChromeClient
                .setChromeClient(new YouzanChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        ShopFragment.this.title = title;
                        mTvTitle.setText(title);

                    }

                }).setWebClient(new RouRouShopWebClient())
                .create();
    }

    /**
     * "string_default" is treated as an unset preference: if either the id or the nickname has it,
     * the login screen opens and no page is loaded. Otherwise registration runs asynchronously;
     * failure shows the SDK's message and success loads openUrl.
     */
    private void registerYouzanUser() {
        String uid = PreferenceUtils.getUserId(mApplicationContext);
        String nickName = PreferenceUtils.getNickName(mApplicationContext);
        if (uid.equals("string_default") || nickName.equals("string_default")) {
            GoUtils.toLogin(mApplicationContext);
        } else {
            final YouzanUser user = new YouzanUser();
            user.setUserId(PreferenceUtils.getUserId(mApplicationContext));//用户ID
            // Gender comes from the integer preference stored under sex.
            user.setGender(PreferenceUtils.getInt(RootApp.getContext(), "sex", false));
            user.setNickName(nickName);//用户昵称
            user.setUserName(nickName);

            YouzanSDK.asyncRegisterUser(user, new OnRegister() {
                @Override
                public void onFailed(QueryError error) {
                    //注册失败
                    Toast.makeText(mParentActivity, error.getMsg(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {
                    //注册成功
                    openWebview();
                }
            });
        }
    }

    /**
     * Called from the registration success callback; the count increment is what lets the web
     * client reveal the close button.
     */
    private void openWebview() {
        /**
         * openUrl 指
         * h5地址或短链
         * */
        count++;
        loadPage(openUrl);
    }

    private void loadPage(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }


    /**
     * Returns true when the WebView history was used to step back. Returns false when the current
     * entry is the first, or only a redirect entry precedes it, so the caller should close the screen.
     */
    public boolean onBackPressed() {
        boolean isHandled = false;
        //获取WebView实例中加载的历史页面列表（非同页面子页面）
        WebBackForwardList backHistory = mWebView.copyBackForwardList();
        //获取当前url在历史页面列表中的索引
        int currentIndex = backHistory.getCurrentIndex();
        // Index 0 means the first entry is showing, so there is no earlier page to return to.
        if (currentIndex > 0) {
            //记录前一个页面url
            String lastUrl = backHistory.getItemAtIndex(currentIndex - 1).getUrl();
            // Example: history [A, B?redirect_uri=x, C] at index 2. B carries redirect_uri, so the
            // WebView jumps two back to A and currentUrl becomes A. With [B?redirect_uri=x, C] at
            // index 1, nothing precedes B, so false is returned.
            if (isContainRedirect(lastUrl)) {
                //如果是登录页，则清除记录加载的页面
                if (currentIndex > 1) {
                    currentUrl = backHistory.getItemAtIndex(currentIndex - 2).getUrl();
                    mWebView.goBackOrForward(-2);
                    isHandled = true;
                }
            } else {
                currentUrl = lastUrl;
                mWebView.goBackOrForward(-1);
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * True when the URL has a non-empty redirect_uri query parameter. Parsing problems, such as a
     * null URL or a URI with no hierarchical part like mailto:, throw inside the try and give
     * false.
     */
    public boolean isContainRedirect(String url) {
        try {
            Uri uri = Uri.parse(url);
            String redirectUri = uri.getQueryParameter("redirect_uri");
            return !TextUtils.isEmpty(redirectUri);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The dialog is created once and reused. Its top style is set after show on each call: collect
     * is offered only for articles, and the collect label is chosen from the current mIsCollected.
     */
    private void showShareDialog(final String content, final String url) {
        if (null == mShareDialog) {
            mShareDialog = new MoreOperatorDialog(mParentActivity);
        }
        mShareDialog.show();
        if (!mIsArticle) {
            mShareDialog.setDialogTopStyle(MoreOperatorDialog.TOP_ONLY_SHARE);
        } else {
            mShareDialog.setDialogTopStyle(MoreOperatorDialog.TOP_SHARE_AND_COLLECT);
            mShareDialog.setCollectStyle(!mIsCollected);
        }
        mShareDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_NO_TOTOP_AND_DELETE);
        mShareDialog.setOnDialogItemClickListener(new MoreOperatorDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(View view, int position, long id) {
                // Positions 0 to 5 are QQ, QZone, WeChat, WeChat Moments, Sina Weibo and collect.
                // The two QQ targets also call loadFeedBackData(false) right away, which reports
                // the share without the reward dialog.
                switch (position) {
                    case 0:
                        // 分享QQ
                        mSocialShareHandler.shareArticle(mParentActivity, SHARE_MEDIA.QQ, content, url);
                        loadFeedBackData(false);
                        break;
                    case 1:
                        // 分享QQ 空间
                        mSocialShareHandler.shareArticle(mParentActivity, SHARE_MEDIA.QZONE, content, url);
                        loadFeedBackData(false);
                        break;
                    case 2:
                        // 分享微信
                        mSocialShareHandler.shareArticle(mParentActivity, SHARE_MEDIA.WEIXIN, content, url);
                        break;
                    case 3:
                        // 分享朋友圈
                        mSocialShareHandler.shareArticle(mParentActivity, SHARE_MEDIA.WEIXIN_CIRCLE, content, url);
                        break;
                    case 4:
                        // 分享新浪微博
                        mSocialShareHandler.shareArticle(mParentActivity, SHARE_MEDIA.SINA, content, url);
                        break;
                    case 5:
                        // 收藏
                        doCollect();
                        break;
                }
                // The listener is set again on every click, after the share call; it passes each
                // share success to loadFeedBackData.
                mSocialShareHandler.setOnShareStateListener(mListener);
                mShareDialog.dismiss();
            }

            @Override
            public void onDialogBottomButtonClick(int adapterType) {

            }
        });
    }

    /**
     * Toggles the article's collected state on the server. The reply's type, add or cancel, sets
     * mIsCollected, and the toast shows the resulting state; any other type leaves the flag as it
     * was. A ParamException from building the request is only logged.
     */
    private void doCollect() {
        try {
            CollectArticleRequest request = new CollectArticleRequest();
            request.setId(mArticleId);
            request.setUrl("https://api.shop-backend.example/discovery/collectArticle");
            request.setToken(PreferenceUtils.getToken(mParentActivity));
            request.setTag(TAG);
            RequestUtil.getInstance().queryPageInfo(request, CollectArticleResponse.class, new NetResponseListener<CollectArticleResponse>() {
                @Override
                public void onResponseSuccess(CollectArticleResponse response) {
                    String type = response.getData().getType();
                    switch (type) {
                        case "add":
                            mIsCollected = true;
                            break;
                        case "cancel":
                            mIsCollected = false;
                            break;
                    }
                    mToast.setText(mIsCollected ? getString(R.string.collect_success) : getString(R.string.cancel_collect));
                    mToast.show();
                }

                @Override
                public boolean onResponseFailed(BizErrorInfo errorInfo) {
                    return false;
                }

                @Override
                public boolean onResponseError(NetErrorInfo errorInfo) {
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
     * 设置分享状态监听器
     */
    private SocialShareHandler.OnShareStateListener mListener = new SocialShareHandler.OnShareStateListener() {
        @Override
        public void onSuccess(boolean isCallback) {
            loadFeedBackData(isCallback);
        }
    };

    /**
     * 加载服务器返回的反馈数据
     *
     * @param isCallback 是否需要体验值展示动画
     */
    public void loadFeedBackData(final boolean isCallback) {
        // Reports the share to the server with the saved token; the reply's points and experience
        // feed showFeedBackDialog.
        BaseRequest request = new BaseRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setUrl("https://api.shop-backend.example/user/shareCallBack");

        try {
            RequestUtil.getInstance().queryPageInfo(request, ShareCallbackResponse.class, new NetResponseListener<ShareCallbackResponse>() {
                @Override
                public void onResponseSuccess(ShareCallbackResponse response) {
                    final ShareCallbackResponse.Data data = response.getData();
                    // The dialog needs all four conditions: fragment started, isCallback set, data
                    // present and experience above zero. Example: experience "5" shows it, "0"
                    // does not.
                    if (!mIsFragmentStopped && isCallback && (null != data) && (Integer.parseInt(data.getExperience()) > 0)) {
                        showFeedBackDialog(data);
                    }
                }

                @Override
                public boolean onResponseFailed(BizErrorInfo errorInfo) {
                    return true;
                }

                @Override
                public boolean onResponseError(NetErrorInfo errorInfo) {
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
     * 显示反馈消息对话框
     *
     * @param data
     */
    private void showFeedBackDialog(ShareCallbackResponse.Data data) {
        // 文件标题
        String title = mResources.getString(R.string.share_hint);
        // 肉肉值和体验值内容
        String content = String.format(mResources.getString(R.string.score_and_experience_add), data.getPoint(), data.getExperience());

        // The dialog is shown before its texts and buttons are set, and a touch outside it
        // dismisses it.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mParentActivity, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.show();
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setSubContentText(content);
        sweetAlertDialog.setCancelText(mResources.getString(R.string.see_my_score));
        sweetAlertDialog.setConfirmText(mResources.getString(R.string.confirm));
        // The cancel button is relabeled to dismiss and then open ScoreActivity; confirm only
        // closes with animation.
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                ScoreActivity.actionStart(mParentActivity);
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
     * Decides each link the WebView is about to follow. With isOpenInNew set, any URL not
     * containing mainPageUrl opens in a new ShopActivity whose own isOpenInNew is false, so that
     * screen keeps all later links in place. Otherwise the Youzan client gets the first chance. If
     * it leaves the link unhandled, tel: opens the dialer, mailto: is marked handled with no
     * action, and mqqwpa: is opened with a view intent before the host activity finishes.
     * Returning false lets the WebView load the URL itself.
     */
    private class RouRouShopWebClient extends YouzanWebClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isHandled = false;

            if (count > 0) {
                mTvClose.setVisibility(View.VISIBLE);
            }
            if (isOpenInNew && !url.contains(mainPageUrl)) {
                // The new screen is not treated as an article but still receives this fragment's
                // mArticleId.
                ShopActivity.actionStart(url, false,mParentActivity, false, false, mArticleId);
                isHandled = true;
            } else {
                // Recorded before delegation, so a pull reloads this URL even when the Youzan
                // client handles it.
                currentUrl = url;
                isHandled = super.shouldOverrideUrlLoading(view, url);
                if (!isHandled && !TextUtils.isEmpty(url)) {
                    // Schemes are compared on a lowercased copy, so TEL: also matches.
                    if (url.toLowerCase().startsWith("tel:")) {
                        isHandled = true;
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else if (url.toLowerCase().startsWith("mailto:")) {
                        isHandled = true;
                    } else if (url.toLowerCase().startsWith("mqqwpa:")) {
                        //qq
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 处理获取不到打开qq的异常
                            mToast.setText(getText(R.string.uninstall_QQ));
                            mToast.show();
                        } finally {
                            // Runs whether or not an app opened the link, closing the hosting
                            // activity in both cases.
                            getActivity().finish();
                        }
                    }
                }

            }
            return isHandled;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Cleared on each start so share replies can show the reward dialog again.
        mIsFragmentStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsFragmentStopped = true;
    }


}
