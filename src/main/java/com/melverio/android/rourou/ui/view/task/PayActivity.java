/*
 * Shows a plan's name, a hint that it will replace the plan in use, and the usage notice, with the
 * buy page loaded in an embedded WebView. actionStart packs six strings into extras, and
 * initExtraData reads them back for initViews to use. Links open inside the WebView, and the
 * system back first walks the WebView's history. Each call of finish posts PlanStateChangedEvent,
 * and onDestroy hands the WebView to WebViewUtils.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.event.PlanStateChangedEvent;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.WebViewUtils;

import de.greenrobot.event.EventBus;

/**
 * Buys a paid plan: shows the plan, the plan it will replace and the usage notice, and opens the
 * plan's buy page. Leaving the screen posts PlanStateChangedEvent, so PlanDetailActivity reloads
 * the plan and sees whether it was bought.
 */
public class PayActivity extends AbsBaseFragmentActivity {

    public static final String TAG = PayActivity.class.getSimpleName();

    /**
     * All six fields come from the extras, and any of them is null if the caller passed null.
     */
    private String mBuyUrl;
    private String mPlanId;
    private String mSelectedPlanId;
    private String mPlanName;
    private String mSelectedPlanName;
    private String mUsageNotice;

    private WebView mWebView;

    /**
     * Each argument goes into its own extra; the keys must match those read in initExtraData.
     */
    public static void actionStart(Activity activity, String buyUrl, String planId, String selectedPlanId,
                                   String planName, String selectedPlanName, String usageNotice) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.URL", buyUrl);
        intent.putExtra("com.melverio.android.rourou.extra.PLAN_ID", planId);
        intent.putExtra("com.melverio.android.rourou.extra.SELECTED_PLAN_ID", selectedPlanId);
        intent.putExtra("com.melverio.android.rourou.extra.PLAN_NAME", planName);
        intent.putExtra("com.melverio.android.rourou.extra.SELECTED_PLAN_NAME", selectedPlanName);
        intent.putExtra("com.melverio.android.rourou.extra.USAGE_NOTICE", usageNotice);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        mBuyUrl = intent.getStringExtra("com.melverio.android.rourou.extra.URL");
        mPlanId = intent.getStringExtra("com.melverio.android.rourou.extra.PLAN_ID");
        mSelectedPlanId = intent.getStringExtra("com.melverio.android.rourou.extra.SELECTED_PLAN_ID");
        mPlanName = intent.getStringExtra("com.melverio.android.rourou.extra.PLAN_NAME");
        mSelectedPlanName = intent.getStringExtra("com.melverio.android.rourou.extra.SELECTED_PLAN_NAME");
        mUsageNotice = intent.getStringExtra("com.melverio.android.rourou.extra.USAGE_NOTICE");
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(new ActionBarSecondary.ActionBarSecondaryListener() {
            @Override
            public void onBackClick(View view) {
                // The action bar back skips the WebView history and closes at once, still posting
                // the event through finish.
                finish();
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
        });
        TextView tvPlanName = (TextView) findViewById(R.id.tv_plan_name);
        TextView tvReplaceHint = (TextView) findViewById(R.id.tv_replace_hint);
        TextView tvUsageNotice = (TextView) findViewById(R.id.tv_usage_notice);
        tvPlanName.setText(mPlanName);
        // The replace hint shows only when another plan is in use; buying starts the new one
        // in its place.
        if (mSelectedPlanId != null && !mSelectedPlanId.equals(mPlanId) && !TextUtils.isEmpty(mSelectedPlanName)) {
            // Example: selected plan "p1" named "Basic" with plan "p2" shows the hint with
            // "Basic". A null selected id, a selected id equal to the plan's, or an empty name
            // hides it.
            tvReplaceHint.setText(getString(R.string.pay_replace_plan_hint, mSelectedPlanName));
            tvReplaceHint.setVisibility(View.VISIBLE);
        } else {
            tvReplaceHint.setVisibility(View.GONE);
        }
        tvUsageNotice.setText(mUsageNotice);

        mWebView = (WebView) findViewById(R.id.wv_pay);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each link here and returning true keeps the whole payment flow inside
                // this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // With no URL the WebView stays blank, while the plan details still show.
        if (!TextUtils.isEmpty(mBuyUrl)) {
            mWebView.loadUrl(mBuyUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the buy page's history first. Only when no history is left does the
        // activity handle it, which ends in finish.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reached from the action bar back and from the system back once the WebView has no history,
     * so the event is posted on both ways out.
     */
    @Override
    public void finish() {
        // The plan detail screen reloads on this event and shows the bought state.
        EventBus.getDefault().post(new PlanStateChangedEvent());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewUtils.destroy(mWebView);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }
}
