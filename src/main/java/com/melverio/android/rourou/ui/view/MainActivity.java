/*
 * Hosts the four top-level tab fragments in one container, keeps the selected index in mCurrentTab
 * and saves it so the same tab returns after recreation. On create it sets up the bar, restores
 * the tab, registers for push, logs into the chat with the user id, registers with EventBus and
 * asks for the user's info. Badge counts go into MessageStatisticsManager on resume and on
 * unread-count events, and its listener redraws the badges. onNewIntent routes results from detail
 * screens to the home tab or to the visible following list.
 */
package com.melverio.android.rourou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.InformationBiz;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.type.request.GetUnreadMessageCountRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserInfoRequest;
import com.melverio.android.rourou.biz.type.response.GetUnreadMessageCountResponse;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.ui.view.discovery.DiscoveryFragment;
import com.melverio.android.rourou.ui.view.discovery.FollowingContentsFragment;
import com.melverio.android.rourou.ui.view.home.HomeFragment;
import com.melverio.android.rourou.ui.view.service.ServiceFragment;
import com.melverio.android.rourou.ui.view.task.PlanDetailActivity;
import com.melverio.android.rourou.ui.view.user.UserFragment;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.PushUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Main screen: four tabs (home, discovery, service, me) over a bottom tab bar. The tab fragments
 * are added once and then shown or hidden, so they keep their state and get onHiddenChanged.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Page name for analytics and the request tag of the user-info query.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * A content changed on its detail screen, handed back to the list it came from
     */
    public static final String EXTRA_CONTENT_AND_INDEX = "com.melverio.android.rourou.extra.CONTENT_AND_INDEX";

    /**
     * Discussions changed on the detail screen, handed back to the list they came from
     */
    public static final String EXTRA_DISCUSSION_DATA = "com.melverio.android.rourou.extra.DISCUSSION_DATA";

    /**
     * Set by the plan detail screen after a plan was joined; the home tab shows the plan then
     */
    public static final String EXTRA_FROM_PLAN = "com.melverio.android.rourou.FROM_PLAN";

    /**
     * Indices into TAB_TAGS and mTabs, so both arrays must keep this order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVERY = 1;
    public static final int TAB_SERVICE = 2;
    public static final int TAB_USER = 3;

    /**
     * Fragment-manager tags, used to find a tab's fragment again after it was first added or after
     * the activity was recreated.
     */
    private static final String[] TAB_TAGS = {HomeFragment.TAG, DiscoveryFragment.TAG,
            ServiceFragment.TAG, UserFragment.TAG};

    private static final String STATE_CURRENT_TAB = "current_tab";

    /**
     * Milliseconds within which a second back press leaves the app
     */
    private static final int EXIT_INTERVAL = 2000;

    private View mLlytTabHost;

    private View[] mTabs;

    private TextView mTvServiceCount;

    private TextView mTvUserCount;

    /**
     * -1 means no tab yet, so the first switchTab never returns early, even for TAB_HOME.
     */
    private int mCurrentTab = -1;

    /**
     * Starts at 0, so the first back press is always beyond EXIT_INTERVAL and only warns.
     */
    private long mLastBackPressedTime;

    /**
     * Kept so onDestroy can remove this exact instance from the shared manager.
     */
    private MessageStatisticsManager.IBottomMessageCountListener mMessageCountListener;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Starting from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initVariables();
        // The tab views must exist before switchTab marks one of mTabs as selected.
        initViews();
        int tab = TAB_HOME;
        if (savedInstanceState != null) {
            // After recreation the fragment manager has re-added the tab fragments under their
            // tags, so switchTab finds them and shows the saved tab rather than adding duplicates.
            tab = savedInstanceState.getInt(STATE_CURRENT_TAB, TAB_HOME);
        }
        switchTab(tab);
        PushUtils.registerPush();
        // the chat account is the user's id
        com.easemob.chat.EMChatManager.getInstance().login(PreferenceUtils.getUserId(this), PreferenceUtils.getUserId(this), null);
        EventBus.getDefault().register(this);
        // the user's info, kept on the device by UserInfoBiz, is read by the other tabs and screens too
        QueryUserInfoRequest request = new QueryUserInfoRequest();
        request.setToken(PreferenceUtils.getToken(this));
        request.setUserId(PreferenceUtils.getUserId(this));
        request.setTag(TAG);
        try {
            // A ParamException is only logged, and the screen carries on without the query.
            UserInfoBiz.getInstance(RootApp.getContext()).queryUserInfo(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
        }
    }

    private void initViews() {
        mLlytTabHost = findViewById(R.id.llyt_tab_host);
        mTabs = new View[]{findViewById(R.id.rlyt_tab_home), findViewById(R.id.rlyt_tab_discovery),
                findViewById(R.id.rlyt_tab_service), findViewById(R.id.rlyt_tab_user)};
        for (View tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mTvServiceCount = (TextView) findViewById(R.id.tv_tab_service_count);
        mTvUserCount = (TextView) findViewById(R.id.tv_tab_user_count);

        // The badges are drawn from the manager's current counts first and redrawn on each
        // updateCount.
        showMessageCount(MessageStatisticsManager.getInstance());
        mMessageCountListener = new MessageStatisticsManager.IBottomMessageCountListener() {
            @Override
            public void updateCount(MessageStatisticsManager manager) {
                showMessageCount(manager);
            }

            // Only the totals in updateCount drive the badges, so these per-kind callbacks do
            // nothing.
            @Override
            public void onInitOtherMessage(int otherCount) {
            }

            @Override
            public void onReadOtherMessage(int otherCount) {
            }
        };
        MessageStatisticsManager.getInstance().addMessageCountListener(mMessageCountListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // the badges' counts: the unread letters from the chat, the others from the server
        MessageStatisticsManager.getInstance().setChatMessageCount(com.easemob.chat.EMChatManager.getInstance().getUnreadMsgsCount());
        GetUnreadMessageCountRequest request = new GetUnreadMessageCountRequest();
        request.setToken(PreferenceUtils.getToken(this));
        try {
            InformationBiz.getInstance(RootApp.getContext()).getUnreadMessageCount(request);
        } catch (ParamException e) {
            LogUtils.e(this, TAG, e.getMessage(), e);
        }
    }

    /**
     * EventBus calls this on the main thread. A failed event changes no count.
     */
    public void onEventMainThread(InformationBiz.GetUnreadMessageCountForeEvent event) {
        if (event.isSuccess()) {
            GetUnreadMessageCountResponse.Data data = ((GetUnreadMessageCountResponse) event.getResponse()).getData();
            MessageStatisticsManager manager = MessageStatisticsManager.getInstance();
            manager.setOtherMsgCount(data.getMessageCount());
            manager.setBroadcastMessageCount(data.getBroadcastCount());
            manager.setServiceCount(data.getServiceCount());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The anonymous listener holds this activity, so it must leave the manager when the
        // activity ends.
        MessageStatisticsManager.getInstance().removeMessageCountListener(mMessageCountListener);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always a real tab by now, because onCreate has already called switchTab.
        outState.putInt(STATE_CURRENT_TAB, mCurrentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that first started the
        // activity.
        setIntent(intent);
        if (PlanDetailActivity.FLAG_FROM_PLANDETAIL.equals(intent.getStringExtra(EXTRA_FROM_PLAN))) {
            switchTab(TAB_HOME);
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager()
                    .findFragmentByTag(HomeFragment.TAG);
            // getView is null until the fragment's view exists, for example right after the tab
            // was added and before the transaction ran, so the switch is skipped then.
            if (homeFragment != null && homeFragment.getView() != null) {
                homeFragment.switchFragment(PreferenceUtils.getBoolean(this,
                        Preferences.SHOW_NEW_GUIDE_CHOOSE_PLAN, false));
            }
        }
        Parcelable contentAndIndex = intent.getParcelableExtra(EXTRA_CONTENT_AND_INDEX);
        if (contentAndIndex instanceof ContentAdapter.ContentAndIndex) {
            setContentAndIndex((ContentAdapter.ContentAndIndex) contentAndIndex);
        }
        // EXTRA_DISCUSSION_DATA stays on the intent set above: the discussion lists that read it
        // take it from getIntent().
    }

    /**
     * Hands a content changed on its detail screen to the visible list that shows it.
     */
    private void setContentAndIndex(ContentAdapter.ContentAndIndex contentAndIndex) {
        // Only the discovery tab's current following list takes the change, and only while that
        // tab is showing. Otherwise the change is dropped.
        if (mCurrentTab != TAB_DISCOVERY) {
            return;
        }
        DiscoveryFragment discoveryFragment = (DiscoveryFragment) getSupportFragmentManager()
                .findFragmentByTag(DiscoveryFragment.TAG);
        if (discoveryFragment == null || discoveryFragment.getView() == null) {
            return;
        }
        // Other page types under the current tag ignore the update.
        Fragment page = discoveryFragment.getCurrentFragment(discoveryFragment.getCurrentTag());
        if (page instanceof FollowingContentsFragment) {
            ((FollowingContentsFragment) page).setContentAndIndex(contentAndIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_tab_home:
                switchTab(TAB_HOME);
                break;
            case R.id.rlyt_tab_discovery:
                switchTab(TAB_DISCOVERY);
                break;
            case R.id.rlyt_tab_service:
                switchTab(TAB_SERVICE);
                break;
            case R.id.rlyt_tab_user:
                switchTab(TAB_USER);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The home tab puts its pages on the back stack, so back is not handed to the fragment
        // manager: the first press warns, a second press within EXIT_INTERVAL leaves.
        long now = System.currentTimeMillis();
        // Presses at 10,000 ms and 11,500 ms leave, since 1,500 ≤ 2,000. Presses at 10,000 ms and
        // 12,500 ms only warn again and restart the window.
        if (now - mLastBackPressedTime > EXIT_INTERVAL) {
            mLastBackPressedTime = now;
            mToast.setText(getString(R.string.press_again_to_exit));
            mToast.show();
        } else {
            finish();
        }
    }

    /**
     * Shows the fragment of the tab, creating it the first time, and hides the others.
     */
    public void switchTab(int tab) {
        // Re-selecting the showing tab does nothing, so its fragment is neither re-added nor
        // re-shown.
        if (tab == mCurrentTab) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // One transaction covers all four tabs: the chosen one is added on first use or shown,
        // each other existing one is hidden, and each tab view's selected state follows.
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAB_TAGS[i]);
            if (i == tab) {
                if (fragment == null) {
                    // Added under its tag, so later calls find it instead of making a second
                    // instance.
                    transaction.add(R.id.flyt_main_content, newTabFragment(i), TAB_TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            mTabs[i].setSelected(i == tab);
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, which onNewIntent may
        // follow. The change applies later, which is why callers check getView before using a
        // fragment.
        transaction.commitAllowingStateLoss();
        mCurrentTab = tab;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Any unknown index falls back to the home fragment.
     */
    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case TAB_DISCOVERY:
                return new DiscoveryFragment();
            case TAB_SERVICE:
                return new ServiceFragment();
            case TAB_USER:
                return UserFragment.newInstance();
            case TAB_HOME:
            default:
                return new HomeFragment();
        }
    }

    private void showMessageCount(MessageStatisticsManager manager) {
        showCount(mTvServiceCount, manager.getServiceCount());
        // The me badge adds the my-message total to the unread chat letters, so 3 + 2 shows 5.
        showCount(mTvUserCount, manager.getMyMessageTotalCount() + manager.getChatMessageCount());
    }

    private void showCount(TextView badge, int count) {
        if (count > 0) {
            // Above 99 the text is capped: 100 shows 99+, 99 shows 99, and zero or less hides the
            // badge.
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the bottom tab bar, e.g. while a list is scrolled up
     */
    public void hideTabHost() {
        // GONE frees the bar's space in the layout, unlike INVISIBLE.
        mLlytTabHost.setVisibility(View.GONE);
    }

    /**
     * Shows the bottom tab bar again
     */
    public void showTabHost() {
        mLlytTabHost.setVisibility(View.VISIBLE);
    }

    /**
     * A reply input opens over the list: the tab bar makes room for it
     */
    public void startReply() {
        hideTabHost();
    }

    /**
     * The reply input closed
     */
    public void endReply() {
        showTabHost();
    }

    public void showBottomBar() {
        showTabHost();
    }

}
