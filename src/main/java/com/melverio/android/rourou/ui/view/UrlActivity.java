/*
 * Shows a web page in the inherited WebView screen and, for article pages, lets the user share or
 * collect the article. Before the first load and on every in-page navigation, the URL is first
 * offered to UrlJumpUtils.process; if that returns true, the activity finishes instead of loading
 * it. The more button opens a MoreOperatorDialog whose items either start a share through
 * SocialShareHandler or send a collect request that updates mIsCollected. After a share, a
 * share-callback request is sent, and its reply may show a points dialog, but only while the
 * activity is not paused. onCreate must run extras, then variables, then views in that order.
 */
package com.melverio.android.rourou.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melverio.android.rourou.R;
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
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.widget.MoreOperatorDialog;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UrlJumpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UrlActivity extends WebViewActivity {
    public static final String TAG = "UrlActivity";
    private SocialShareHandler mSocialShareHandler;
    private MoreOperatorDialog mArticleDialog;
    private boolean mIsLiked;
    private boolean mIsArticle;
    /**
     * Starts from the IS_COLLECTED extra and is then updated by doCollect's reply; showShareDialog
     * reads it to pick the collect style, and it is passed on to every UrlJumpUtils.process call.
     */
    private boolean mIsCollected;
    private String mArticleId;
    /**
     * Set false in onResume and true in onPause; the share-callback reply checks it so the reward
     * dialog is not shown while this screen is paused.
     */
    private boolean isActivityPaused;

    /**
     * One listener instance, registered on mSocialShareHandler after each dialog item click; a
     * reported success sends the share-callback request and passes through whether the reward
     * dialog may be shown.
     */
    private SocialShareHandler.OnShareStateListener mListener = new SocialShareHandler.OnShareStateListener() {
        @Override
        public void onSuccess(boolean isShowDialog) {
            //分享成功调取后台接口反馈获取相应积分
            loadFeedBackData(isShowDialog);
        }
    };

    /**
     * Sets only the URL and title, so the article id falls back to null and both flags to false,
     * and the share dialog then offers sharing without the collect item.
     */
    public static void actionStart(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, UrlActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.URL", url);
        intent.putExtra("com.melverio.android.rourou.extra.TITLE", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initViews uses the article extras read by initExtraData, and the
        // click handlers it installs use mSocialShareHandler created in initVariables.
        initExtraData();
        initVariables();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page named by TAG; onResume starts the same page again.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        isActivityPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        isActivityPaused = false;
    }

    @Override
    protected void initExtraData() {
        super.initExtraData();
        Intent intent = getIntent();
        // Missing extras give null for the id and false for both flags, which is exactly what
        // actionStart produces.
        mArticleId = intent.getStringExtra("com.melverio.android.rourou.extra.ARTICLE_ID");
        mIsArticle = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_ARTICLE", false);
        mIsCollected = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_COLLECTED", false);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        mSocialShareHandler = new SocialShareHandler(this);
    }

    /**
     * Creates the dialog once and reuses it; the top and bottom styles are set again after every
     * show(), so a change to mIsCollected since the last opening is reflected. content and url are
     * the page title and address captured when the more button was pressed.
     */
    private void showShareDialog(final String content, final String url) {
        if (mArticleDialog == null) {
            mArticleDialog = new MoreOperatorDialog(this);
        }
        mArticleDialog.show();
        if (!mIsArticle) {
            mArticleDialog.setDialogTopStyle(MoreOperatorDialog.TOP_ONLY_SHARE);
        } else {
            mArticleDialog.setDialogTopStyle(MoreOperatorDialog.TOP_SHARE_AND_COLLECT);
            // Receives the inverse of mIsCollected, so once a collect reply of add has set the
            // flag to true, false is passed here on the next opening.
            mArticleDialog.setCollectStyle(!mIsCollected);
        }
        mArticleDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_NO_TOTOP_AND_DELETE);
        mArticleDialog.setOnDialogItemClickListener(new MoreOperatorDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(View view, int position, long id) {
                // Positions 0 and 1 request the share callback at once with isShowDialog false, so
                // no reward dialog follows them; positions 2 to 4 only start the share and leave
                // any callback to mListener. Position 5 collects, and any other position only
                // re-registers the listener and dismisses.
                switch (position) {
                    case 0:
                        mSocialShareHandler.shareArticle(UrlActivity.this, SHARE_MEDIA.QQ, content, url);
                        loadFeedBackData(false);
                        break;
                    case 1:
                        mSocialShareHandler.shareArticle(UrlActivity.this, SHARE_MEDIA.QZONE, content, url);
                        loadFeedBackData(false);
                        break;
                    case 2:
                        mSocialShareHandler.shareArticle(UrlActivity.this, SHARE_MEDIA.WEIXIN, content, url);
                        break;
                    case 3:
                        mSocialShareHandler.shareArticle(UrlActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, content, url);
                        break;
                    case 4:
                        mSocialShareHandler.shareArticle(UrlActivity.this, SHARE_MEDIA.SINA, content, url);
                        break;
                    case 5:
                        doCollect();
                        break;
                }

                // Runs after every item, collect included, so mListener is always set on the
                // handler before the dialog closes.
                mSocialShareHandler.setOnShareStateListener(mListener);
                mArticleDialog.dismiss();
            }

            @Override
            public void onDialogBottomButtonClick(int button) {

            }
        });

    }

    private void initViews() {

        // true means process handled the URL from the extras, so the screen finishes without
        // loading anything or installing the listeners below.
        boolean isJumped = UrlJumpUtils.process(mUrl, UrlActivity.this, mIsArticle, mIsCollected, mArticleId);

        if (isJumped) {
            finish();
            return;
        } else {
            mWebView.loadUrl(mUrl);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean isJumped = UrlJumpUtils.process(url, UrlActivity.this, mIsArticle, mIsCollected, mArticleId);
                    if (!isJumped) {
                        view.loadUrl(url);
                    } else {
                        finish();
                    }
                    return true;
                }
            });

            mIbtnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Title and URL are read when the button is pressed, so they describe the page
                    // now shown, not the starting mUrl.
                    showShareDialog(mWebView.getTitle(), mWebView.getUrl());
                }
            });
        }
    }

    /**
     * Sends a collect request for mArticleId with the stored token. The reply's type sets the
     * state: add marks it collected, cancel clears it, and any other type leaves mIsCollected as
     * it was before the toast. A ParamException is only printed and nothing else changes.
     */
    private void doCollect() {
        try {
            CollectArticleRequest request = new CollectArticleRequest();
            request.setId(mArticleId);
            request.setUrl("https://api.sample.example/discovery/collectArticle");
            request.setToken(PreferenceUtils.getToken(this));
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
                    // The text follows the state after the switch; for example type cancel leaves
                    // false and shows the cancel_collect string.
                    mToast.setText(mIsCollected ? UrlActivity.this.getString(R.string.collect_success) : UrlActivity.this.getString(R.string.cancel_collect));
                    mToast.show();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shares that go through another app report back through this result, so the share API is
        // given every result after the normal handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports a share to the server with the stored token and tag TAG. Failed replies return true
     * to the listener while network errors return false, and a ParamException is only printed.
     */
    public void loadFeedBackData(final boolean isShowDialog) {
        BaseRequest request = new BaseRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setUrl("https://api.sample.example/user/shareCallBack");
        try {
            RequestUtil.getInstance().queryPageInfo(request, ShareCallbackResponse.class,
                    new NetResponseListener<ShareCallbackResponse>() {
                        @Override
                        public void onResponseSuccess(ShareCallbackResponse response) {
                            ShareCallbackResponse.Data data = response.getData();
                            // The dialog needs all four conditions; for example experience "5"
                            // with isShowDialog true while resumed shows it, while experience "0"
                            // or a paused activity does not.
                            if (!isActivityPaused && isShowDialog && data != null && Integer.parseInt(data.getExperience()) > 0) {
                                showFeedBackDialog(data);
                            }
                        }

                        @Override
                        public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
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
     * The sub-text formats point first, then experience, into score_and_experience_add. The cancel
     * button is relabelled to open the score screen, the confirm button only dismisses with
     * animation, and a touch outside also closes the dialog.
     */
    private void showFeedBackDialog(ShareCallbackResponse.Data data) {
        String title = mResources.getString(R.string.share_hint);
        String experienceAndScore = String.format(mResources.getString(R.string.score_and_experience_add), data.getPoint(), data.getExperience());

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.show();
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setSubContentText(experienceAndScore);
        sweetAlertDialog.setCancelText(mResources.getString(R.string.see_my_score));
        sweetAlertDialog.setConfirmText(mResources.getString(R.string.confirm));
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                ScoreActivity.actionStart(UrlActivity.this);
            }
        });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

}
