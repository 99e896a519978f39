/*
 * Shows a fixed software license agreement under a secondary action bar, whose back button closes
 * the screen. The left image, right image and right text callbacks are left empty. Page statistics
 * are started in onResume and ended in onPause, both under TAG.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.os.Bundle;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.umeng.analytics.MobclickAgent;

/**
 * 软件使用许可协议
 */
public class SoftwareLicenseActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {
    public static final String TAG = "SoftwareLicenseActivity";

    // 控件
    private ActionBarSecondary mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_license);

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
    public void onBackPressed() {
        // The default back handling runs first, then backClick finishes the activity, the same
        // path as the bar's back button.
        super.onBackPressed();
        backClick();
    }

    @Override
    public void onLeftImgClick(View v) {
    }

    @Override
    public void onBackClick(View v) {
        backClick();
    }

    @Override
    public void onRightImgClick(View v) {
    }

    @Override
    public void onRightTextClick(View v) {
    }

    private void backClick() {
        finish();
    }

    // 控件初始化
    private void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        // This activity is the bar's listener, so a press on the bar's back button arrives at
        // onBackClick.
        mActionBar.setActionBarListener(this);
    }
}
