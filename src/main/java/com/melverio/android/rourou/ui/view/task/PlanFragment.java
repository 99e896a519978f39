/*
 * Lists plans in a pull-to-refresh list, loaded twenty at a time through TaskBiz. loadData sends a
 * request carrying the page number and the plans currently held. The result comes back as a
 * QueryPlanForeEvent on the main thread, where the plans are sorted, mapped to display items and
 * handed to the adapter. The fragment stays registered with EventBus for its whole life, and
 * plan-change or refresh events reload from page one.
 */
package com.melverio.android.rourou.ui.view.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TaskBiz;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.biz.type.request.QueryPlanRequest;
import com.melverio.android.rourou.biz.type.response.QueryPlanResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.PlanAdapter;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.task.displayItem.BespokePlanDisplayItem;
import com.melverio.android.rourou.ui.view.task.displayItem.PlanDisplayItem;
import com.melverio.android.rourou.event.PlanStateChangedEvent;
import com.melverio.android.rourou.event.RefreshPlanStateEvent;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.LastItemVisibleListener2;
import unnamed.PlanDisplayMapper;
import unnamed.RefreshListener2;

public class PlanFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener {

	public static final String TAG = PlanFragment.class.getSimpleName();

	/**
	 * 当前在第几页
	 */
	private int page;

	private ImageView emptyImage;

	private List<Plan> plans;

	private int total;

	private boolean loading, firstLoad;

	private PlanAdapter adapter;

	private TaskBiz taskBiz;

	private PullToRefreshListView listView;

	public static boolean isLoading(PlanFragment fragment) {
		return fragment.loading;
	}

	/**
	 * Sets the flag and returns the same value, so a caller can set and test it in one expression.
	 */
	public static boolean setLoading(PlanFragment fragment, boolean loading) {
		fragment.loading = loading;
		return loading;
	}

	public static List getPlans(PlanFragment fragment) {
		return fragment.plans;
	}

	public static int getTotal(PlanFragment fragment) {
		return fragment.total;
	}

	public static PullToRefreshListView getListView(PlanFragment fragment) {
		return fragment.listView;
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.fragment_plan;
	}

	@Override
	protected void initVariables() {
		// firstLoad stays true until the first successful response; onResume uses it, together
		// with an empty list, to start the initial refresh.
		firstLoad = true;
		loading = false;
		taskBiz = TaskBiz.getInstance(RootApp.getContext());
		plans = new ArrayList<>();
		adapter = new PlanAdapter(getActivity());
	}

	@Override
	protected void initViews() {

		emptyImage = (ImageView) mRootView.findViewById(R.id.iv_empty);

		listView = (PullToRefreshListView) mRootView.findViewById(R.id.ptrlv_plan);
		// Starts with pull-down only; the response handler enables pull-up once more plans exist
		// than are held.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new RefreshListener2(this));
		listView.setOnLastItemVisibleListener(new LastItemVisibleListener2(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initExtraData() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(mParentActivity, "clickTaskRespositoryPlan_list");

		// getItemAtPosition on the parent is used because ListView click positions count header
		// rows, which the adapter's own indexes do not. Only PlanDisplayItem rows open the detail
		// screen; other row types do nothing here.
		Object object = parent.getItemAtPosition(position);
		if (object instanceof PlanDisplayItem) {
			PlanDisplayItem item = (PlanDisplayItem) object;
			PlanDetailActivity.actionStart(mParentActivity, item.getContentData().getId());
		}
	}

	public static PlanFragment newInstance() {
		return new PlanFragment();
	}

	public void onEventMainThread(PlanStateChangedEvent event) {
		loadData(true);
	}

	private void startRefresh() {
		listView.setRefreshing(true);
	}

	/**
	 * Example: loadData(true) resets page to 1; after a success page becomes 2, so a following
	 * loadData(false) asks for page 2 with 20 per page. A ParamException is logged and gets the
	 * same cleanup as a response: the refresh indicator stops and the loading flag clears.
	 */
	public void loadData(boolean isRefresh) {

		if (isRefresh) {
			page = 1;
		}

		QueryPlanRequest queryPlanRequest = new QueryPlanRequest();
		queryPlanRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
		queryPlanRequest.setPage(page);
		queryPlanRequest.setPageSize(20);
		queryPlanRequest.setIsRefresh(isRefresh);
		queryPlanRequest.setPlans(plans);
		queryPlanRequest.setTag(TAG);

		try {
			taskBiz.queryPlans(queryPlanRequest);
		} catch (ParamException e) {
			LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
			listView.onRefreshComplete();
			if (loading) {
				loading = false;
			}
		}
	}

	/**
	 * EventBus delivers every QueryPlanForeEvent to each registered subscriber, so the request tag
	 * is compared with TAG to act only on this fragment's requests.
	 */
	public void onEventMainThread(TaskBiz.QueryPlanForeEvent event) {

		String tag = ((QueryPlanRequest) event.getRequest()).getTag();
		if (tag.equals(TAG)) {
			if (event.isSuccess()) {
				page++;
				total = event.getTotal();
				// The held list is replaced by the event's list. That list is what the next
				// request sends and what the paging check below compares against total.
				plans = event.getPlans();
				QueryPlanResponse queryPlanResponse = (QueryPlanResponse) event.getResponse();

				Collections.sort(plans, new PlanComparator());

				List items = Functional.forEach(plans, new PlanDisplayMapper(this));
				// Users not flagged as new get an extra BespokePlanDisplayItem, built from the
				// response's extra info and appended after the plans.
				if(!PreferenceUtils.getBoolean(mParentActivity, "is_new_user", false)) {
					BespokePlanDisplayItem displayItem = new BespokePlanDisplayItem();
					displayItem.setContentData(queryPlanResponse.getData().getExtraInfo());
					items.add(displayItem);
				}
				setEmptyVisible(total == 0);
				adapter.setList(items);
				
				// Example: 20 plans held out of 45 enables pulling from both ends to load the next
				// page; 45 of 45 leaves pull-down refresh only.
				if (plans.size() < total) {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
				if (firstLoad) {
					firstLoad = false;
				}

			} else { // 错误
				NetErrorInfo netErrorInfo = event.getNetError();
				BizErrorInfo bizErrorInfo = event.getBizError();

				if (netErrorInfo != null) {
					mToast.setText(netErrorInfo.getMessage());
					mToast.show();
				} else if (bizErrorInfo != null) {
					// Business error code 6 sends the user to login and shows the
					// account-on-other-device message; other codes show the server's message.
					if (bizErrorInfo.getCode() == 6) {
						GoUtils.toLogin(mParentActivity);
						mToast.setText(mResources.getString(R.string.account_on_other_device));
					} else {
						mToast.setText(bizErrorInfo.getMessage());
					}
					mToast.show();
				}
				// A failure shows the empty image only when no earlier rows are held.
				setEmptyVisible(plans.isEmpty());
			}
			// The loading flag and refresh indicator are cleared on success and failure alike, so
			// the next load can start.
			if (loading) {
				loading = false;
			}
			listView.onRefreshComplete();
		}
	}

	public void onEventMainThread(RefreshPlanStateEvent event) {
		loadData(true);
	}

	private void setEmptyVisible(boolean visible) {
		emptyImage.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering in onCreate and unregistering in onDestroy keep the onEventMainThread
		// handlers active for the fragment's whole life, including while it is not visible.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first visit with nothing loaded, the refresh indicator is started
		// programmatically. The pull-to-refresh library then notifies the refresh listener set in
		// initViews.
		if (firstLoad && plans.size() == 0) {
			startRefresh();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
