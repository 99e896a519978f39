/*
 * Shows the colonel application web page and handles the result that the page reports back.
 * onCreate runs the inherited setup, then sets the title, loads the URL and exposes a
 * SendResultHandler to the page's JavaScript under the name sendResult. The static onSendResult
 * passes a result string to the private handleResult, which parses it as JSON. Code 0 closes the
 * screen with RESULT_OK, any other code shows the reply's message, and null or malformed input
 * shows a fixed error toast.
 */
package com.melverio.android.rourou.ui.view.group;

import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.WebViewActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.umeng.analytics.MobclickAgent;

import unnamed.ApplyResponse;
import unnamed.SendResultHandler;

public class ApplyForColonelActivity extends WebViewActivity
{

    public static final String TAG = ApplyForColonelActivity.class.getSimpleName();

    /**
     * 申请成为团长请求码
     */
    public static final int REQUEST_CODE_APPLY = 1;

    public static void onSendResult(ApplyForColonelActivity activity, String result)
    {
        activity.handleResult(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initExtraData();
        initVariables();
        // Runs last because it reads mTitle and mUrl.
        initWebView();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    private void initWebView()
    {
        mTvTitle.setText(mTitle);

        mWebView.loadUrl(mUrl);

        mWebView.addJavascriptInterface(new SendResultHandler(this), "sendResult");
    }

    private void handleResult(String result)
    {
        try
        {
            Gson gson = new Gson();
            ApplyResponse applyResponse = gson.fromJson(result, ApplyResponse.class);
            // Gson returns null for null or empty input, which gets the same error toast as
            // malformed JSON.
            if (applyResponse == null)
            {
                mToast.setText(mResources.getString(R.string.group_apply_colonel_bad_answer));
                mToast.show();
                return;
            }

            // 解析数据
            int code = applyResponse.getCode();
            switch (code)
            {
                case 0:
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    mToast.setText(applyResponse.getMessage());
                    mToast.show();
                    break;
            }
        }
        catch (JsonSyntaxException e)
        {
            mToast.setText(mResources.getString(R.string.group_apply_colonel_bad_answer));
            mToast.show();
        }
    }

}
