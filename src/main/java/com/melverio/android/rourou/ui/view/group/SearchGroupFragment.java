/*
 * Shows paged group search results for a keyword and lets the user open a group or apply to join
 * it. doSearch stores the keyword and calls loadData, which sends a search for the current page
 * through GroupBiz. The SearchGroupForeEvent handler then replaces the rows, advances the page and
 * sets the pull directions. Pull-down reloads page one, while pull-up and reaching the last row
 * load the next page, and mIsLoadMore keeps those loads from overlapping. Join taps go through
 * dialogs to joinGroup, and the JoinGroupForeEvent handler acts on the server's answer; both
 * events arrive only between onStart and onStop.
 */
package com.melverio.android.rourou.ui.view.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.GroupBiz.JoinGroupForeEvent;
import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.biz.data.GroupRoleEnum;
import com.melverio.android.rourou.biz.type.request.JoinGroupRequest;
import com.melverio.android.rourou.biz.type.request.SearchRequest;
import com.melverio.android.rourou.biz.type.response.JoinGroupResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.GroupSearchAdapter;
import com.melverio.android.rourou.ui.adapter.GroupSearchAdapter.OnGroupOperationListenner;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.CommonDialog.OnCommonDialogClickListenner;
import com.melverio.android.rourou.ui.widget.JoinGroupDialog;
import com.melverio.android.rourou.ui.widget.JoinGroupDialog.IJoinGroupListenner;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群组
 */
public class SearchGroupFragment extends AbsBaseFragment implements OnItemClickListener, OnGroupOperationListenner
{
    /**
     * Used as the page tag, and also as the fragment-manager tag for every dialog shown here.
     */
    public static final String TAG = SearchGroupFragment.class.getSimpleName();

    private PullToRefreshListView mRlvGroups;

    private TextView mTvFindNothing;

    private RelativeLayout mRlytSearching;

    /**
     * Last non-empty keyword given to doSearch; loadData does nothing while it is null or empty.
     */
    private String mKeyWords = null;

    private GroupBiz mGroupBiz;

    /**
     * Rows currently shown. Each successful search event replaces this list, and each request
     * carries it as the existing groups.
     */
    private List<Group> mGroups;

    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each successful
     * result, so a refresh followed by one load-more asks for pages 1 and then 2.
     */
    private int mPage;

    /**
     * Match count reported by the last successful search; it is compared with mGroups.size() to
     * decide whether more pages remain.
     */
    private int mTotal;

    /**
     * Set before a load-more request and cleared when that request finishes or fails, so pull-up
     * and reaching the last row cannot start two page loads at once.
     */
    private boolean mIsLoadMore;

    private GroupSearchAdapter mGroupSearchAdapter;

    public SearchGroupFragment()
    {
    }

    /**
     * An empty keyword clears the rows and disables both pull directions, but it leaves the
     * earlier keyword stored. Any other keyword is saved, page 1 is requested, and the searching
     * layout is shown.
     */
    public void doSearch(String keyWords)
    {
        if (TextUtils.isEmpty(keyWords))
        {
            mGroupSearchAdapter.setGroups(null);
            mRlvGroups.setMode(Mode.DISABLED);
        }
        else
        {
            this.mKeyWords = keyWords;
            loadData(true);
            mRlytSearching.setVisibility(View.VISIBLE);
        }
    }

    public static SearchGroupFragment newInstance()
    {
        return new SearchGroupFragment();
    }

    /**
     * When the fragment is hidden, its rows, empty message and searching view are cleared so old
     * results do not show when it comes back.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            mTvFindNothing.setVisibility(View.GONE);
            mGroupSearchAdapter.setGroups(null);
            mRlytSearching.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewLayout()
    {
        return R.layout.fragment_search;
    }

    @Override
    protected void initExtraData()
    {
    }

    /**
     * The adapter built here is attached in initViews, so this must run first. The adapter starts
     * on the same empty list as mGroups and sends row actions back through groupOpertation.
     */
    @Override
    protected void initVariables()
    {
        mGroupBiz = GroupBiz.getInstance(mApplicationContext);
        mGroups = new ArrayList<Group>();
        mPage = 1;
        mIsLoadMore = false;
        mGroupSearchAdapter = new GroupSearchAdapter(mParentActivity, mGroups, true);
        mGroupSearchAdapter.setOnGroupOperationListenner(this);
    }

