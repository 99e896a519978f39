/*
 * Shows the tag list of one user, whose id comes from the launching intent. loadTags sends a query
 * through TagBiz, and the answer comes back as a QueryUserTagsForeEvent on the main thread. The
 * handler fills the adapter only when the event's user id matches this page's user. Loads start on
 * the first resume until one succeeds, and again on each pull-down. The page listens to EventBus
 * only between onStart and onStop, so answers posted while it is stopped never reach it. Tapping a
 * row opens TagActivity for that tag.
 */
package com.melverio.android.rourou.ui.view.tag;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.QueryUserTagsRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.TagAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserTagsActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
        AdapterView.OnItemClickListener {

    /**
     * Serves as both the page tag returned by getPageTag and the log tag in loadTags.
     */
    public static final String TAG = UserTagsActivity.class.getSimpleName();

    private PullToRefreshListView mPullToRefreshListView;
    private TagAdapter mTagAdapter;
    private ImageView mIvEmpty;

    private TagBiz mTagBiz;
    /**
     * Stays false until the first successful response, so onResume keeps starting a load on every
     * resume until one succeeds.
     */
    private boolean mIsTagInit;

    /**
     * Read from the intent in initExtraData and compared with the user id of each incoming
     * response.
     */
    private String mUserId;

    /**
     * Starts as the empty list handed to the adapter and to each request, and is replaced by the
     * event's list on every successful response.
     */
    private List<Tag> mTags;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_user_tags;
    }

    /**
     * The extra key must match the one read in initExtraData, or the page gets no user id.
     */
    public static void actionStart(Activity activity, String userId){
        Intent intent = new Intent();
        intent.setClass(activity, UserTagsActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.USER_ID", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {
        mUserId = getIntent().getStringExtra("com.melverio.android.rourou.extra.USER_ID");
    }

    @Override
    protected void initVariables() {
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
        mIsTagInit = false;
        mTags = new ArrayList<>();
        mTagAdapter = new TagAdapter(this, mTags, true);
    }

    @Override
    protected void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_user_tags);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);
        actionBar.setActionBarListener(this);
        mPullToRefreshListView.setAdapter(mTagAdapter);
        // Only pull-down is enabled, and onPullUpToRefresh below does nothing, so the list never
        // pages.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTags();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mPullToRefreshListView.setOnItemClickListener(this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 第一次进入用户标签页，主动发一次请求
         */
        if (!mIsTagInit) {
            // A failed first load leaves mIsTagInit false, so the next resume tries again.
            loadTags();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with unregister in onStop, so events are delivered only while the activity is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the request from the saved token, this page's user id and the current list. The
     * result arrives asynchronously in onEventMainThread. When the request is rejected with
     * ParamException, the refresh header is closed here instead.
     */
    private void loadTags() {
        QueryUserTagsRequest queryUserTagsRequest;
        try {
            queryUserTagsRequest = new QueryUserTagsRequest();
            queryUserTagsRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            queryUserTagsRequest.setUserId(mUserId);
            queryUserTagsRequest.setTags(mTags);
            mTagBiz.queryUserTags(queryUserTagsRequest);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * EventBus sends each event to every registered subscriber, so another instance of this page
     * for a different user can receive this response too. The id check keeps its tags off this
     * page.
     */
    public void onEventMainThread(TagBiz.QueryUserTagsForeEvent event) {
        QueryUserTagsRequest request = (QueryUserTagsRequest) event.getRequest();
        // 判断是否是请求返回的用户id是否跟当前页面相同
        if (mUserId.equals(request.getUserId())) {
            if (event.isSuccess()) {
                // The adapter keeps its own reference, so the new list is passed on with setTags
                // below.
                mTags = event.getTags();
                // A null or empty result shows the empty image over the list.
                if (mTags == null || mTags.size() == 0) {
                    mIvEmpty.setVisibility(View.VISIBLE);
                } else {
                    mIvEmpty.setVisibility(View.GONE);
                }
                if (!mIsTagInit) {
                    mIsTagInit = true;
                }
                mTagAdapter.setTags(mTags);
            } else {
                NetErrorInfo netErrorInfo = event.getNetError();
                BizErrorInfo bizErrorInfo = event.getBizError();
                // A network error takes priority. The business error is used only when there is no
                // network error.
                if (netErrorInfo != null) {
                    mToast.setText(netErrorInfo.getMessage());
                    mToast.show();
                } else if (bizErrorInfo != null){
                    if (bizErrorInfo.getCode() != 6) {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }
            }
            // The refresh header is closed after both success and failure, but only for responses
            // meant for this user.
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {

    }

    @Override
    public void onRightTextClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taking the item from the parent counts any header rows the pull-to-refresh list adds.
        // Header positions give null, which the check below skips.
        Tag tag = (Tag) parent.getItemAtPosition(position);
        if (tag != null) {
            TagActivity.actionStart(this, tag.getId(), false, mUserId);
        }
    }
}
