/*
 * Shows the app's about screen. On creation it connects the secondary action bar to this activity
 * and fills one text view with the version name, the version code and a channel value read from
 * the application's manifest metadata. Both the system back key and the action bar's back button
 * end the activity through back(). Page analytics start in onResume and end in onPause, under the
 * TAG name.
 */
package com.melverio.android.rourou.ui.view.user;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于rourou界面
 *
 */
public class AboutActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener
{
    /**
     * Page name reported to the analytics agent on resume and pause.
     */
    public static final String TAG = "AboutActivity";

    private ActionBarSecondary mActionBar;

    private TextView mTvVersion;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initViews();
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

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        back();
    }

    @Override
    public void onBackClick(View v)
    {
        back();
    }

    /**
     * The action bar's other click callbacks have no effect on this screen.
     */
    @Override
    public void onLeftImgClick(View v)
    {
        /* do nothing */
    }

    @Override
    public void onRightImgClick(View v)
    {
        /* do nothing */
    }

    @Override
    public void onRightTextClick(View v)
    {
        /* do nothing */
    }

    /**
     * Both back paths call this, so any work needed on leaving the screen belongs here.
     */
    private void back()
    {
        finish();
    }

    private void initViews()
    {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mTvVersion = (TextView) findViewById(R.id.tv_version);

        // Registering this activity lets onBackClick receive the action bar's back taps.
        mActionBar.setActionBarListener(this);

        // 显示版本信息
        String channel = "";
        // The channel starts empty, so if the package lookup throws, the text still appears with
        // nothing after the build number.
        try
        {
            // GET_META_DATA is required here; without it the returned metaData bundle is not
            // filled in from the manifest.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtils.e(RootApp.getContext(), TAG, "未找到指定的MetaData", e);
        }
        // With version name 1.2.0, version code 15 and channel "web", this shows "V1.2.0 更新序号 :
        // Build 15 web", with single spaces between the parts.
        mTvVersion.setText("V" + SysUtils.getAppVersionName(RootApp.getContext()) + " " + "更新序号 : Build " + SysUtils.getAppVersionCode(RootApp.getContext()) + " " + channel);
    }

}
