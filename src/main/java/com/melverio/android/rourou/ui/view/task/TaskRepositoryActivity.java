/*
 * Shows a two-page tabbed screen: a ViewPager holds a plan page and a single-task page, and a
 * PagerSlidingTabStrip above it shows the titles. Callers open it through actionStart, which puts
 * the starting page index into the Intent, and initExtraData reads that index back. initVariables
 * builds the title list, the fragment list and the adapter, and initViews then binds the views and
 * selects the starting page, so it depends on both earlier hooks having filled the fields. The
 * static getFragments and getPageTitles give the two lists to code that holds only the activity
 * reference, and each page selection logs an analytics event.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.TaskRepositoryPagerAdapter;

public class TaskRepositoryActivity extends AbsBaseFragmentActivity implements ViewPager.OnPageChangeListener, ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = TaskRepositoryActivity.class.getSimpleName();

    /**
     * Intent extra key for the starting page index; actionStart writes it and initExtraData reads
     * it, so both must keep using this constant.
     */
    public static final String WHICH_FRAGMENT = "witch_fragment";

    private ActionBarSecondary actionBar;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Position of the page shown first: 0 is the plan page and 1 is the single-task page,
     * following the order fragments are added in initVariables.
     */
    private int initialFragmentIndex = 0;

    private FragmentPagerAdapter pagerAdapter;

    private List<Fragment> fragments;
    private List<String> pageTitles;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_task_responsitory;
    }

    public static void actionStart(Activity activity) {
        // Opens the screen on the first page (the plan page).
        actionStart(activity, 0);
    }

    public static void actionStart(Activity activity, int initialFragmentIndex) {
        Intent intent = new Intent(activity, TaskRepositoryActivity.class);
        // The index is not checked here; it goes unchanged to setCurrentItem in initViews.
        intent.putExtra(WHICH_FRAGMENT, initialFragmentIndex);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {
        Intent intent = getIntent();
        // If the extra is missing, the index falls back to 0, for example when the activity is
        // started without actionStart.
        initialFragmentIndex = intent.getIntExtra(WHICH_FRAGMENT, 0);
    }

    @Override
    protected void initVariables() {
        // Arrays.asList returns a fixed-size list, and the title order must match the fragment
        // order below so that each tab shows the right page's title.
        pageTitles = Arrays.asList(mResources.getStringArray(R.array.task_repository_page_titles));

        // The order of insertion sets each page's position, and both initialFragmentIndex and the
        // switch in onPageSelected depend on it.
        fragments = new ArrayList<Fragment>();
        fragments.add(PlanFragment.newInstance());
        fragments.add(SingleTaskFragment.newInstance());

        // The adapter gets this activity, so the title and fragment lists must already be filled
        // at this point.
        pagerAdapter = new TaskRepositoryPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected void initViews() {
        actionBar = (ActionBarSecondary) findViewById(R.id.task_responsitory_action_bar);
        viewPager = (ViewPager) findViewById(R.id.task_responsitory_flyt_content);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.task_responsitory_tab);

        actionBar.setActionBarListener(this);

        // init tabStrip
        tabStrip.setTextColor(mResources.getColor(R.color.text_gray), mResources.getColor(R.color.bg_red));
        tabStrip.setTextSize((int) mResources.getDimension(R.dimen.text_size_2));

        // init viewPager
        viewPager.setAdapter(pagerAdapter);
        // This call must come after setAdapter, because the pager cannot select a page before it
        // has an adapter.
        viewPager.setCurrentItem(initialFragmentIndex);

        // The tab strip is attached only after the pager has its adapter and current page, so it
        // builds its tabs from the pages that already exist.
        tabStrip.setViewPager(viewPager);
        // Page changes reach onPageSelected through the tab strip's listener, not through one set
        // directly on the pager.
        tabStrip.setOnPageChangeListener(this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onLeftImgClick(View btn) {

    }

    @Override
    public void onBackClick(View btn) {
        finish();
    }

    @Override
    public void onRightImgClick(View btn) {

    }

    @Override
    public void onRightTextClick(View btn) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The case numbers follow the fragment order; any other position logs nothing.
        switch (position) {
            case 0:
                MobclickAgent.onEvent(TaskRepositoryActivity.this, "clickTaskRespositoryPage_Plan");
                break;
            case 1:
                MobclickAgent.onEvent(TaskRepositoryActivity.this, "clickTaskRespositoryPage_SingleTask");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the activity's own list as a raw List, and it stays null until initVariables has
     * run.
     */
    public static List getFragments(TaskRepositoryActivity activity) {
        return activity.fragments;
    }

    public static List getPageTitles(TaskRepositoryActivity activity) {
        return activity.pageTitles;
    }
}