    @Override
    protected void initViews()
    {
        mRlvGroups = (PullToRefreshListView) mRootView.findViewById(R.id.rlv_list);
        mTvFindNothing = (TextView) mRootView.findViewById(R.id.tv_find_nothing);
        mRlytSearching = (RelativeLayout) mRootView.findViewById(R.id.rlyt_searching);

        // Pull-down always reloads from page 1. Pull-up asks for the next page only when no page
        // load is already running.
        mRlvGroups.setOnRefreshListener(new OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (!mIsLoadMore)
                {
                    mIsLoadMore = true;
                    loadData(false);
                }
            }
        });

        // Checks again whether more rows remain each time the last row comes into view. Example:
        // with 20 of 45 rows shown, pull-up is enabled and the next page starts loading; with 45
        // of 45, only pull-down remains.
        mRlvGroups.setOnLastItemVisibleListener(new OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                if (mGroups.size() < mTotal)
                {
                    mRlvGroups.setMode(Mode.BOTH);
                    if (!mIsLoadMore)
                    {
                        mIsLoadMore = true;
                        loadData(false);
                    }
                }
                else
                {
                    mRlvGroups.setMode(Mode.PULL_FROM_START);
                }
            }
        });

        mRlvGroups.setOnItemClickListener(this);
        mRlvGroups.setAdapter(mGroupSearchAdapter);
    }

    @Override
    protected String getPageTag()
    {
        return TAG;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
        // A search result posted while stopped never arrives, so a pending load-more is cleared
        // here and the next pull can load again.
        if (mIsLoadMore)
        {
            mIsLoadMore = false;
            mRlvGroups.onRefreshComplete();
        }
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Opens the tapped group's page using its id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Group group = (Group) parent.getItemAtPosition(position);
        GroupActivity.actionStart(mParentActivity, group.getGroupId());
    }

    /**
     * Acts on a row's action according to the user's role in that group. nonMember starts the join
     * flow, colonel and member get an already-in toast, candidate gets a waiting toast, and any
     * other role does nothing.
     */
    @Override
    public void groupOpertation(final Group group, GroupRoleEnum role, int positionSelected)
    {
        switch (role)
        {
        case nonMember:
            MobclickAgent.onEvent(mParentActivity, "clickDiscoveryGroupApplyForJoin");
            // 申请加入群
            String[] optionsNonMember = new String[2];
            // When the stored flag "have_a_group" is set, the user first confirms joining another
            // group in a two-option dialog. Without the flag, the rules dialog opens at once.
            boolean haveAGroup = PreferenceUtils.getBoolean(RootApp.getContext(), "have_a_group", false);
            final CommonDialog dialogNonMember;
            if (haveAGroup)
            {
                optionsNonMember[0] = mResources.getString(R.string.group_join_new);
                optionsNonMember[1] = mResources.getString(R.string.think_about_again);
                String title = mResources.getString(R.string.group_apply_join_dialog_title);
                dialogNonMember = CommonDialog.newInstance(title, optionsNonMember);
                dialogNonMember.setClickListenner(new OnCommonDialogClickListenner()
                {
                    @Override
                    public void onOptionClick(int position)
                    {
                        // Option 0 opens the group's rules dialog. Any choice, option 1 included,
                        // then closes this option dialog.
                        switch (position)
                        {
                        case 0: // 生成群公约弹窗
                            final JoinGroupDialog joinGroupDialog = JoinGroupDialog.newInstance(group.getGroupRules());
                            joinGroupDialog.setJoinGroupListenner(new IJoinGroupListenner()
                            {
                                @Override
                                public void onJoinIn()
                                {
                                    // Sends the join request and closes the rules dialog; the
                                    // result is handled in the JoinGroupForeEvent handler.
                                    joinGroup(group);
                                    joinGroupDialog.dismiss();
                                }

                                @Override
                                public void onGiveUp()
                                {
                                    joinGroupDialog.dismiss();
                                }
                            });
                            joinGroupDialog.show(mParentActivity.getFragmentManager(), TAG);
                            break;
                        default:
                            break;
                        }
                        dialogNonMember.dismiss();
                    }
                });
                dialogNonMember.show(mParentActivity.getFragmentManager(), TAG);
            }
            else
            {
                // The same rules dialog as above, shown without the confirmation step.
                final JoinGroupDialog joinGroupDialog = JoinGroupDialog.newInstance(group.getGroupRules());
                joinGroupDialog.setJoinGroupListenner(new IJoinGroupListenner()
                {
                    @Override
                    public void onJoinIn()
                    {
                        joinGroup(group);
                        joinGroupDialog.dismiss();
                    }

                    @Override
                    public void onGiveUp()
                    {
                        joinGroupDialog.dismiss();
                    }
                });
                joinGroupDialog.show(mParentActivity.getFragmentManager(), TAG);
            }
            break;
        case colonel:
        case member:
            mToast.setText(mResources.getString(R.string.group_already_in));
            mToast.show();
            break;
        case candidate:
            mToast.setText(mResources.getString(R.string.group_candidate_waiting));
            mToast.show();
            break;
        default:
            break;
        }
    }

    /**
     * Builds a join request with the token, the group id and the group object itself, so the
     * result handler can read the group back from the request. A ParamException from GroupBiz is
     * only logged here.
     */
    private void joinGroup(final Group group)
    {
        JoinGroupRequest joinGroupRequest = new JoinGroupRequest();
        joinGroupRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        joinGroupRequest.setGroupId(group.getGroupId());
        joinGroupRequest.setGroup(group);

        try
        {
            mGroupBiz.joinGroup(joinGroupRequest);
        }
        catch (ParamException e)
        {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * Requests one page of group results, 20 rows per page. A refresh first resets mPage to 1,
     * while a load-more uses mPage as the last success left it. The current list goes along as the
     * existing groups.
     */
    private void loadData(boolean isRefresh)
    {
        // Hides the empty message before each request, so it appears only after a result that has
        // no rows.
        mTvFindNothing.setVisibility(View.GONE);

        if (TextUtils.isEmpty(mKeyWords))
        {
            return;
        }

        if (isRefresh)
        {
            mPage = 1;
        }

        // 搜索群
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        searchRequest.setPage(mPage);
        searchRequest.setPageSize(20);
        searchRequest.setKey(mKeyWords);
        searchRequest.setPart("group");
        searchRequest.setIsRefresh(isRefresh);
        searchRequest.setExistGroups(mGroups);
        searchRequest.setSearchType(SearchActivity.SEARCH_TYPE_GROUP);

        try
        {
            mGroupBiz.search(searchRequest);
        }
        catch (ParamException e)
        {
            // A rejected request is handled here: the refresh indicator, the load-more guard and
            // the searching view are reset in this catch block.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mRlvGroups.onRefreshComplete();
            if (mIsLoadMore)
            {
                mIsLoadMore = false;
            }
            mRlytSearching.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a search result. On success the page counter advances, the event's list becomes the
     * shown rows, pull-up stays enabled only while fewer rows than mTotal are shown, and zero rows
     * shows the empty message. On failure a network error is shown before any business error. In
     * every case the load-more guard is cleared and the pull indicator stops.
     */
    public void onEventMainThread(GroupBiz.SearchGroupForeEvent searchGroupForeEvent)
    {
        mRlytSearching.setVisibility(View.GONE);

        if (searchGroupForeEvent.isSuccess())
        {
            mPage++;

            mTotal = searchGroupForeEvent.getTotal();
            // The event's list replaces the shown rows instead of being appended to them.
            mGroups = searchGroupForeEvent.getGroups();
            mGroupSearchAdapter.setGroups(mGroups);
            if (mGroups.size() < mTotal)
            {
                mRlvGroups.setMode(Mode.BOTH);
            }
            else
            {
                mRlvGroups.setMode(Mode.PULL_FROM_START);
            }
            if (mGroups.size() == 0)
            {
                mTvFindNothing.setVisibility(View.VISIBLE);
            }
            else
            {
                mTvFindNothing.setVisibility(View.GONE);
            }
        }
        else
        {
            NetErrorInfo netErrorInfo = searchGroupForeEvent.getNetError();
            BizErrorInfo bizErrorInfo = searchGroupForeEvent.getBizError();
            if (netErrorInfo != null)
            {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            }
            else if (bizErrorInfo != null)
            {
                // Code 6 is the re-login case, as in the join handler. It leads to the login
                // screen.
                if (bizErrorInfo.getCode() == 6)
                {
                    GoUtils.toLogin(mParentActivity);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                }
                else
                {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }
        }

        if (mIsLoadMore)
        {
            mIsLoadMore = false;
        }
        mRlvGroups.onRefreshComplete();
    }

    /**
     * Handles the join result, taking the group from the request that was sent. When the response
     * has data, the toast duration is set to 3500 and the toast is shown whatever the code.
     * Failures show the network error message first, or else a message chosen by business code.
     */
    public void onEventMainThread(JoinGroupForeEvent joinGroupForeEvent)
    {
        if (joinGroupForeEvent.isSuccess())
        {
            JoinGroupResponse joinGroupResponse = (JoinGroupResponse) joinGroupForeEvent.getResponse();
            JoinGroupResponse.Data data = joinGroupResponse.getData();
            JoinGroupRequest joinGroupRequest = (JoinGroupRequest) joinGroupForeEvent.getRequest();
            Group groupBeOperated = joinGroupRequest.getGroup();

            if (data != null)
            {
                switch (data.getCode())
                {
                // Code 2 shows the success toast with the group's title and opens that group. It
                // also sets "have_a_group" so later joins ask for confirmation first, then
                // finishes the hosting activity.
                case 2:
                    mToast.setText(mResources.getString(R.string.group_join_successfully, groupBeOperated.getTitle()));
                    GroupActivity.actionStart(mParentActivity, groupBeOperated.getGroupId());
                    PreferenceUtils.setBoolean(mApplicationContext, "have_a_group", true, false);
                    mParentActivity.finish();
                    break;
                // Code 1 sets the requested group's relation to candidate and refreshes the list
                // so the row can reflect it.
                case 1:
                    groupBeOperated.setRelation(GroupRoleEnum.candidate.getValue());
                    mGroupSearchAdapter.notifyDataSetChanged();
                    mToast.setText(mResources.getString(R.string.group_candidate_waiting));
                    break;
                default:
                    break;
                }
                mToast.setDuration(3500);
                mToast.show();
            }
        }
        else
        {
            NetErrorInfo netErrorInfo = joinGroupForeEvent.getNetError();
            BizErrorInfo bizErrorInfo = joinGroupForeEvent.getBizError();
            if (netErrorInfo != null)
            {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            }
            else if (bizErrorInfo != null)
            {
                // Codes 10200 and 10202 also refresh the rows, and 10201 uses the longer 3500
                // duration.
                switch (bizErrorInfo.getCode())
                {
                case 10200: // 群不存在
                	mToast.setText(mResources.getString(R.string.group_not_exist));
                	mGroupSearchAdapter.notifyDataSetChanged();
                    break;
                case 10202: // 已经是群成员
                    mToast.setText(mResources.getString(R.string.group_already_in));
                    mGroupSearchAdapter.notifyDataSetChanged();
                    break;
                case 10201: // 一天只能申请一个群
                    mToast.setText(mResources.getString(R.string.group_only_apply_one));
                    mToast.setDuration(3500);
                    break;
                case 6: // 校验失败，需要重新登录
                    GoUtils.toLogin(mParentActivity);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                    break;
                default:
                    break;
                }
                mToast.show();
            }
        }
    }

}
