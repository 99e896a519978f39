/*
 * Shows the user's level page: a list header with nickname, level icon, current and next level
 * labels, a progress bar and an experience count, above a list of experience items. loadData sends
 * one request with the stored token. Its success callback passes the response to refreshUI, which
 * fills the header and hands the item list to the adapter. loadData runs from onResume until the
 * first success, and after that only on pull-down. Clicking an item opens a dialog that closes
 * itself after two seconds, and onStop cancels the running progress task.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.response.QueryMyLevelResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.ExperienceAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.FeedBackProgressDialog;
import com.melverio.android.rourou.ui.widget.FeedBackWarningDialog;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.ProgressTask;

import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
        AdapterView.OnItemClickListener {

    public static final String TAG = LevelActivity.class.getSimpleName();

    private PullToRefreshListView mPullToRefreshListView;
    private TextView mTvNickName;
    private ImageView mIvLevel;
    private ProgressBar mPgLevel;
    private TextView mTvCurrentLevel;
    private TextView mTvNextLevel;
    private TextView mTvExperienceProgress;
    private ExperienceAdapter mExperienceAdapter;
    /**
     * Item list behind the adapter; it starts empty and is replaced by the response's info list in
     * refreshUI.
     */
    private List<QueryMyLevelResponse.Data.Info> mPersonExperience;
    /**
     * True until the first successful response; together with an empty list it decides whether
     * onResume calls loadData, so a first load that did not succeed is tried again on the next
     * resume.
     */
    private boolean mIsFirstRefresh;
    /**
     * Task that drives the header progress bar; a new one is made on each refreshUI, and it stays
     * null until the first success, which is why onStop checks it.
     */
    private ProgressTask mProgressTask;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_level;
    }

    /**
     * No extras are put on the intent, so all content on this screen comes from loadData.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, LevelActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {
        // Empty list, so the adapter starts with no rows and onResume sees size 0 on first show.
        mPersonExperience = new ArrayList<>();
        mIsFirstRefresh = true;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar_level);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_level);
        // Header and footer are inflated with no parent and attached to the list below, so their
        // child views are looked up on headerView rather than on the activity layout.
        View headerView = View.inflate(this, R.layout.item_level_header, null);
        View footerView = View.inflate(this, R.layout.item_level_footer, null);
        mTvNickName = (TextView) headerView.findViewById(R.id.tv_nick_name);
        mIvLevel = (ImageView) headerView.findViewById(R.id.iv_level);
        mPgLevel = (ProgressBar) headerView.findViewById(R.id.pg_level);
        mTvCurrentLevel = (TextView) headerView.findViewById(R.id.tv_current_level);
        mTvNextLevel = (TextView) headerView.findViewById(R.id.tv_next_level);
        mTvExperienceProgress = (TextView) headerView.findViewById(R.id.tv_experience_pg);

        ListView listView = mPullToRefreshListView.getRefreshableView();
        // The header and footer go in before the adapter is set below. On older Android
        // versions, addHeaderView after setAdapter throws.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        actionBar.setActionBarListener(this);
        mExperienceAdapter = new ExperienceAdapter(this, mPersonExperience);
        mPullToRefreshListView.setAdapter(mExperienceAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);
        // Only pull-down is enabled, so onPullDownToRefresh is the one callback that does work and
        // onPullUpToRefresh is left empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while no response has succeeded yet and the list is empty; after the first
        // success, coming back to the screen keeps the data shown and the user refreshes by
        // pulling down.
        if (mIsFirstRefresh && mPersonExperience.size() == 0) {
            loadData();
        }
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onLeftImgClick(View v) {
    }

    @Override
    public void onRightImgClick(View v) {

    }

    @Override
    public void onRightTextClick(View v) {

    }

    /**
     * Builds a request carrying this page's tag and the stored token and asks RequestUtil for a
     * QueryMyLevelResponse; called from onResume and from pull-down refresh.
     */
    public void loadData() {
        BaseRequest request = new BaseRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setUrl("https://api.sample-service.example/user/getMyGrade");
        try {
            RequestUtil.getInstance().queryPageInfo(request, QueryMyLevelResponse.class, new NetResponseListener<QueryMyLevelResponse>() {
                @Override
                public void onResponseSuccess(QueryMyLevelResponse data) {
                    QueryMyLevelResponse.Data responseData = data.getData();
                    refreshUI(responseData);
                    // Cleared only after refreshUI has run, so onResume stops reloading once data
                    // is on screen.
                    mIsFirstRefresh = false;
                }

                @Override
                public boolean onResponseFailed(BizErrorInfo errorInfo) {
                    return false;
                }

                @Override
                public boolean onResponseError(NetErrorInfo errorInfo) {
                    return false;
                }

                @Override
                public void onFinally() {
                    // Stops the pull-to-refresh indicator once the request is finished.
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } catch (ParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from one response and swaps the list contents; experiences must be a
     * decimal integer string, because it is parsed for the progress task and Integer.parseInt
     * throws NumberFormatException otherwise.
     */
    private void refreshUI(QueryMyLevelResponse.Data data) {
        int level = data.getGradeLevel();
        String experiences = data.getExperiences();
        String niceName = data.getNiceName();
        String maxExperiences = data.getMaxExperiences();
        List<QueryMyLevelResponse.Data.Info> info = data.getInfo();

        mTvNickName.setText(niceName);
        mIvLevel.setImageResource(LevelUtils.getLevelResId(level));
        // For example, level 3 shows LV3 here and LV4 as the next level; at level 7 the next label
        // shows the waiting_for_open string instead.
        mTvCurrentLevel.setText("LV" + level);
        mTvNextLevel.setText((level == 7) ? mResources.getString(R.string.waiting_for_open) : "LV" + (level + 1));
        // The target value comes from LevelUtils.getCurrentProgress for the parsed experience, and
        // each progress value the task reports is set on mPgLevel through the listener.
        mProgressTask = new ProgressTask(LevelUtils.getCurrentProgress(Integer.parseInt(experiences)), new ProgressTask.OnProgressStateListener() {
            @Override
            public void onProgressUpdate(int progress) {
                mPgLevel.setProgress(progress);
            }
        });
        mProgressTask.execute();
        // Shows the raw response strings; for example, experiences 120 and maxExperiences 300 give
        // 120/300.
        mTvExperienceProgress.setText(experiences + "/" + maxExperiences);

        // The field is pointed at the response's list and that same list goes to the adapter, so
        // mPersonExperience matches what the list shows.
        mPersonExperience = info;
        mExperienceAdapter.setMyLevels(mPersonExperience);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header view added in initViews; header and footer carry no item
        // data, so getItemAtPosition returns null for them and the click is ignored.
        QueryMyLevelResponse.Data.Info info = (QueryMyLevelResponse.Data.Info) parent.getItemAtPosition(position);
        if (info == null) {
            return;
        }
        // display must parse as an integer: 1 opens a dialog with the item title and its got and
        // max experience, and any other value opens a warning with the item's tip.
        if (Integer.parseInt(info.getDisplay()) == 1) {
            final FeedBackProgressDialog dialog = new FeedBackProgressDialog(LevelActivity.this);
            dialog.show();
            dialog.setDialogProgressItem(info.getTitle());
            dialog.setDialogProgress(info.getGotExperience(), info.getMaxExperience());
            // mHandler dismisses the dialog after 2000 ms without any user action; the warning
            // branch does the same.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);
        } else {
            final FeedBackWarningDialog dialog = new FeedBackWarningDialog(LevelActivity.this);
            dialog.show();
            dialog.setWarning(info.getTip());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mProgressTask is null until refreshUI has run once; cancel(true) stops the header
        // progress task when the screen stops.
        if (mProgressTask != null) {
            mProgressTask.cancel(true);
        }
    }

}
