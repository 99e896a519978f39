package com.melverio.android.rourou.ui.view.channel;

import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.Reload;
import android.os.Bundle;

import com.melverio.android.rourou.ui.view.WebViewActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.Reload.ReloadListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Article page shown in the inherited web view (with its own title bar and back button). The title
 * and the page address come from mTitle and mUrl rather than from channel extras.
 */
public class ArticleActivity extends WebViewActivity {
    public static final String TAG = "ArticleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initExtraData and initVariables must run first, because loadArticle reads mTitle, mUrl,
        // mTvTitle and mWebView.
        initExtraData();
        initVariables();
        loadArticle();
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
    }

    private void loadArticle() {
        mTvTitle.setText(mTitle);
        mWebView.loadUrl(mUrl);
    }
}
