/*
 * Shows a ranked list of topics for one topic, requested from TopicBiz with the inherited topic id
 * and a topic URL taken from the intent. loadRanking switches the screen to its loading view and
 * sends the query. The result comes back as a QueryRankingForeEvent while the activity is
 * registered between onStart and onStop, and onEventMainThread then shows either the list or the
 * reload view. Of the list, loading and reload views, each branch shows exactly one. Tapping a row
 * sends users on the default account to registration and opens the topic for everyone else.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryRankingRequest;
import com.melverio.android.rourou.biz.type.response.QueryRankingResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.exception.UnsupportedTopicTypeException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.RankingAdapter;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TopicUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends TopicContentActivity implements AdapterView.OnItemClickListener, Reload.ReloadListener
{
    public static final String TAG = "RankingActivity";

    // Widgets
    private ListView listView;
    private Loading loadingView;
    private Reload reloadView;

    // adapter
    private RankingAdapter adapter;

    // topic certain url
    private String topicUrl;

    // store topic lists
    private List<QueryRankingResponse.Topic> topics;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        initExtraData();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Events are received only while started, so a ranking result delivered after onStop is
        // not shown; onRestart asks again for a ranking still loading.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (loadingView.getVisibility() == View.VISIBLE)
        {
            loadRanking();
        }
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
    protected void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initExtraData()
    {
        super.initExtraData();
        Intent intent = getIntent();
        // An empty URL calls finish, but onCreate still goes on to initVariables and initViews, so
        // loadRanking still runs.
        topicUrl = intent.getStringExtra("com.melverio.android.rourou.extra.TOPIC_URL");
        if (TextUtils.isEmpty(topicUrl))
        {
            finish();
        }
    }

    @Override
    protected void initVariables()
    {
        super.initVariables();
        // The list starts empty and the adapter is given that same list; a successful result
        // replaces both the field and the adapter's list.
        topics = new ArrayList<QueryRankingResponse.Topic>();

        adapter = new RankingAdapter(RootApp.getContext(),
                                     topics);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first and then back() from TopicContentActivity.
        super.onBackPressed();
        back();
    }

    @Override
    public void onReloadClick()
    {
        loadRanking();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // get the clicked topic
        QueryRankingResponse.Topic topic = (QueryRankingResponse.Topic) parent.getItemAtPosition(position);
        // default account, start register activity
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
            mToast.setText(mResources.getString(R.string.text_un_login));
            mToast.show();
            Intent intent = new Intent();
            intent.setClass(RankingActivity.this, RegisterActivity.class);
            // This flag tells RegisterActivity it was opened because the user was not logged in.
            intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
            startActivity(intent);

        }
        // account not default
        else {
            try {
                // Topic types that TopicUtils.in cannot open throw UnsupportedTopicTypeException,
                // which turns into a toast instead of a crash.
                TopicUtils.in(this, topic);
            } catch (UnsupportedTopicTypeException e) {
                mToast.setText(getString(R.string.topic_not_supported));
                mToast.show();
            }
        }
    }

    private void initViews()
    {
        mActionBar = (ActionBarSecondary) findViewById(R.id.title_topic_discussion);
        listView = (ListView) findViewById(R.id.lv_ranking);
        loadingView = (Loading) findViewById(R.id.loading);
        reloadView = (Reload) findViewById(R.id.reload);

        // set action bar title
        mActionBar.setTitle(TextUtils.isEmpty(mTopicTitle) ? getString(R.string.main_ranking) : mTopicTitle);

        mActionBar.setActionBarListener(this);
        reloadView.setReloadListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The first query runs last, because loadRanking switches the visibility of the three
        // views assigned above.
        loadRanking();
    }

    private void loadRanking()
    {
        // Loading state: only the spinner is visible until the event or an exception changes it.
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);

        QueryRankingRequest request = new QueryRankingRequest();
        request.setTopicId(mTopicId);
        request.setTopicUrl(topicUrl);

        try
        {
            // queryRanking returns no data; the result arrives later through onEventMainThread.
            mTopicBiz.queryRanking(request);
        }
        catch (ParamException e)
        {
            // A rejected request goes straight to the reload view, whose click calls loadRanking
            // again.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            reloadView.setVisibility(View.VISIBLE);
        }
    }


    public void onEventMainThread(TopicBiz.QueryRankingForeEvent event)
    {
        if (event.isSuccess())
        {
            QueryRankingResponse response = (QueryRankingResponse) event.getResponse();
            // The response list replaces the field and is pushed into the adapter, which displays
            // it.
            topics = response.getTopics();
            adapter.setTopics(topics);

            listView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            reloadView.setVisibility(View.GONE);
        }
        else
        {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error takes priority over a business error; if both are null no toast is
            // shown, but the reload view still appears.
            if (netError != null)
            {
                mToast.setText(netError.getMessage());
                mToast.show();

            }
            else if (bizError != null)
            {
                mToast.setText(bizError.getMessage());
                mToast.show();
            }
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            reloadView.setVisibility(View.VISIBLE);
        }
    }

}
