/*
 * Screen that lists recommended groups page by page and lets the user ask to join one, with its
 * search field and back button wired to separate listener objects. It follows the same cycle as
 * GroupSearchActivity. loadGroups sends a QueryGroupsRequest through GroupBiz, and the result
 * arrives as an EventBus event, handled only between onStart and onStop, which updates page, total
 * and loading. Unlike the search screen, the first resume with an empty list shows the refresh
 * state, and opening a group clears the group-search refresh flag first.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.GroupBiz.JoinGroupForeEvent;
import com.melverio.android.rourou.biz.GroupBiz.QueryGroupsForeEvent;
import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.biz.data.GroupRoleEnum;
import com.melverio.android.rourou.biz.type.request.JoinGroupRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupsRequest;
import com.melverio.android.rourou.biz.type.response.JoinGroupResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.GroupSearchAdapter;
import com.melverio.android.rourou.ui.adapter.GroupSearchAdapter.OnGroupOperationListenner;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupsRecommendBackClickListener;
import unnamed.GroupsRecommendDialogListener;
import unnamed.GroupsRecommendLoadMoreListener;
import unnamed.GroupsRecommendRefreshListener;
import unnamed.GroupsRecommendSearchClickListener;

public class GroupsRecommendActivity extends BaseFragmentActivity implements OnItemClickListener, OnGroupOperationListenner
{
	private PullToRefreshListView listView;
	private EditText searchInput;
	private ImageButton backButton;
	private GroupBiz biz;
	private GroupSearchAdapter adapter;
	/**
	 * Current result list. Each successful query event replaces it with the event's list, and the
	 * adapter is switched to match.
	 */
	private List<Group> groups;
	/**
	 * Server total from the last successful query. It decides whether load-more from the end stays
	 * enabled.
	 */
	private int total;
	/**
	 * True from creation until the first result or error, and cleared on stop. The not-logged-in
	 * redirect depends on it.
	 */
	private boolean loading;
	/**
	 * Cleared by the first successful query. Together with an empty list, it makes onResume show
	 * the refresh state.
	 */
	private boolean firstLoad;
	/**
	 * One-based next page. It is reset to 1 by a refresh and incremented by each successful
	 * result.
	 */
	private int page;
	/**
	 * Index in groups of the row last opened or chosen for joining, used by onResume and the join
	 * result handler.
	 */
	private int position;

	public static final String TAG = GroupsRecommendActivity.class
			.getSimpleName();

	public static void actionStart(Activity activity)
	{
		Intent intent = new Intent(activity, GroupsRecommendActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups_recommend);
		initVariables();
		initViews();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		
		// This runs only before any result has arrived, when firstLoad is still true and nothing
		// is listed, so the screen opens in the refreshing state.
		if(firstLoad && groups.size() == 0  )
		{
			showRefreshing();
		}

		// If the flag was set while a group opened from this list was showing, that row is marked
		// as candidate and the flag is cleared so this happens once.
		if (PreferenceUtils.isNeedRefresh(RootApp.getContext(),
				"group_search_page")
				&& groups.size() != 0)
		{
			PreferenceUtils.setNeedRefresh(RootApp.getContext(),
					"group_search_page", false);
			groups.get(position).setRelation(
					GroupRoleEnum.candidate.getValue());
			adapter.notifyDataSetChanged();

		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop()
	{
		EventBus.getDefault().unregister(this);
		// A page result posted while stopped is not delivered, so the loading flag and the indicator
		// are reset here and the next load-more can run.
		loading = false;
		listView.onRefreshComplete();
		super.onStop();
	}

	@Override
	protected void initVariables()
	{
		super.initVariables();
		biz = GroupBiz.getInstance(RootApp.getContext());
		groups = new ArrayList<Group>();
		page = 1;
		// Starts true so the first query outcome counts as the initial load.
		loading = true;
		firstLoad = true;
		adapter = new GroupSearchAdapter(this, groups, false);
		adapter.setOnGroupOperationListenner(this);
	}

	/**
	 * Members and colonels, and candidates, only get a toast. Non-members get a two-item
	 * confirmation dialog whose listener receives the row position and the group, so the later
	 * join result can be matched to this row.
	 */
	@Override
	public void groupOpertation(Group group, GroupRoleEnum role, int position)
	{
		switch (role)
		{
		case colonel:
		case member:
			mToast.setText(mResources.getString(R.string.group_is_member));
			mToast.show();
			break;

		case candidate:
			mToast.setText(mResources.getString(R.string.group_is_candidate));
			mToast.show();
			break;

		case nonMember:
			String[] dialogItems = new String[2];
			dialogItems[0] = mResources
					.getString(R.string.group_item_join_group);
			dialogItems[1] = mResources.getString(R.string.group_item_cancel);

			CommonDialog dialog = CommonDialog.newInstance(
					mResources.getString(R.string.group_affirm_join),
					dialogItems);
			dialog.setClickListenner(new GroupsRecommendDialogListener(this,
					position, group, dialog));
			dialog.show(getFragmentManager(), TAG);
			break;

		}

	}

	/**
	 * Join outcome arrives as a JoinGroupForeEvent. A ParamException is only logged here, with no
	 * toast.
	 */
	private void requestJoin(String groupId)
	{
		JoinGroupRequest request = new JoinGroupRequest();
		request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
		request.setGroupId(groupId);
		try
		{
			biz.joinGroup(request);
		} catch (ParamException e)
		{
			LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
		}
	}

	private void showRefreshing()
	{
		listView.setRefreshing(true);		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The flag is cleared before the group opens, so on return onResume marks this row as
		// candidate only if the flag was set again meanwhile.
		PreferenceUtils.setNeedRefresh(RootApp.getContext(),
				"group_search_page", false);
		Group group = (Group) parent.getItemAtPosition(position);
		// The data index is found with indexOf on the clicked object rather than taken from the
		// view position.
		this.position = groups.indexOf(group);
		GroupActivity.actionStart(this, group.getGroupId());
	}

	private void initViews()
	{
		listView = (PullToRefreshListView) findViewById(R.id.lv_activity_group_search);
		listView.setOnRefreshListener(new GroupsRecommendRefreshListener(this));
		listView.setOnLastItemVisibleListener(new GroupsRecommendLoadMoreListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		searchInput = (EditText) findViewById(R.id.et_activity_group_search_search_input);
		// The search field takes clicks, and no text watcher is attached on this screen.
		searchInput.setOnClickListener(new GroupsRecommendSearchClickListener(this));
		backButton = (ImageButton) findViewById(R.id.ib_activity_group_search_back);
		backButton.setOnClickListener(new GroupsRecommendBackClickListener(this));
	}

	/**
	 * The groupId value goes into the group id slot; loadGroups always passes null.
	 */
	private void fillRequest(QueryGroupsRequest request, String groupId,
			int index, int size, List<Group> groups, boolean newest)
	{
		// Unlike the search request, no keyword is filled in.
		request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
		request.setGroupId(groupId);
		request.setPage(index);
		request.setPageSize(size);
		request.setGroups(groups);
		request.setRefresh(newest);
	}

	/**
	 * Requests a page of 20 recommended groups and attaches the current list; a refresh restarts
	 * at page 1. On ParamException the indicator is stopped and loading is cleared here, because
	 * no result event follows this path.
	 */
	private void loadGroups(boolean refresh)
	{
		try
		{
			if (refresh)
			{
				page = 1;
			}
			QueryGroupsRequest request = new QueryGroupsRequest();
			fillRequest(request, null, page, 20, groups,
					refresh);
			biz.getRecommedGroups(request);
		} catch (ParamException e)
		{
			LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
			listView.onRefreshComplete();
			if (loading)
			{
				loading = false;
			}
		}
	}

	/**
	 * Handles a query result. On success the page advances and the list and adapter switch to the
	 * returned groups. On failure a network error takes precedence over a business error. Loading
	 * is always cleared and the indicator stopped.
	 */
	public void onEventMainThread(QueryGroupsForeEvent event)
	{
		if (event.isSuccess())
		{
			page++;
			total = event.getTotal();
			groups = event.getGroups();
			adapter.setGroups(groups);

			// Example: with total 30 and 20 groups held, the mode is BOTH and pulling from the end
			// loads page 2. Once 30 of 30 are held, only pull-from-start remains.
			if (groups.size() < total)
			{
				listView.setMode(Mode.BOTH);
			}
			else
			{
				listView.setMode(Mode.PULL_FROM_START);
			}

			if (firstLoad)
			{
				firstLoad = false;
			}
		}
		else
		{
			NetErrorInfo netError = event.getNetError();
			BizErrorInfo bizError = event.getBizError();
			if (netError != null)
			{
				mToast.setText(netError.getMessage());
				mToast.show();

			}
			else if (bizError != null)
			{
				// Code 6 leads to login only while loading is still set, that is, on the initial
				// load.
				if (bizError.getCode() == 6)
				{
					if (loading)
					{
						GoUtils.toLoginForResult(this);
						mToast.setText(mResources
								.getString(R.string.error_login_passport_passcode_not_login));
					}
				}
				else
				{
					mToast.setText(bizError.getMessage());
				}
				mToast.show();
			}
		}

		if (loading)
		{
			loading = false;
		}

		listView.onRefreshComplete();
	}

	/**
	 * Handles a join result for the group at position. Data code 1 marks it as candidate in place.
	 * Code 2 sets the discovery refresh flag and returns to MainActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP, naming the group in the toast, which is why the group is read
	 * first. Any non-null data ends in a toast with duration 3500.
	 */
	public void onEventMainThread(JoinGroupForeEvent event)
	{
		if (event.isSuccess())
		{
			JoinGroupResponse response = (JoinGroupResponse) event
					.getResponse();
			JoinGroupResponse.Data data = response.getData();
			Group group = groups.get(position);

			if (data != null)
			{
				switch (data.getCode())
				{
				case 1:
					mToast.setText(mResources.getString(R.string.group_is_candidate));
					groups.get(position).setRelation(
							GroupRoleEnum.candidate.getValue());
					adapter.notifyDataSetChanged();
					break;

				case 2:
					PreferenceUtils.setNeedRefresh(RootApp.getContext(),
							"is_discovery_need_refresh", true);
					Intent intent = new Intent(this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					mToast.setText(mResources.getString(R.string.group_is_grant,group.getTitle()));
					break;
				}
				mToast.setDuration(3500);
				mToast.show();
			}
		}
		else
		{
			NetErrorInfo netError = event.getNetError();
			BizErrorInfo bizError = event.getBizError();
			if (netError != null)
			{
				mToast.setText(netError.getMessage());
				mToast.show();
			}
			else if (bizError != null)
			{
				// Business codes map to fixed strings. 6 goes to login, 10200 and 10202 also
				// redraw the list, 10201 uses the longer duration, and any other code shows the
				// server's message.
				switch (bizError.getCode())
				{
				case 6:
					GoUtils.toLoginForResult(this);
					mToast.setText(mResources
							.getString(R.string.error_login_passport_passcode_not_login));
					break;

				case 10200:
					mToast.setText(mResources.getString(R.string.group_request_hasbeen_sent));
					adapter.notifyDataSetChanged();
					break;
					
				case 10201:
					mToast.setText(mResources.getString(R.string.group_join_group_hit_top_limit));
					mToast.setDuration(3500);
					break;
					
				case 10202:
					mToast.setText(mResources.getString(R.string.group_is_member));
					adapter.notifyDataSetChanged();
					break;

				default:
					mToast.setText(bizError.getMessage());
					break;
				}
				mToast.show();
			}
		}

	}

	/**
	 * Static helpers from here to the end read and write private state from outside the instance.
	 * The setters return the value they assign.
	 */
	public static int setPosition(GroupsRecommendActivity groupsRecommendActivity,
			int position)
	{
		
		return groupsRecommendActivity.position = position;
	}

	public static void joinGroup(GroupsRecommendActivity groupsRecommendActivity,
			String id)
	{
		groupsRecommendActivity.requestJoin(id);	
	}

	public static void refreshGroups(GroupsRecommendActivity groupsRecommendActivity,
			boolean refresh)
	{
		groupsRecommendActivity.loadGroups(refresh);	
	}

	public static boolean isLoading(GroupsRecommendActivity groupsRecommendActivity)
	{

		return groupsRecommendActivity.loading;	
	}

	public static List getGroups(GroupsRecommendActivity groupsRecommendActivity)
	{
		
		return groupsRecommendActivity.groups;
	}

	public static boolean setLoading(
			GroupsRecommendActivity groupsRecommendActivity, boolean loading)
	{
		
		return groupsRecommendActivity.loading = loading;
	}

	public static int getTotal(GroupsRecommendActivity groupsRecommendActivity)
	{
	
		return groupsRecommendActivity.total;
	}

	public static PullToRefreshListView getListView(
			GroupsRecommendActivity groupsRecommendActivity)
	{
		
		return groupsRecommendActivity.listView;
	}

}
