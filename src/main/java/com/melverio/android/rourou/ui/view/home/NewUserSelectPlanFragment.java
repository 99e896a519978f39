/*
 * Shows new users a pull-to-refresh list of recommended plans below a fixed header row, and opens
 * a plan's detail screen when a row is tapped. initVariables builds the backing list and adapter,
 * and initViews wires the list. loadRecommendPlan fetches plans on every resume and on each
 * pull-down. It passes them to the adapter through refreshUI and then ends the refresh indicator.
 */
package com.melverio.android.rourou.ui.view.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.RecommendPlanResponse;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.NewUserSelectPlanAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.task.PlanDetailActivity;
import com.melverio.android.rourou.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新人的时候选择的旅程
 */
public class NewUserSelectPlanFragment extends AbsBaseFragment {
    public static final String TAG = NewUserSelectPlanFragment.class.getSimpleName();
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Handed to the adapter when the adapter is built.
     */
    private List<Plan> mPlans;
    private NewUserSelectPlanAdapter mAdapter;

    public static NewUserSelectPlanFragment newInstance() {
        return new NewUserSelectPlanFragment();
    }


    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_new_user_select_plan;
    }

    @Override
    protected void initVariables() {
        // Both must exist before initViews runs, because initViews passes mAdapter to the list.
        mPlans = new ArrayList<>();
        mAdapter = new NewUserSelectPlanAdapter(mParentActivity, mPlans);
    }

    @Override
    protected void initViews() {
        mPullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.ptrlv_refresh);
        View headerView = LayoutInflater.from(mParentActivity).inflate(R.layout.item_recommend_plan_for_new_user, null, false);
        // The header is added to the inner ListView before setAdapter, which older ListView
        // versions require. It shifts item positions, which is why the click handler reads the
        // item from the adapter view rather than indexing the plan list.
        mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);

        mPullToRefreshListView.setAdapter(mAdapter);
        // Only pull-down does work, and it reruns the same fetch as onResume.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecommendPlan();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItemAtPosition accounts for header rows, so a row's position maps to the
                // right plan. An item with an empty id is ignored as well.
                Plan plan = (Plan) adapterView.getItemAtPosition(position);
                // header rows carry no plan
                if (plan != null && !TextUtils.isEmpty(plan.getId())) {
                    // Set before the detail screen opens. HomeFragment's top-right action sets it
                    // back to false.
                    PreferenceUtils.setBoolean(mParentActivity, Preferences.NEED_SHOW_SHADOW, true, false);
                    PlanDetailActivity.actionStart(mParentActivity, plan.getId());
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the fragment comes back to the front, for
        // example on return from PlanDetailActivity.
        loadRecommendPlan();
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    protected void initExtraData() {

    }

    /**
     * 获取推荐旅程
     */
    private void loadRecommendPlan() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setTag(TAG);
        baseRequest.setUrl("https://api.plans-host.example/plan/recommendPlans");
        baseRequest.setToken(PreferenceUtils.getToken(mParentActivity));
        try {
            // Results arrive through the listener. The failure callbacks return false and leave
            // the list as it was.
            RequestUtil.getInstance().queryPageInfo(baseRequest, RecommendPlanResponse.class, new NetResponseListener<RecommendPlanResponse>() {
                @Override
                public void onResponseSuccess(RecommendPlanResponse parsedObject) {
                    refreshUI(parsedObject.getPlans());
                }

                @Override
                public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                    return false;
                }

                @Override
                public boolean onResponseError(NetErrorInfo netErrorInfo) {
                    return false;
                }

                @Override
                public void onFinally() {
                    // Ends the refresh indicator once the request finishes, so a pull-down does
                    // not keep spinning.
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } catch (ParamException e) {
            // If the request cannot be built, the exception is only printed and the list stays as
            // it was.
            e.printStackTrace();
        }
    }

    private void refreshUI(List<Plan> list) {
        // Hands the fetched plans to the adapter, which owns how they are shown.
        mAdapter.setPlans(list);
    }
}
