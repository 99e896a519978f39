/*
 * Shows a paged list of plans that can be pulled to refresh or to load more. loadData sends a
 * QueryPlanRequest through TaskBiz, with page size 20, the current page, the current list and this
 * class's tag. The matching QueryPlanForeEvent replaces the list with the event's plans, sorts
 * them, wraps each in a display item and may add a bespoke-plan item at the end. The list mode
 * switches between pull-down only and both directions by comparing loaded count with the server
 * total. The fragment listens to EventBus from onCreate to onDestroy, and plan-state events
 * trigger a full refresh.
 */
package com.melverio.android.rourou.ui.view.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TaskBiz;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.biz.type.request.QueryPlanRequest;
import com.melverio.android.rourou.biz.type.response.QueryPlanResponse;
import com.melverio.android.rourou.event.PlanStateChangedEvent;
import com.melverio.android.rourou.event.RefreshPlanStateEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.PlanAdapter;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.task.displayItem.BespokePlanDisplayItem;
import com.melverio.android.rourou.ui.view.task.displayItem.PlanDisplayItem;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoosePlanFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener{

    public static final String TAG = ChoosePlanFragment.class.getSimpleName();

    private PullToRefreshListView mPullToRefreshListView;
    private PlanAdapter mPlanAdapter;
    private ImageView mIvEmpty;

    /**
     * True until the first successful response. While it is true and no plans are loaded, onResume
     * starts a refresh.
     */
    private boolean mIsFirstRefresh;

    private TaskBiz mTaskBiz;

    private List<Plan> mPlans;

    /**
     * Next page to request. A refresh resets it to 1 and each success increments it. For example,
     * refresh asks for page 1, success makes it 2, and the next load-more asks for page 2.
     */
    private int mPage;
    /**
     * Set while a load-more request is pending, so neither the pull-up nor the last-item callback
     * sends a second one. It is cleared when the matching event arrives or when the request throws
     * ParamException.
     */
    private boolean mIsLoadMore;
    /**
     * Total count reported by the server. It is compared with mPlans.size() to decide whether more
     * pages remain.
     */
    private int mTotal;

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_choose_plan;
    }

    public static ChoosePlanFragment newInstance() {
        return new ChoosePlanFragment();
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected void initVariables() {
        mIsFirstRefresh = true;
        mIsLoadMore = false;

        mTaskBiz = TaskBiz.getInstance(RootApp.getContext());
        mPlans= new ArrayList<>();
        mPlanAdapter=new PlanAdapter(getActivity());
    }

    @Override
    protected void initViews() {
        mIvEmpty = (ImageView) mRootView.findViewById(R.id.iv_empty);
        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.ptrlv_plan);

        // Pull-up is enabled only after a response shows more plans remain.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!mIsLoadMore) {
                    mIsLoadMore = true;
                    loadData(false);
                }
            }
        });
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with mTotal 45 and 20 plans loaded, both directions are enabled and
                // page 2 is requested. Once 45 are loaded, only pull-down remains.
                if (mPlans.size() < mTotal) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (!mIsLoadMore) {
                        mIsLoadMore = true;
                        loadData(false);
                    }
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
        mPullToRefreshListView.setAdapter(mPlanAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records an analytics event for every tap, including taps on rows that open nothing.
        MobclickAgent.onEvent(mParentActivity, "clickTaskRespositoryPlan_list");
        Object item = parent.getItemAtPosition(position);
        // Only plan rows open the detail page. The bespoke item and header positions are ignored.
        if (item instanceof PlanDisplayItem) {
            PlanDisplayItem planItem = (PlanDisplayItem) item;
            PlanDetailActivity.actionStart(mParentActivity, planItem.getContentData().getId());
        }
    }

    public void onEventMainThread(PlanStateChangedEvent event) {
        loadData(true);
    }

    private void pullRefresh() {
        // Shows the refreshing header rather than calling loadData directly.
        mPullToRefreshListView.setRefreshing(true);
    }

    /**
     * A refresh requests page 1. A load-more requests the current mPage. The tag lets the event
     * handler ignore responses to other callers of queryPlans.
     */
    public void loadData(boolean isRefresh) {
        QueryPlanRequest queryPlanRequest;
        if (isRefresh) {
            mPage = 1;
        }
        queryPlanRequest = new QueryPlanRequest();
        queryPlanRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        queryPlanRequest.setPage(mPage);
        queryPlanRequest.setPageSize(20);
        queryPlanRequest.setIsRefresh(isRefresh);
        queryPlanRequest.setPlans(mPlans);
        queryPlanRequest.setTag(TAG);

        try {
            mTaskBiz.queryPlans(queryPlanRequest);
        } catch (ParamException e) {
            LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
            // ParamException means the request was rejected here. The header is closed and the
            // load-more flag cleared here, the same cleanup the event handler does.
            mPullToRefreshListView.onRefreshComplete();
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
        }
    }

    public void onEventMainThread(TaskBiz.QueryPlanForeEvent event) {
        // Only responses carrying this fragment's tag are handled.
        if (((QueryPlanRequest) event.getRequest()).getTag().equals(TAG)) {
            if (event.isSuccess()) {
                // The page advances only on success, so a failed load-more asks for the same page
                // again.
                mPage++;
                mTotal = event.getTotal();
                mPlans = event.getPlans();

                QueryPlanResponse planResponse = (QueryPlanResponse) event.getResponse();

                // Sorting happens before wrapping, so the rows appear in PlanComparator order.
                Collections.sort(mPlans, new PlanComparator());

                List<DisplayListItem> displayListItems = Functional.serverToClient(mPlans, new Functional.Processor<Plan, DisplayListItem>() {
                    @Override
                    public DisplayListItem processToClient(Plan plan) {
                        PlanDisplayItem planItem = new PlanDisplayItem();
                        planItem.setContentData(plan);
                        return planItem;
                    }
                });
                // The bespoke-plan item is added at the end when the is_new_user flag is false or
                // was never saved.
                if (!PreferenceUtils.getBoolean(mParentActivity, "is_new_user", false)) {
                    BespokePlanDisplayItem displayItem = new BespokePlanDisplayItem();
                    displayItem.setContentData(planResponse.getData().getExtraInfo());
                    displayListItems.add(displayItem);
                }

                // Emptiness follows the server total rather than the size of the returned list.
                showEmptyView(mTotal == 0);

                mPlanAdapter.setData(displayListItems);


                if (mPlans.size() < mTotal) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                if (mIsFirstRefresh) {
                    mIsFirstRefresh = false;
                }
            } else {
                NetErrorInfo netErrorInfo = event.getNetError();
                BizErrorInfo bizErrorInfo = event.getBizError();
                if (netErrorInfo != null) {
                    mToast.setText(netErrorInfo.getMessage());
                    mToast.show();
                } else if (bizErrorInfo != null) {
                    // Code 6 sends the user to the login screen and shows the
                    // account-on-other-device message instead of the server's text.
                    if (bizErrorInfo.getCode() == 6) {
                        GoUtils.toLogin(mParentActivity);
                        mToast.setText(mResources.getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizErrorInfo.getMessage());
                    }
                    mToast.show();
                }
                // A failure shows the empty image only when no plans have been loaded.
                showEmptyView(mPlans.size() == 0);
            }
            // The load-more flag is cleared after success and failure alike, so the next scroll to
            // the bottom can load again.
            if (mIsLoadMore) {
                mIsLoadMore = false;
            }
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    public void onEventMainThread(RefreshPlanStateEvent event) {
        loadData(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onStart, so events posted while the fragment is
        // paused or stopped still update it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 进入方案库主页，如果从来没连接成功过，主动进行刷新，加载数据；以后再进入，不再主动刷新，只有通过滑动刷新
         */
        if (mIsFirstRefresh && mPlans.size() == 0) {
            // A failed first load keeps mIsFirstRefresh true, so the next resume refreshes again
            // while the list is still empty.
            pullRefresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    private void showEmptyView(boolean isEmpty){
        mIvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }
}
