/*
 * Test screen that registers a WeChat handler with the social SDK and wires one button to
 * LoginClickListener.
 */
package com.melverio.android.rourou.ui.view.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.melverio.android.rourou.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import unnamed.LoginClickListener;

public class TestSocialLoginActivity extends Activity
{

    /**
     * Social service for the com.umeng.login descriptor, created with the activity and public, so
     * code outside the class can reach it.
     */
    public UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String APP_ID = "YOUR_WEIXIN_APP_ID";
        String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
        // The WeChat handler is added to the social SDK before the layout exists, so it is in
        // place before the button can be tapped.
        UMWXHandler wxHandler = new UMWXHandler(this, APP_ID, APP_SECRET);
        wxHandler.addToSocialSDK();

        setContentView(R.layout.test_social_xml);
        Button button = (Button) findViewById(R.id.btb_wx_logout);
        button.setOnClickListener(new LoginClickListener(this));
    }
}
