/*
 * Hosts three discovery tabs (square, group and following) in a ViewPager with a tab strip. It
 * also holds search and create-group buttons and a marker for new posts from followed users.
 * initViews attaches mPagerAdapter, which initVariables creates, so initVariables must run first.
 * The marker is shown from three places: a delayed check after the views are built,
 * onHiddenChanged, and page selection. All three read the following-posts count from
 * MessageStatisticsManager. Group creation is gated by the user level stored in preferences.
 */
package com.melverio.android.rourou.ui.view.discovery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.group.LevelActivity;
import com.melverio.android.rourou.ui.view.group.SearchActivity;
import com.melverio.android.rourou.ui.widget.CheckLevelDialog;
import com.melverio.android.rourou.ui.widget.CreateGroupDialog;
import com.melverio.android.rourou.ui.widget.PagerSlidingTabStrip;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscoveryFragment extends AbsBaseFragment {

    public static final String TAG = DiscoveryFragment.class.getSimpleName();

    /**
     * These are tab positions. They must match both the order in which initVariables adds
     * fragments and the order of discovery_page_titles.
     */
    public static final int TAG_SQUARE = 0;
    public static final int TAG_ROUROU_GROUP = 1;
    public static final int TAG_FOLLOWING = 2;
    
    /**
     * Tab fragments indexed by pager position. instantiateItem overwrites an entry with the
     * instance the fragment manager actually shows.
     */
    private List<AbsBaseFragment> mTabFragments;

    private ViewPager mViewPager;
    private FragmentPagerAdapter mPagerAdapter;
    private PagerSlidingTabStrip mPagerStrip;
    private List<String> mPageTitles;

    private ImageButton mIbtnSearchGroup;
    private ImageButton mIbtnCreateGroup;
    
    private View mViewFollowingPostCounts;

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initExtraData() {
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initVariables() {
        // getPageTitle indexes this list by position, so the string array needs at least three
        // entries.
        mPageTitles = Arrays.asList(mResources.getStringArray(R.array.discovery_page_titles));

        mTabFragments = new ArrayList<>();
        mTabFragments.add(SquareFragment.newInstance());
        mTabFragments.add(DiscoveryGroupFragment.newInstance());
        mTabFragments.add(FollowingContentsFragment.newInstance());

        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int pos) {
                return mTabFragments.get(pos);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A restored page is reused by the manager, so keep that instance in the list.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Without this, getItem and getCurrentFragment would return the fresh instance
                // created in initVariables rather than the restored page that is on screen.
                mTabFragments.set(position, (AbsBaseFragment) fragment);
                return fragment;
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        
        // This branch only shows the marker, on the square or group tab when the count is above
        // zero. Hiding it is left to page selection.
        if (!hidden && (mViewPager.getCurrentItem() == TAG_SQUARE || mViewPager.getCurrentItem() == TAG_ROUROU_GROUP) && MessageStatisticsManager.getInstance().getFollowingPostsCount() > 0) {
            mViewFollowingPostCounts.setVisibility(View.VISIBLE);
        } 
        
    }

    @Override
    protected void initViews() {
        
        mViewFollowingPostCounts = mRootView.findViewById(R.id.view_following_posts_count);

        // The marker is checked 2000 ms after the views are built and is shown if the count is
        // above zero.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MessageStatisticsManager.getInstance().getFollowingPostsCount() > 0) {
                    mViewFollowingPostCounts.setVisibility(View.VISIBLE);
                }
            }
        }, 2000);

        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp);
        // A limit of 3 is more than the two neighbours three tabs can have, so all tab fragments
        // are created up front and kept while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        mPagerStrip = (PagerSlidingTabStrip) mRootView.findViewById(R.id.pager_tab_strip);

        // 搜索按钮
        mIbtnSearchGroup = (ImageButton) mRootView.findViewById(R.id.ibtn_search_group);
        mIbtnSearchGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mParentActivity, "DiscoverySearch");
                SearchActivity.actionStart(mParentActivity);
            }
        });

        // 创建群
        mIbtnCreateGroup = (ImageButton) mRootView.findViewById(R.id.ibtn_create_group);
        mIbtnCreateGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mApplicationContext, "DicoveryCreateNewGroup");
                // The level is read from preferences. Below 2 (for example level 1), a dialog
                // whose title is formatted with 50 and the current level is shown. At 2 or above,
                // the create dialog opens and this fragment's TAG is stored under
                // CREATE_GROUP_FROM_PAGE.
                int level = PreferenceUtils.getInt(mApplicationContext, "user_level", false);
                if (level < 2) {
                    String title = mParentActivity.getString(R.string.check_points_dialog_title, 50,
                            level);
                    final CheckLevelDialog checkLevelDialog = new CheckLevelDialog(mParentActivity, title);
                    checkLevelDialog
                            .setCheckPointsListenner(new CheckLevelDialog.ICheckPointsListenner() {
                                @Override
                                public void browseRules() {
                                    LevelActivity.actionStart(mParentActivity);
                                    // The dialog is dismissed after the rules screen is launched,
                                    // so it is not still open when the user comes back.
                                    checkLevelDialog.dismiss();
                                }

                                @Override
                                public void done() {
                                    checkLevelDialog.dismiss();
                                }
                            });
                    checkLevelDialog.show();
                } else {
                    CreateGroupDialog.showDialog(mParentActivity.getFragmentManager());
                    PreferenceUtils.setString(mApplicationContext, "CREATE_GROUP_FROM_PAGE", TAG, false);
                }
            }
        });

        mViewPager.setAdapter(mPagerAdapter);
        mPagerStrip.setViewPager(mViewPager);
        mPagerStrip.setTextColor(mResources.getColor(R.color.white),
                mResources.getColor(R.color.white));
        // Page changes reach this listener through the tab strip, which was bound to the pager
        // just above.
        mPagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The create-group button is visible only on the group tab.
                if (position == TAG_ROUROU_GROUP) {
                    mIbtnCreateGroup.setVisibility(View.VISIBLE);
                } else {
                    mIbtnCreateGroup.setVisibility(View.GONE);
                }

                // Opening the following tab hides the marker. Other tabs show it only when the
                // count is above zero and never hide it.
                if (position == TAG_FOLLOWING) {
                    mViewFollowingPostCounts.setVisibility(View.GONE);
                } else {
                    if (MessageStatisticsManager.getInstance().getFollowingPostsCount() > 0) {
                        mViewFollowingPostCounts.setVisibility(View.VISIBLE);
                    } 
                }

                // Sends one analytics event per tab opened; any other position sends nothing.
                switch (position) {
                case TAG_SQUARE:
                    MobclickAgent.onEvent(mApplicationContext, "DiscoverySquare");
                    break;
                case TAG_ROUROU_GROUP:
                    MobclickAgent.onEvent(mApplicationContext, "DiscoveryGroups");
                    break;
                case TAG_FOLLOWING:
                    MobclickAgent.onEvent(mApplicationContext, "DiscoveryFollowing");
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }
    
    /**
     * Returns the pager's current index, which is one of the TAG_ constants.
     */
    public int getCurrentTag() {
        return mViewPager.getCurrentItem();
    }
    
    /**
     * Reads the tab list directly, so a tag outside 0 to 2 throws IndexOutOfBoundsException. After
     * a restore, this returns the instance stored by instantiateItem.
     */
    public Fragment getCurrentFragment(int tag) {
        return mPagerAdapter.getItem(tag);
    }
}
