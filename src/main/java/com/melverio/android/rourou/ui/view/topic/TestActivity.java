/*
 * Shows one test question with its list of answers for a topic, and opens a recommendation screen
 * for the answer tapped. initExtraData needs a topic URL. initViews binds the list to TestAdapter
 * and starts loadTestContent, which asks mTopicBiz for the content. The reply arrives as a
 * QueryTestContentForeEvent while the activity is registered between onStart and onStop. On every
 * path shown, exactly one of contentLayout, loadingView and reload is left visible: loading while
 * waiting, content on success, and reload on failure, whose click repeats the query.
 */
package com.melverio.android.rourou.ui.view.topic;

import com.melverio.android.rourou.biz.TopicBiz;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz.QueryTestContentForeEvent;
import com.melverio.android.rourou.biz.type.request.QueryTestContentRequest;
import com.melverio.android.rourou.biz.type.response.QueryTestContentResponse;
import com.melverio.android.rourou.biz.type.response.QueryTestContentResponse.Answer;
import com.melverio.android.rourou.biz.type.response.QueryTestContentResponse.Data;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.TestAdapter;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.ui.widget.Reload.ReloadListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends TopicContentActivity implements
        AdapterView.OnItemClickListener, Reload.ReloadListener {

    public static final String TAG = "TestActivity";

    /**
     * Sent with the topic id in each content query; when it is missing the activity is finished.
     */
    private String topicUrl;

    private String question;
    /**
     * Starts as the empty list given to the adapter and is replaced by the response's list on
     * success.
     */
    private List<QueryTestContentResponse.Answer> answers;

    private RelativeLayout contentLayout;
    private TextView questionTextView;
    private ListView listView;
    private Loading loadingView;
    private Reload reload;

    private TestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        initExtraData();
        initVariables();
        initViews();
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

        // Guests always get the left action bar button; a logged-in user loses it only on a topic
        // that PreferenceUtils marks as their own.
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
            mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
        } else {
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
    protected void onRestart() {
        super.onRestart();
        // A visible loading view means no reply was handled. A reply posted while stopped does not
        // reach this unregistered activity, so the query is sent again.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadTestContent();
        }
    }

    @Override
    protected void initExtraData() {
        super.initExtraData();

        topicUrl = getIntent().getStringExtra("com.melverio.android.rourou.extra.TOPIC_URL");
        // A null or empty extra ends the activity.
        if (TextUtils.isEmpty(topicUrl)) {
            finish();
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        answers = new ArrayList<QueryTestContentResponse.Answer>();

        // The adapter starts with the empty list; the success handler swaps the data in through
        // setAnswers.
        adapter = new TestAdapter(RootApp.getContext(), answers);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    public void onReloadClick() {
        loadTestContent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guests cannot see recommendations; they get a login notice and the register screen,
        // flagged as coming from the logged-out state.
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp.getContext()))) {
            mToast.setText(mResources.getString(R.string.login_notice));
            mToast.show();

            Intent registerIntent = new Intent();
            registerIntent.setClass(this, RegisterActivity.class);
            registerIntent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
            startActivity(registerIntent);
        } else {
            // The tapped answer's content becomes the recommendation title, and its value goes
            // along with the topic id.
            QueryTestContentResponse.Answer answer = (QueryTestContentResponse.Answer) parent.getItemAtPosition(position);
            Intent recommendIntent = new Intent();
            recommendIntent.setClass(this, TestRecommendActivity.class);
            recommendIntent.putExtra("com.melverio.android.rourou.extra.TOPIC_ID", mTopicId);
            recommendIntent.putExtra("com.melverio.android.rourou.extra.TEST_RECOMMEND_TITLE", answer.getContent());
            recommendIntent.putExtra("com.melverio.android.rourou.extra.TEST_VALUE", answer.getValue());
            startActivity(recommendIntent);
        }
    }

    /**
     * Hides the content and reload views behind the loading view until the reply event chooses
     * which one to show.
     */
    private void loadTestContent() {
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        reload.setVisibility(View.GONE);

        QueryTestContentRequest request = new QueryTestContentRequest();
        request.setTopicId(mTopicId);
        request.setTopicUrl(topicUrl);

        try {
            mTopicBiz.queryTestContent(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            reload.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        questionTextView = (TextView) findViewById(R.id.tv_test_question);
        listView = (ListView) findViewById(R.id.lv_test);
        loadingView = (Loading) findViewById(R.id.loading);
        reload = (Reload) findViewById(R.id.reload);

        // An empty or missing topic title falls back to the default title.
        mActionBar.setTitle(TextUtils.isEmpty(mTopicTitle) ? getString(R.string.default_title) : mTopicTitle);

        mActionBar.setActionBarListener(this);
        reload.setReloadListener(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The first query runs only after the adapter and listeners are in place.
        loadTestContent();
    }

    //-----------------事件响应方法-----------------//
    public void onEventMainThread(TopicBiz.QueryTestContentForeEvent event) {
        // On success the question text and the adapter's answers are both replaced before the
        // content is revealed.
        if (event.isSuccess()) {
            QueryTestContentResponse response = (QueryTestContentResponse) event.getResponse();
            QueryTestContentResponse.Data data = response.getData();
            question = data.getQuestion();
            answers = data.getAnswers();

            questionTextView.setText(question);
            adapter.setAnswers(answers);

            contentLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            reload.setVisibility(View.GONE);
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // A network error takes priority over a business error. If neither is set, no message
            // is shown, but the reload view still appears.
            if (netError != null) {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {
                mToast.setText(bizError.getMessage());
                mToast.show();
            }

            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            reload.setVisibility(View.VISIBLE);
        }
    }
}
