package com.melverio.android.rourou.ui.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melverio.android.rourou.R;

/**
 * Web page screen: a title bar with back and "more" buttons over a WebView. The page to show comes
 * from the URL extra, its title from the TITLE extra or else from the page itself. Subclasses load
 * the page and give the "more" button its action.
 */
public class WebViewActivity extends BaseFragmentActivity {

    /**
     * The page to show
     */
    protected String mUrl;

    /**
     * The title from the caller, or null to show the page's own title
     */
    protected String mTitle;

    protected WebView mWebView;

    protected ImageButton mIbtnMore;

    protected TextView mTvTitle;

    protected ProgressBar mPbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIbtnMore = (ImageButton) findViewById(R.id.ibtn_more);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mWebView = (WebView) findViewById(R.id.wv_content);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initExtraData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("com.melverio.android.rourou.extra.URL");
        mTitle = intent.getStringExtra("com.melverio.android.rourou.extra.TITLE");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initVariables() {
        super.initVariables();
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoading.setProgress(newProgress);
                mPbLoading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(mTitle)) {
                    mTvTitle.setText(title);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

}
