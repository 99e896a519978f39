/*
 * Shows a three-page swipeable introduction and, when its start button is pressed, decides where
 * to go based on the screen that opened it, read from an intent extra. onCreate reads that extra,
 * builds the page fragments and their adapter, then binds the pager and the circle indicator. The
 * adapter must exist before initViews attaches it. In the list built here, only the last page is
 * given this activity as its click listener, so onStartClick is reached from that page.
 */
package com.melverio.android.rourou.ui.view.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.adapter.GuideAdapter;
import com.melverio.android.rourou.ui.listener.GuideListener;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.login.LoginActivity;
import com.melverio.android.rourou.ui.view.user.SettingsActivity;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicatorWider;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */

public class GuideActivity extends BaseFragmentActivity implements GuideListener {
    public static final String TAG = GuideActivity.class.getSimpleName();

    // Fragment集合
    private List<Fragment> mFragments;
    // 引导页适配器
    private GuideAdapter mGuideAdapter;

    // 控件
    // View寻呼控制器
    private ViewPager mViewPager;
    // CirCle寻呼指示器
    private CirclePageIndicatorWider mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initExtraData();

        initVariables();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are reported by hand under TAG and paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    // Extra数据初始化
    private void initExtraData() {
        Intent intent = getIntent();
        // Stays null when the extra is absent, and onStartClick then does nothing.
        mFrom = intent.getStringExtra("com.melverio.android.rourou.extra.FROM");
    }

    // 变量初始化
    @Override
    protected void initVariables() {
        super.initVariables();

        mFragments = new ArrayList<Fragment>();
        mFragments.add(new GuideOneFragment());
        mFragments.add(new GuideTwoFragment());
        GuideFourFragment guideFourFragment = new GuideFourFragment();
        // Only this page reports the start click back to the activity.
        guideFourFragment.setGuideClickListener(this);
        mFragments.add(guideFourFragment);
        mGuideAdapter = new GuideAdapter(getSupportFragmentManager(), mFragments);
    }

    @Override
    public void onStartClick() {
        // Calling equals on the constants keeps a null mFrom from throwing. From splash or
        // welcome, the guide is marked as shown and the user is routed to main or login by
        // "is_valid_login". From settings the screen just closes. Any other value ignores the
        // click.
        if (SplashActivity.TAG.equals(mFrom) || WelcomeActivity.TAG.equals(mFrom)) {
            PreferenceUtils.getAccount(RootApp.getContext());
            // 1.跳转到主界面
            Intent intent = new Intent();
            // 1.1 判断是否登录
            if (PreferenceUtils.getBoolean(mApplicationContext, "is_valid_login", true)) {
                // 1.2 已登录
                // 设置已显示指导页
                PreferenceUtils.setBoolean(RootApp.getContext(), "is_guide_showed", true, true);

                intent.setClass(this, MainActivity.class);
                // Clearing the task drops the guide and anything below it, so back from the main
                // screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                // 1.3 未登录
                // 设置已显示指导页
                PreferenceUtils.setBoolean(RootApp.getContext(), "is_guide_showed", true, true);

                intent.setClass(this, LoginActivity.class);

            }
            startActivity(intent);
            // setClass in both branches has set the component, so getComponent is not null here.
            // The slide animation is used only for the login route.
            if (LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
                // 添加切换动画
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }

            // 2.关闭当前页
            finish();
        } else if (SettingsActivity.TAG.equals(mFrom)) {
            finish();
        }
    }

    // 控件初始化
    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicatorWider) findViewById(R.id.indicator);

        // The adapter is attached before the indicator is bound, so the indicator sees the pager's
        // pages when it is set up.
        mViewPager.setAdapter(mGuideAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setCurrentItem(0);
    }
}
