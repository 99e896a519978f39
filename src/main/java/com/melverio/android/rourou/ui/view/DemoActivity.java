/*
 * Shows a topic's answer choices in a list and loads them through an event round trip on the
 * default EventBus. onCreate builds the adapter over the answers list before initViews attaches it
 * to the ListView and creates the loading dialog. onStart registers this activity as a subscriber,
 * so the LoadEvent that requestAnswers posts on each resume or reload click comes back to
 * onEventMainThread here. That handler refills the shared list, shows the answer layout and
 * dismisses the dialog, and onStop unregisters to pair with onStart.
 */
package com.melverio.android.rourou.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.ui.adapter.DemoTestAnswerAdapter;
import com.melverio.android.rourou.ui.adapter.DemoTestAnswerAdapter.DemoAnswer;
import com.melverio.android.rourou.ui.view.topic.TopicContentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.ui.widget.Reload.ReloadListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Both Reload views report to onReloadClick through the ReloadListener interface this class
 * implements.
 */
public class DemoActivity extends TopicContentActivity implements OnItemClickListener,
        ReloadListener{
    public static final String TAG = "DemoActivity";

    private RelativeLayout emptyLayout;
    private RelativeLayout answerLayout; // 答案提布局
    private RelativeLayout retryLayout;
    private RelativeLayout loadingLayout;

    private Button confirmButton;
    private Button cancelButton;
    private Button skipButton;

    private TextView titleView; // 标题
    private ListView answerList;
    private Loading loadingView;
    /**
     * Created in initViews with the activity as owner; requestAnswers shows it and the LoadEvent
     * handler dismisses it.
     */
    private LoadingDialog loadingDialog;
    private Reload reloadView; // 重试
    private Reload secondaryReload;

    private Handler handler;
    private DemoTestAnswerAdapter adapter;
    /**
     * The adapter receives this same list object in initVariables, and each LoadEvent clears and
     * refills it in place.
     */
    private List<DemoAnswer> answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById lookups depend on it.
        setContentView(R.layout.activity_demo);

        // Order matters: initVariables creates the adapter that initViews then sets on the list.
        initExtraData();
        initVariables();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here, before onResume posts a LoadEvent, lets this activity receive that
        // event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // The left action-bar button shows for guests and for logged-in users viewing another
        // person's topic, and is hidden only when PreferenceUtils.isMyTopic reports the topic as
        // the user's own.
        if ("string_default".equals(PreferenceUtils.getAccount(RootApp
                .getContext()))) {
            // 未登录游客状态
            mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
        } else {
            // 登录状态
            // 判断是否我出的题目
            if (PreferenceUtils.isMyTopic(RootApp.getContext(), mTopicId)) {
                mActionBar.ibtnLeft.setVisibility(View.GONE);
            } else {
                mActionBar.ibtnLeft.setVisibility(View.VISIBLE);
            }
        }

        // Runs on every resume, so coming back to this screen loads the answers again.
        requestAnswers();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Matches the register in onStart, so the activity is subscribed only between onStart and
        // onStop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    /**
     * 重新加载
     */
    @Override
    public void onReloadClick() {
        // Either reloadView or secondaryReload leads here and repeats the same request.
        requestAnswers();
    }
    
    /**
     * 请求答案
     */
    private void requestAnswers() {
        // The dialog is shown and the reload view hidden before posting, because the LoadEvent
        // handler is what dismisses the dialog.
        loadingDialog.show();
        reloadView.setVisibility(View.GONE);
        EventBus.getDefault().post(new LoadEvent());
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initExtraData() {
        super.initExtraData();
    }

    /**
     * 初始化变量
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        // The adapter is bound to the application context and to the answers list created just
        // above.
        handler = new Handler();
        answers = new ArrayList<DemoAnswer>();
        adapter = new DemoTestAnswerAdapter(RootApp.getContext(), answers);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.actionbar);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        answerLayout = (RelativeLayout) findViewById(R.id.rl_answer);
        retryLayout = (RelativeLayout) findViewById(R.id.rl_demo_retry);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);

        confirmButton = (Button) findViewById(R.id.btn_demo_confirm);
        cancelButton = (Button) findViewById(R.id.btn_demo_cancel);
        skipButton = (Button) findViewById(R.id.btn_demo_skip);

        titleView = (TextView) findViewById(R.id.tv_demo_title);
        answerList = (ListView) findViewById(R.id.listview);
        loadingView = (Loading) findViewById(R.id.demo_loading_view);
        reloadView = (Reload) findViewById(R.id.demo_reload_view);
        secondaryReload = (Reload) findViewById(R.id.demo_secondary_reload_view);

        // A dialog needs the activity's window, so this uses the activity rather than the
        // application context.
        loadingDialog = new LoadingDialog(DemoActivity.this, mResources.getString(R.string.getting_test));

        // TextUtils.isEmpty covers both a null and an empty title, falling back to the default
        // topic string.
        mActionBar.setTitle(TextUtils.isEmpty(mTopicTitle) ? getString(R.string.string_default_topic)
                : mTopicTitle);
        mActionBar.setActionBarListener(this);

        reloadView.setReloadListener(this);
        secondaryReload.setReloadListener(this);
        answerList.setAdapter(adapter);
    }

    /**
     * 数据请求完成
     * @param loadEvent 加载事件
     */
    public void onEventMainThread(LoadEvent loadEvent) {
        LogUtils.e(this, TAG, "what happened?", null);
        DemoAnswer pop = new DemoAnswer();
        pop.setName("肉肉");
        pop.setChecked(true);
        DemoAnswer dad = new DemoAnswer();
        dad.setName("瘦瘦");
        dad.setChecked(false);
        DemoAnswer mom = new DemoAnswer();
        mom.setName("陌陌");
        mom.setChecked(true);
        DemoAnswer cool = new DemoAnswer();
        cool.setName("QQ");
        cool.setChecked(false);
        // Clearing first keeps the list at exactly four entries however many LoadEvents arrive,
        // e.g. a resume followed by a reload click.
        answers.clear();
        answers.add(pop);
        answers.add(dad);
        answers.add(mom);
        answers.add(cool);
        // setAnswers receives the same list the adapter was built with, after its contents changed
        // in place.
        adapter.setAnswers(answers);
        // The answer layout becomes visible only once data is present; the dialog then closes and
        // the reload view stays hidden.
        answerLayout.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();
        reloadView.setVisibility(View.GONE);
    }

    /**
     * 答案被点击
     * @param parent 点击适配器对象
     * @param view 选中的View
     * @param position 点击位置
     * @param id 行ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
