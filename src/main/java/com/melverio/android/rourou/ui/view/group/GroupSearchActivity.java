/*
 * Screen that searches groups by keyword and lets the user ask to join one. Queries and join
 * requests go out through GroupBiz, and their results come back as EventBus events, which are
 * handled on the main thread only between onStart and onStop. The fields page, total, loading,
 * keyword and position are shared by the request side (loadGroups, requestJoin) and the event
 * handlers. position records which row a detail visit or a join concerns, so it must be set before
 * the matching result or resume arrives. The static helpers at the end read and write this private
 * state from outside the instance.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.melverio.android.rourou.biz.type.request.SearchGroupRequest;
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

import unnamed.GroupSearchDialogListener;
import unnamed.GroupSearchLoadMoreListener;
import unnamed.GroupSearchRefreshListener;
import unnamed.GroupSearchTextWatcher;

public class GroupSearchActivity extends BaseFragmentActivity implements OnClickListener, OnItemClickListener, OnGroupOperationListenner
{
	private PullToRefreshListView listView;
	private ImageButton backButton;
	private EditText searchInput;
	private TextView cancelButton;
	private GroupBiz biz;
	private GroupSearchAdapter adapter;
	/**
	 * Current result list. Each successful query event replaces it with the list that event
	 * carries, so a reference taken earlier may no longer be the one the adapter shows.
	 */
	private List<Group> groups;
	/**
	 * Total count from the last successful query. It is compared with groups.size() to decide
	 * whether pulling from the end is offered.
	 */
	private int total;
	/**
	 * True from creation until the first query result or error, and cleared on stop. While it is
	 * true, a not-logged-in error sends the user to login.
	 */
	private boolean loading;
	private boolean firstLoad;
	/**
	 * One-based page number for the next request. A refresh resets it to 1 and each successful
	 * result increments it, so after a refresh succeeds the next load-more asks for page 2.
	 */
	private int page;
	/**
	 * Index in groups of the row last opened or chosen for joining. onResume and the join result
	 * handler both update the group at this index.
	 */
	private int position;
	/**
	 * Last text passed to search. fillRequest copies it into every query, load-more pages
	 * included.
	 */
	private String keyword;

	public static final String TAG = GroupSearchActivity.class
			.getSimpleName();

	public static void actionStart(Activity activity)
	{
		Intent intent = new Intent(activity, GroupSearchActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_search);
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
		// When the group-search refresh flag is set and there are results, the group opened from
		// this list is marked as candidate, and the flag is cleared so this happens once per
		// setting.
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
		// Starts true so that the first query outcome counts as the initial load, including the
		// login redirect on a not-logged-in error.
		loading = true;
		firstLoad = true;
		adapter = new GroupSearchAdapter(this, groups, true);
		adapter.setOnGroupOperationListenner(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ib_activity_group_search_back:
		case R.id.tv_activity_group_search_cancel:
			// The keyboard is hidden through the search field's window token before the screen
			// finishes.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
					0);
			finish();
			break;
		}
	}

	/**
	 * Acts on a row's action according to the user's role in that group. Colonels and members get
	 * the already-member toast, and candidates get the candidate toast. Non-members get a two-item
	 * confirmation dialog whose listener receives the row position and the group, so the join that
	 * follows can be tied back to this row.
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
			dialog.setClickListenner(new GroupSearchDialogListener(this,
					position, group, dialog));
			dialog.show(getFragmentManager(), TAG);
			break;
		}

	}

	/**
	 * The keyword must be stored before loadGroups runs, because fillRequest reads the field. A
	 * new search always restarts at page 1.
	 */
	private void search(String keyword)
	{
		this.keyword = keyword;
		loadGroups(true);
	}

	/**
	 * Sends a join request carrying the saved token. The outcome arrives later as a
	 * JoinGroupForeEvent. A ParamException is logged and shown as a toast.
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
			mToast.setText(e.getMessage());
			mToast.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Group group = (Group) parent.getItemAtPosition(position);
		// The data index is found with indexOf on the clicked object rather than taken from the
		// view position. It is stored so that onResume can update this group after the detail
		// screen closes.
		this.position = groups.indexOf(group);
		GroupActivity.actionStart(this, group.getGroupId());

	}

	private void initViews()
	{
		listView = (PullToRefreshListView) findViewById(R.id.lv_activity_group_search);
		listView.setOnRefreshListener(new GroupSearchRefreshListener(this));
		listView.setOnLastItemVisibleListener(new GroupSearchLoadMoreListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backButton = (ImageButton) findViewById(R.id.ib_activity_group_search_back);
		backButton.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.et_activity_group_search_search_input);
		searchInput.addTextChangedListener(new GroupSearchTextWatcher(this));
		cancelButton = (TextView) findViewById(R.id.tv_activity_group_search_cancel);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * The groupId value goes into the group id slot; loadGroups always passes null.
	 */
	private void fillRequest(SearchGroupRequest request, String groupId,
			int index, int size, List<Group> groups, boolean newest)
	{
		request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
		request.setGroupId(groupId);
		request.setPage(index);
		request.setPageSize(size);
		request.setGroups(groups);
		request.setRefresh(newest);
		request.setKeyWords(keyword);
	}

	/**
	 * Requests a page of 20 groups and attaches the current list; a refresh restarts at page 1.
	 * The result comes back as a QueryGroupsForeEvent. A ParamException is handled here instead,
	 * by stopping the indicator and clearing loading as the event handler would.
	 */
	private void loadGroups(boolean refresh)
	{
		try
		{
			if (refresh)
			{
				page = 1;
			}
			SearchGroupRequest request = new SearchGroupRequest();
			fillRequest(request, null, page, 20, groups,
					refresh);
			biz.searchGroup(request);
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
	 * Handles a query result. On success the page counter advances and both the field and the
	 * adapter switch to the returned list. On failure a network error takes precedence over a
	 * business error. In every case loading is cleared and the refresh indicator stopped.
	 */
	public void onEventMainThread(QueryGroupsForeEvent event)
	{
		if (event.isSuccess())
		{
			page++;
			total = event.getTotal();
			groups = event.getGroups();
			adapter.setGroups(groups);

			// Example: with total 45 and 20 groups held, the mode is BOTH, so pulling from the end
			// can fetch more. Once 45 of 45 are held, only pull-from-start remains.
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
	 * Handles a join result for the group at position. On success, data code 1 marks that group as
	 * candidate in place. Code 2 sets the discovery refresh flag and returns to MainActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP, toasting the group's title, which is why the group is read before
	 * the switch. Any non-null data ends in a toast with duration 3500.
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
	 * Static helpers from here to the end reach private state from outside the instance. The
	 * setters return the value they assign.
	 */
	public static int setPosition(GroupSearchActivity groupSearchActivity,
			int position)
	{
		
		return groupSearchActivity.position = position;
	}

	public static void joinGroup(GroupSearchActivity groupSearchActivity,
			String id)
	{
		groupSearchActivity.requestJoin(id);
		
	}

	public static void refreshGroups(GroupSearchActivity groupSearchActivity,
			boolean refresh)
	{
		groupSearchActivity.loadGroups(refresh);
		
	}

	public static boolean isLoading(GroupSearchActivity groupSearchActivity)
	{
		return groupSearchActivity.loading;
		
	}

	/**
	 * Returns the raw list field, which the next successful query replaces.
	 */
	public static List getGroups(GroupSearchActivity groupSearchActivity)
	{
		
		return groupSearchActivity.groups;
	}

	public static void searchKeyword(GroupSearchActivity groupSearchActivity,
			String keyword)
	{
		groupSearchActivity.search(keyword);
		
	}

	public static boolean setLoading(GroupSearchActivity groupSearchActivity,
			boolean loading)
	{
		
		return groupSearchActivity.loading = loading;
	}

	public static int getTotal(GroupSearchActivity groupSearchActivity)
	{
		return groupSearchActivity.total;
	}

	public static PullToRefreshListView getListView(
			GroupSearchActivity groupSearchActivity)
	{
		return groupSearchActivity.listView;
	}

	public static EditText getSearchInput(GroupSearchActivity groupSearchActivity)
	{
		return groupSearchActivity.searchInput;
	}

	public static GroupSearchAdapter getAdapter(GroupSearchActivity groupSearchActivity)
	{
		return groupSearchActivity.adapter;
	}


}
