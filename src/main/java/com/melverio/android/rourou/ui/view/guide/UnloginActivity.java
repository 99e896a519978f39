/*
 * Entry screen for users who are not logged in. It hosts the discovery fragment declared in its
 * layout, plus register and login buttons. Each button starts its activity with the same boolean
 * extra set to true, to mark that the user came from this screen. Analytics page tracking starts
 * in onResume and ends in onPause. Back closes the activity directly.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.discovery.DiscoveryFragment;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 未登录页Activity。
 */
public class UnloginActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = "UnloginActivity";

    private DiscoveryFragment discoveryFragment;

    private TextView registerButton;
    private TextView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initViews, because the fragment and buttons are looked up
        // from this layout.
        setContentView(R.layout.activity_unlogin);
        initVariables();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and finishes the activity. (The discussion tabs whose text
        // tag input it once closed first are no longer in DiscoveryFragment.)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // A new Intent is built for each click. Views with other ids fall through to default and
        // start nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            // 注册页
            case R.id.textViewUnloginRegister:
                intent.setClass(this, RegisterActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
                startActivity(intent);
                break;
            // 登录页
            case R.id.textViewUnloginLogin:
                intent.setClass(this, LoginActivity.class);
                intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // The fragment comes from the layout through the support fragment manager, not from a
        // transaction made here.
        discoveryFragment = (DiscoveryFragment) getSupportFragmentManager().findFragmentById(R.id.discovery_fragment);
        registerButton = (TextView) findViewById(R.id.textViewUnloginRegister);
        loginButton = (TextView) findViewById(R.id.textViewUnloginLogin);

        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }


}
