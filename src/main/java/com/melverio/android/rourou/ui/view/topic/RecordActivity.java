/*
 * Pages through records in a ViewPager, starting with ten records whose keys and dates run from
 * 100 down to 91. setupPager builds the map, hands it to RecordAdapter and opens the pager on its
 * last page. RecordTouchListener gets the same map and uses the static accessors to read and
 * change isLoading, startIndex and the adapter. onResume shows or hides the action bar's left
 * button by account and topic ownership, as RankingActivity does.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.adapter.RecordAdapter;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import unnamed.RecordTouchListener;

public class RecordActivity extends TopicContentActivity {

    public static final String TAG = "RecordActivity";

    private ViewPager viewPager;
    private RecordAdapter adapter;
    /**
     * After setupPager this is 90, one below the lowest key created, and RecordTouchListener can
     * change it through setStartIndex.
     */
    private int startIndex = 100;
    private int currentIndex = 0;
    private int pendingIndex;
    private boolean isScrolling;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recoder);

        initExtraData();
        initVariables();
        setupPager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // default account, show default reserved button
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
            mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
        }
        // account not default, check mine topic
        else {
            // is mine its reserved button disable
            if (PreferenceUtils.isMyTopic(RootApp.getContext(), mTopicId)) {
                mActionBar.ibtnLeft.setVisibility(View.GONE);
            } else {
                mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    protected void initExtraData() {
        super.initExtraData();

    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    private void setupPager() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.title_topic_discussion);
        viewPager = (ViewPager) findViewById(R.id.vp_recoder);
        // set action bar title
        mActionBar.setTitle(TextUtils.isEmpty(mTopicTitle) ? getString(R.string.main_ranking) : mTopicTitle);
        mActionBar.setActionBarListener(this);


        Map<Long, RecordAdapter.Record> map = new HashMap<Long, RecordAdapter.Record>();
        startIndex = 100;
        // Counts down from 100 while i > 90, creating ten records; each is keyed and dated by i.
        for (int i = startIndex; i > startIndex -10; --i) {
            RecordAdapter.Record record = new RecordAdapter.Record();
            record.setDate(i);
            map.put((long) i, record);
        }

        // 100 - 10 leaves startIndex at 90.
        startIndex = startIndex - 10;
        adapter = new RecordAdapter(RootApp.getContext(), getSupportFragmentManager(), map);
        viewPager.setAdapter(adapter);
        // With ten records this selects position 9, the last page.
        viewPager.setCurrentItem(map.size() - 1);
        // The listener receives the same map object that was passed to the adapter.
        viewPager.setOnTouchListener(new RecordTouchListener(this, map));
    }

    // Accessors for the unnamed package (RecordTouchListener pages in earlier records)
    public static boolean isLoading(RecordActivity activity) {
        // isLoading starts false.
        return activity.isLoading;
    }

    public static void setLoading(RecordActivity activity, boolean loading) {
        activity.isLoading = loading;
    }

    public static int getStartIndex(RecordActivity activity) {
        return activity.startIndex;
    }

    public static void setStartIndex(RecordActivity activity, int startIndex) {
        activity.startIndex = startIndex;
    }

    public static RecordAdapter getAdapter(RecordActivity activity) {
        return activity.adapter;
    }
}
