/*
 * Hosts a two-tab pager of the current user's collected items. The first page is a
 * UserCollectContentFragment and the second a UserCollectArticleFragment, and the tab titles come
 * from the user_collect string array. initVariables builds the titles, the fragments and the
 * adapter. initViews then binds that adapter to the ViewPager and the tab strip, so initVariables
 * must have run first or setAdapter would receive null. The back button finishes the activity, and
 * activity results are passed on to the Umeng share API.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.article.UserCollectArticleFragment;
import com.melverio.android.rourou.ui.widget.PagerSlidingTabStrip;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserCollectActivity extends AbsBaseFragmentActivity implements View.OnClickListener {

    //标签
    public static final String TAG = UserCollectActivity.class.getSimpleName();

    //“返回”按钮
    private ImageButton mIbtnBack;

    //标签页标题
    private List<String> mPageTitles;

    //标签页内容
    private List<AbsBaseFragment> mTabFragments;

    //标签页适配器
    private FragmentPagerAdapter mAdapter;

    private PagerSlidingTabStrip mPagerTabStrip;

    private ViewPager mViewPager;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_user_collect;
    }

    /**
     * Starts this screen with an explicit intent and no extras, which matches initExtraData
     * reading nothing.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserCollectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {
    }

    @Override
    protected void initVariables() {
        // Titles are matched to mTabFragments by index, so the string array must hold at least two
        // entries or getPageTitle fails on the second tab.
        mPageTitles = Arrays.asList(mResources.getStringArray(R.array.user_collect));
        mTabFragments = new ArrayList<AbsBaseFragment>();
        mTabFragments.add(new UserCollectContentFragment());
        mTabFragments.add(new UserCollectArticleFragment());
        // The adapter returns the same pre-built fragment instances, content at position 0 and
        // articles at position 1. getCount follows the fragment list, not the title list.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mTabFragments.get(position);
            }

            @Override
            public int getCount() {
                return mTabFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mPageTitles.get(position);
            }
        };
    }

    @Override
    protected void initViews() {
        mIbtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mPagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIbtnBack.setImageResource(R.drawable.ic_back_white);
        mIbtnBack.setOnClickListener(this);
        mViewPager.setAdapter(mAdapter);
        // A limit of one keeps the neighbouring page alive, so with two tabs both fragments stay
        // created whichever one is shown.
        mViewPager.setOffscreenPageLimit(1);
        mPagerTabStrip.setViewPager(mViewPager);
        mPagerTabStrip.setTextColor(mResources.getColor(R.color.white), mResources.getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ibtn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to UMShareAPI after the normal handling so the Umeng share SDK can
        // finish any flow it started from this screen or its fragments.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
