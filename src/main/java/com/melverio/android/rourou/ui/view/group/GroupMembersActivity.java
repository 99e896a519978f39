/*
 * Shows a group's member rankings in a pull-to-refresh list with three tabs (contribution, weight
 * loss and activity), each backed by its own list and adapter, plus a header card for the group
 * leader. Pages are requested through GroupBiz and come back as EventBus events on the main
 * thread, which reach this screen only between onStart and onStop. An identity map ties each query
 * to the tab that sent it, so rows land in the right list even after a tab switch. Once the
 * contribution list contains the leader, that member fills the header and decides whether the
 * action-bar menu and long press offer leader actions such as firing a member. Quitting, firing
 * and share feedback also go through the business layer and set preference flags so other screens
 * reload.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.biz.data.Member;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.FireGroupMemberRequest;
import com.melverio.android.rourou.biz.type.request.QueryMemberRankRequest;
import com.melverio.android.rourou.biz.type.request.QuitGroupRequest;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.GroupMemberListAdapter;
import com.melverio.android.rourou.ui.adapter.GroupMemberWeightRecordAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.score.ScoreActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.Avatar;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.MoreOperatorDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LevelUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the listener for the action bar, list taps, list long presses and tab changes;
 * those are wired in initViews and initGroupMemberView.
 */
public class GroupMembersActivity extends BaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener,
                                                                          AdapterView.OnItemClickListener,
                                                                          AdapterView.OnItemLongClickListener,
                                                                          RadioGroup.OnCheckedChangeListener {

    /**
     * Request code passed to FireGroupMemberActivity; onActivityResult matches it to show the
     * success dialog, and every other result goes to the share SDK.
     */
    private static final int CODE_FIRE_MEMEBER = 10;

    /**
     * Intent extra keys written by actionStart and read back in initExtraData; both sides must use
     * these same constants.
     */
    private static final String EXTRA_GROUP_ID = "com.melverio.android.rourou.extra.EXTRA_GROUP_ID";
    private static final String EXTRA_GROUP_TYPE = "com.melverio.android.rourou.extra.EXTRA_GROUP_TYPE";
    private static final String EXTRA_GROUP_TITLE = "com.melverio.android.rourou.extra.EXTRA_GROUP_TITLE";

    /**
     * Preference flag read in onResume; a fire result with code 502 sets it to true, so the next
     * time this screen resumes it refreshes the checked tab.
     */
    private static final String KEY_PREFERENCE_IS_NEED_REFRESH = "is_group_members_need_refresh";

    /**
     * Used as the analytics page name, the dialog fragment tag and the request tag; the rank
     * result handler drops events whose request tag differs.
     */
    public static final String TAG = GroupMembersActivity.class.getSimpleName();

    private String mGroupId;
    private String mGroupType;
    private String mGroupTitle;
    /**
     * Nickname of the member most recently being fired, kept so the delayed fire result can name
     * them in the code 502 message.
     */
    private String mNickName;

    private PullToRefreshListView mListView;
    /**
     * One list per tab. The rank handler replaces these references with the list each response
     * carries and hands it to the adapter, so page numbers are always computed from the current
     * field.
     */
    private List<Member> mContrubuteMembers;
    private GroupMemberListAdapter mContrubuteAdapter;
    private List<Member> mActiveMembers;
    private GroupMemberListAdapter mActiveAdapter;
    private List<Member> mLoseWeightMembers;
    private GroupMemberWeightRecordAdapter mLoseWeightAdapter;
    private GroupBiz mGroupBiz;
    private SocialShareHandler mSocialShareHandler;
    private MoreOperatorDialog mArticleDialog;

    private RadioGroup mRgManagerList;

    private RelativeLayout mRlytColonelInfo;
    private Avatar mColonelAvatar;
    private TextView mTvColonelManifesto;
    private TextView mTvColonelNiceName;
    private TextView mTvUserPoints;
    private ImageView mIvColonelLevel;
    private ImageView mIvEmpty;
    private TextView mTvThreeItem;
    private TextView mTvFourItem;

    /**
     * Total row count from the most recent successful rank response, whichever tab it came from;
     * the load-more check compares the checked tab's size against it.
     */
    private int mTotal;
    /**
     * Maps each in-flight rank query to the radio button that was checked when it was sent.
     * IdentityHashMap compares keys by reference, so each request object is its own entry whatever
     * its equals does; the entry is removed when the response arrives or when sending throws.
     */
    private final Map<QueryMemberRankRequest, Integer> mRequestTabs = new IdentityHashMap<>();

    /**
     * False between onStart and onStop; the share feedback response reads it so no dialog is shown
     * on a stopped screen.
     */
    private boolean isActivityStopped;
    /**
     * True only after the leader row has been found and its user id equals the signed-in user id;
     * it picks the popup menu and enables firing by long press.
     */
    private boolean isColonel;
    /**
     * Keeps one load-more in flight at a time; set when the last row becomes visible and cleared
     * by the rank handler or by onStop.
     */
    private boolean mIsLoadMore;
    /**
     * True until the first successful rank response; while it holds and the contribution list is
     * empty, onResume starts a refresh.
     */
    private boolean mIsFirstRefresh;

    /**
     * The contribution member whose role is leader, or null until one is seen; the header click
     * opens this user's profile.
     */
    private Member mColonel;

    /**
     * All three values travel as string extras; a null or empty group id makes the new screen
     * finish.
     */
    public static void actionStart(Activity fromActivity, String groupId, String groupType, String groupTitle) {
        Intent intent = new Intent(fromActivity, GroupMembersActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_TYPE, groupType);
        intent.putExtra(EXTRA_GROUP_TITLE, groupTitle);
        fromActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_members);

        // The extras must be read first, because initViews picks the header layout from mGroupType
        // and may send the first query with mGroupId; initVariables must also run before
        // initViews, which ends by attaching the contribution adapter.
        initExtraData();
        initVariables();
        initViews();
    }

    private void initExtraData() {
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        mGroupType = intent.getStringExtra(EXTRA_GROUP_TYPE);
        mGroupTitle = intent.getStringExtra(EXTRA_GROUP_TITLE);
        // finish() does not return from onCreate, so initVariables and initViews still run once
        // before the screen closes.
        if (TextUtils.isEmpty(mGroupId)) {
            // 如果组ID为空，关闭页面
            finish();
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Reset here so the first onResume can trigger its refresh and the first load-more is not
        // blocked.
        mIsFirstRefresh = true;
        mIsLoadMore = false;

        mGroupBiz = GroupBiz.getInstance(RootApp.getContext());
        // 贡献榜
        mContrubuteMembers = new ArrayList<>();
        mActiveMembers = new ArrayList<>();
        mLoseWeightMembers = new ArrayList<>();
        // 贡献榜和活跃榜的适配器
        mContrubuteAdapter = new GroupMemberListAdapter(this, mContrubuteMembers, 1);
        mActiveAdapter = new GroupMemberListAdapter(this, mActiveMembers, 2);
        mLoseWeightAdapter = new GroupMemberWeightRecordAdapter(this, mLoseWeightMembers);

        mSocialShareHandler = new SocialShareHandler(this);

        // 设置分享监听，分享反馈
        mSocialShareHandler.setOnShareStateListener(new SocialShareHandler.OnShareStateListener() {
            @Override
            public void onSuccess(boolean isFeedback) {
                loadFeedBackData(isFeedback);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the rank, quit and fire results reach
        // the handlers below only while the screen is visible.
        EventBus.getDefault().register(this);
        // Cleared so share feedback dialogs may appear again after the screen returns.
        isActivityStopped = false;
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        // A page result posted while stopped is not delivered, so the guard and the spinner are
        // reset here and the next load-more can run.
        mIsLoadMore = false;
        mListView.onRefreshComplete();
        super.onStop();
        isActivityStopped = true;
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header was added with no data item, so a tap on it yields null and is skipped; any
        // other row opens that member's profile.
        Member member = (Member) parent.getItemAtPosition(position);

        if (member != null) {
            MobclickAgent.onEvent(mApplicationContext, "clickDiscoveryGroupClickUserAvatar");
            GoUtils.toUser(this, member.getUserId());
        }
    }

    // 弹出popupmenu
    private void showPopupMenu(View anchorView) {
        final PopupMenu popupMenu = new PopupMenu(this, anchorView);
        // The menu resource depends on isColonel, which stays false until a contribution response
        // has delivered the leader row, so the manager menu appears only after that.
        popupMenu.getMenuInflater().inflate(isColonel ? R.menu.menu_group_members_manager : R.menu.menu_group_members, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                case R.id.invite_group_members:
                    MobclickAgent.onEvent(mApplicationContext, "shareMyGroup");
                    // Opens the share dialog with the group title taken from the intent extras.
                    showShareRouRouGroupDialog(mGroupTitle);
                    popupMenu.dismiss();
                    break;
                case R.id.quit_from_the_group:
                    MobclickAgent.onEvent(mApplicationContext, "clickDiscoveryMyGroupQuit");
                    // 退出小组
                    final String[] optionsMember = {
                            mResources.getString(R.string.group_stay),
                            mResources.getString(R.string.group_quit)
                    };
                    final CommonDialog dialogMember = CommonDialog.newInstance(mResources.getString(R.string.group_quit_dialog_title), optionsMember);
                    dialogMember.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
                        @Override
                        public void onOptionClick(int position) {
                            // Option 0 keeps the user in the group and option 1 sends the quit
                            // request; the dialog is dismissed after either choice.
                            switch (position) {
                            case 0:
                                dialogMember.dismiss();
                                break;
                            case 1:
                                // 退出小组
                                quitGroup();
                                break;
                            default:
                                break;
                            }
                            dialogMember.dismiss();
                        }
                    });
                    dialogMember.show(getFragmentManager(), TAG);

                    popupMenu.dismiss();
                    break;
                case R.id.group_manager:
                    MobclickAgent.onEvent(mApplicationContext, "managerGroupMembers");
                    // 管理该组成员
                    chooseGroupManager();
                    break;
                default:
                    break;
                }

                return true;
            }
        });
    }

    private void showShareRouRouGroupDialog(final String grouName) {

        // The dialog is created once and reused; the item listener is replaced on every call, so
        // it always captures the latest group name.
        if (mArticleDialog == null) {
            mArticleDialog = new MoreOperatorDialog(this);
        }

        mArticleDialog.show();
        mArticleDialog.setDialogTopStyle(MoreOperatorDialog.TOP_ONLY_SHARE);
        mArticleDialog.setDialogBottomStyle(MoreOperatorDialog.BOTTOM_NO_TOTOP_AND_DELETE);

        mArticleDialog.setOnDialogItemClickListener(new MoreOperatorDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(View dialogView, int position, long rowId) {
                // Positions 0 to 4 map to the five share targets in order; for positions 0 and 1
                // feedback is also requested at once with isShowDialog false, so that call can
                // never open a dialog.
                switch (position) {
                case 0:
                    // QQ
                    mSocialShareHandler.shareGroup(GroupMembersActivity.this, SHARE_MEDIA.QQ, grouName);
                    loadFeedBackData(false);
                    break;
                case 1:
                    // 空间
                    mSocialShareHandler.shareGroup(GroupMembersActivity.this, SHARE_MEDIA.QZONE, grouName);
                    loadFeedBackData(false);
                    break;
                case 2:
                    // 微信
                    mSocialShareHandler.shareGroup(GroupMembersActivity.this, SHARE_MEDIA.WEIXIN, grouName);
                    break;
                case 3:
                    // 朋友圈
                    mSocialShareHandler.shareGroup(GroupMembersActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, grouName);
                    break;
                case 4:
                    mSocialShareHandler.shareGroup(GroupMembersActivity.this, SHARE_MEDIA.SINA, grouName);
                    break;
                default:
                    break;
                }
                // Every item tap, including unknown positions, closes the dialog.
                mArticleDialog.dismiss();
            }

            @Override
            public void onDialogBottomButtonClick(int style) {

            }
        });
    }

    // 退出小组
    private void quitGroup() {
        // The request carries only the token; the result comes back as QuitGroupForeEvent.
        QuitGroupRequest request = new QuitGroupRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));

        try {
            mGroupBiz.quitGroup(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // A long press on the header also yields null and does nothing; for anyone but the leader
        // the press is consumed without a dialog, because true is always returned.
        final Member member = (Member) parent.getItemAtPosition(position);
        // 开除成员
        if (isColonel && member != null) {
            String title = mResources.getString(R.string.confirm_fire_group_member, member.getNickName());
            String[] options = {
                    mResources.getString(R.string.ok),
                    mResources.getString(R.string.cancel)
            };

            // Option 0 confirms and fires the member; any other option only closes the dialog.
            final CommonDialog dialogManager = CommonDialog.newInstance(title, options);
            dialogManager.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
                @Override
                public void onOptionClick(int position) {
                    switch (position) {
                    case 0:
                        MobclickAgent.onEvent(mApplicationContext, "DeletegroupMember");
                        fireSingleMember(member);
                        break;
                    default:
                        break;
                    }

                    dialogManager.dismiss();
                }
            });
            dialogManager.show(getFragmentManager(), TAG);
        }
        return true;
    }

    @Override
    public void onLeftImgClick(View v) {

    }

    // 开除单个组员
    private void fireSingleMember(Member member) {

        // Stored before sending so the delayed result handler can name this member in its message.
        mNickName = member.getNickName();
        FireGroupMemberRequest request = new FireGroupMemberRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setUserId(member.getUserId());
        // The Member object rides on the request so the result handler can remove that same object
        // from the contribution list.
        request.setFiredMember(member);
        try {
            // 显示加载弹框
            mLoadingDialog.setMessage(getString(R.string.removing));
            mLoadingDialog.show();

            mGroupBiz.fireMember(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            mLoadingDialog.dismiss();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and pause are reported here, matching the page start and resume calls in
        // onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // 刷新列表
        if ((mIsFirstRefresh && mContrubuteMembers.size() == 0)
            || PreferenceUtils.isNeedRefresh(RootApp.getContext(), KEY_PREFERENCE_IS_NEED_REFRESH)) {
            pullRefresh();
        }
    }

    @Override
    public void onRightImgClick(View v) {
        showPopupMenu(v);
    }

    @Override
    public void onRightTextClick(View v) {

    }

    private void pullRefresh() {
        // Showing the refresh header this way runs the pull-down listener set in initViews, which
        // reloads the checked tab from page 1.
        mListView.setRefreshing(true);
    }

    private List<Member> getCheckedMembers() {
        // Falls back to the contribution list for any id other than the weight and activity
        // buttons, including -1 when none is checked.
        switch (mRgManagerList.getCheckedRadioButtonId()) {
        case R.id.rbtn_lose_weight:
            return mLoseWeightMembers;
        case R.id.rbtn_active:
            return mActiveMembers;
        default:
            return mContrubuteMembers;
        }
    }

    /**
     * Builds a rank query for one tab and sends it to the given endpoint; the response arrives
     * later as QueryMemberRankForeEvent.
     */
    private void loadMembers(boolean isResresh, String url, List<Member> members) {

        // A refresh restarts paging at page 1. A load-more sends the page after the rows the tab
        // already holds.
        QueryMemberRankRequest request = new QueryMemberRankRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setGroupId(mGroupId);
        // Integer division rounds down: with 25 rows, 25 / 20 + 1 gives page 2, and with 40 rows
        // it gives page 3.
        request.setPage(isResresh ? 1 : members.size() / 20 + 1);
        request.setPageSize(20);
        // The tab's current list travels on the request together with the refresh flag.
        request.setMembers(members);
        request.setIsRefresh(isResresh);
        request.setTag(TAG);
        // Recorded before sending so the handler can route the response to this tab even if the
        // user switches tabs meanwhile.
        mRequestTabs.put(request, mRgManagerList.getCheckedRadioButtonId());

        try {
            mGroupBiz.queryMembers(request, url);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
            // On ParamException no event will come, so the map entry is dropped and the spinner
            // stopped here.
            mRequestTabs.remove(request);
            mListView.onRefreshComplete();
        }
    }

    private void initViews() {
        ActionBarSecondary actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        mListView = (PullToRefreshListView) findViewById(R.id.rlv_members);

        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);
        actionBar.setActionBarListener(this);

        // 下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        final ListView membersListView = mListView.getRefreshableView();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 按当前选中的榜单刷新成员
                switch (mRgManagerList.getCheckedRadioButtonId()) {
                case R.id.rbtn_contribute:
                    loadMembers(true, "https://api.groupapp.example/group/listGroupMembers", mContrubuteMembers);
                    break;
                case R.id.rbtn_lose_weight:
                    loadMembers(true, "https://api.groupapp.example/group/reduceRanking", mLoseWeightMembers);
                    break;
                case R.id.rbtn_active:
                    loadMembers(true, "https://api.groupapp.example/group/activeRanking", mActiveMembers);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 没有在加载而且列表还没有加载完
                if (getCheckedMembers().size() < mTotal && !mIsLoadMore) {
                    mIsLoadMore = true;
                    switch (mRgManagerList.getCheckedRadioButtonId()) {
                    case R.id.rbtn_contribute:
                        loadMembers(false, "https://api.groupapp.example/group/listGroupMembers", mContrubuteMembers);
                        break;
                    case R.id.rbtn_lose_weight:
                        loadMembers(false, "https://api.groupapp.example/group/reduceRanking", mLoseWeightMembers);
                        break;
                    case R.id.rbtn_active:
                        loadMembers(false, "https://api.groupapp.example/group/activeRanking", mActiveMembers);
                        break;
                    default:
                        break;
                    }
                }
            }
        });

        // 列表头部
        View headerView;
        // 根据小组类型加载不同的头部
        if ("large".equals(mGroupType)) {
            headerView = getLayoutInflater().inflate(R.layout.item_group_member_header_large, mListView, false);
        } else {
            headerView = getLayoutInflater().inflate(R.layout.item_group_member_header_small, mListView, false);
        }

        mTvThreeItem = (TextView) headerView.findViewById(R.id.tv_item_three);
        mTvFourItem = (TextView) headerView.findViewById(R.id.tv_item_four);

        // The header gets list layout params before it is added, since a ListView lays out its
        // children with AbsListView.LayoutParams.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        // With a header in place, adapter positions are shifted by one, which is why the click
        // handlers read items through getItemAtPosition.
        membersListView.addHeaderView(headerView);

        mRlytColonelInfo = (RelativeLayout) headerView.findViewById(R.id.rlyt_colonel);
        // Hidden until a leader is found in the contribution list.
        mRlytColonelInfo.setVisibility(View.GONE);
        mRlytColonelInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mColonel != null) {
                    GoUtils.toUser(GroupMembersActivity.this, mColonel.getUserId());
                }
            }
        });
        mColonelAvatar = (Avatar) headerView.findViewById(R.id.avatar);
        mTvColonelNiceName = (TextView) headerView.findViewById(R.id.tv_title);
        mTvColonelManifesto = (TextView) headerView.findViewById(R.id.tv_sub_title);
        mTvUserPoints = (TextView) headerView.findViewById(R.id.tv_user_points);
        mIvColonelLevel = (ImageView) headerView.findViewById(R.id.iv_level);

        // Runs after the header views exist, because chooseContribute writes the column titles
        // into the header.
        initGroupMemberView();
    }

    private void initGroupMemberView() {

        mRgManagerList = (RadioGroup) findViewById(R.id.rg_list);
        RadioButton rbtnContribute = (RadioButton) findViewById(R.id.rbtn_contribute);
        RadioButton rbtnLoseWeight = (RadioButton) findViewById(R.id.rbtn_lose_weight);
        RadioButton rbtnActive = (RadioButton) findViewById(R.id.rbtn_active);

        // Listeners are set before the first tab is chosen.
        mRgManagerList.setOnCheckedChangeListener(this);
        mListView.setOnItemClickListener(this);
        mListView.getRefreshableView().setOnItemLongClickListener(this);

        // Called directly because the radio group listener fires only when the check changes; it
        // attaches the contribution adapter and loads that tab if it is empty.
        chooseContribute();
    }

    private void initColonelInfoUI() {
        if (mColonel != null) {
            // 判断当前人员是否为组长
            if (mColonel.getUserId().equals(PreferenceUtils.getUserId(RootApp.getContext()))) {
                isColonel = true;
            } else {
                isColonel = false;
            }

            // The header card becomes visible only here, once a leader is known.
            mRlytColonelInfo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(UrlUtils.getImageUrl(mColonel.getAvatar()), mColonelAvatar.ivAvatar, UilUtils.genDisplayImagesOptions(R.drawable.ic_default_avatar,
                                                                                                                                                       R.drawable.ic_default_avatar));

            // Hat and scale follow the group type: large and small each have their own hat at
            // 1.12, any other type gets the normal hat at 1.04.
            if ("large".equals(mGroupType)) {
                mColonelAvatar.setDecoration(R.drawable.ic_large_group_hat_list, 1.12f);
                mColonelAvatar.setShowDecoration(true);
            } else if ("small".equals(mGroupType)) {
                mColonelAvatar.setDecoration(R.drawable.ic_small_group_hat_list, 1.12f);
                mColonelAvatar.setShowDecoration(true);
            } else {
                mColonelAvatar.setDecoration(R.drawable.ic_normal_user_hat, 1.04f);
                mColonelAvatar.setShowDecoration(true);
            }

            mTvColonelNiceName.setText(mColonel.getNickName());
            mTvColonelManifesto.setText(mColonel.getManifesto());
            mTvUserPoints.setText(mColonel.getUserPoints());
            // LevelUtils maps the grade level to the drawable shown beside the name.
            mIvColonelLevel.setImageResource(LevelUtils.getLevelResId(mColonel.getGradeLevel()));
        }
    }

    /**
     * 退出小组返回数据
     */
    public void onEventMainThread(GroupBiz.QuitGroupForeEvent event) {
        // On success several preference flags are set for other screens: group contents and my
        // group need a reload, and the stored membership flag and group id are reset.
        if (event.isSuccess()) {
            // 小组内容需重新加载
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_group_contents_need_refresh", true);

            // 退出小组后需要刷新我的小组
            PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);

            PreferenceUtils.setBoolean(RootApp.getContext(), "have_a_group", false, false);
            PreferenceUtils.setString(RootApp.getContext(), "user_group_id", "string_default", false);

            // Posted so task-state listeners can update before this screen closes.
            EventBus.getDefault().post(new TaskStateChangedEvent());

            // 关闭页面
            finish();
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();

            if (netErrorInfo != null) {
                mToast.setText(netErrorInfo.getMessage());
                mToast.show();
            } else if (bizErrorInfo != null) {
                int code = bizErrorInfo.getCode();
                switch (code) {
                // Code 6 sends the user to the login screen with the other-device message.
                case 6:
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                    break;
                default:
                    break;
                }
                mToast.show();
            }
        }
    }

    /**
     * 查询小组成员或者减重记录返回数据
     */
    public void onEventMainThread(GroupBiz.QueryMemberRankForeEvent event) {
        QueryMemberRankRequest request = (QueryMemberRankRequest) event.getRequest();
        // Rank events from requests tagged by other screens are ignored and leave the spinner as
        // it is.
        if (!request.getTag().equals(TAG)) {
            return;
        }
        // Removing the entry returns the tab that sent this request; if no entry is found, the
        // checked tab is used instead.
        Integer tabId = mRequestTabs.remove(request);

        if (event.isSuccess()) {
            // With 20 per page and a total of 45, a refresh fetches page 1 and the load-mores
            // pages 2 and 3, each the page after the rows its tab holds.
            mTotal = event.getTotal();

            switch (tabId != null ? tabId : mRgManagerList.getCheckedRadioButtonId()) {
            case R.id.rbtn_contribute:
                mContrubuteMembers = event.getMembers();
                mContrubuteAdapter.setMembers(mContrubuteMembers);

                // Only the contribution tab looks for the leader, so the header and isColonel
                // update only from that list.
                getColonel();

                showOrHideEmptyView(mContrubuteMembers);
                break;
            case R.id.rbtn_lose_weight:
                mLoseWeightMembers = event.getMembers();
                mLoseWeightAdapter.setMembers(mLoseWeightMembers);

                showOrHideEmptyView(mLoseWeightMembers);
                break;
            case R.id.rbtn_active:
                mActiveMembers = event.getMembers();
                mActiveAdapter.setMembers(mActiveMembers);

                showOrHideEmptyView(mActiveMembers);
                break;
            default:
                break;
            }

            // After the first success, onResume refreshes only when the preference flag asks for
            // it.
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
                // Code 6 sends the user to login; any other business error shows the server's
                // message.
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(this);
                    mToast.setText(mResources.getString(R.string.account_on_other_device));
                } else {
                    mToast.setText(bizErrorInfo.getMessage());
                }
                mToast.show();
            }

            // A failure shows the empty image regardless of rows already in the list.
            showOrHideEmptyView(null);
        }

        // Clearing the guard and stopping the spinner happen for success and failure alike, so the
        // next pull or load-more can start.
        if (mIsLoadMore) {
            mIsLoadMore = false;
        }
        mListView.onRefreshComplete();
    }

    // 获取小组长
    private void getColonel() {

        // Scans in list order and stops at the first member whose group role is leader; if none is
        // present, mColonel and the header keep their previous state.
        if (mContrubuteMembers != null) {
            for (int i = 0; i < mContrubuteMembers.size(); i++) {
                if ("leader".equals(mContrubuteMembers.get(i).getGroupRole())) {
                    mColonel = mContrubuteMembers.get(i);
                    initColonelInfoUI();
                    break;
                }
            }
        }
    }

    public void onEventMainThread(final GroupBiz.FireGroupMemberForeEvent event) {

        // Results are handled 1500 ms later, so the loading dialog stays up at least that long
        // after the event arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();

                if (event.isSuccess()) {
                    // 小组内容需重新加载
                    PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_group_contents_need_refresh", true);
                    // 我的小组需重新加载
                    PreferenceUtils.setBoolean(RootApp.getContext(), "IS_MY_GROUP_NEED_REFRESH", true, false);
                    // 从列表中移除被开除的成员
                    FireGroupMemberRequest request = (FireGroupMemberRequest) event.getRequest();
                    // Only the contribution list is changed; the weight and activity lists still
                    // hold the member until they reload.
                    mContrubuteMembers.remove(request.getFiredMember());
                    mContrubuteAdapter.notifyDataSetChanged();

                    mToast.setText(mResources.getText(R.string.fire_success));
                    mToast.show();
                } else {
                    NetErrorInfo netErrorInfo = event.getNetError();
                    BizErrorInfo bizErrorInfo = event.getBizError();

                    if (netErrorInfo != null) {
                        mToast.setText(netErrorInfo.getMessage());
                        mToast.show();
                    } else if (bizErrorInfo != null) {
                        int code = bizErrorInfo.getCode();
                        // Code 6 sends the user to login, 501 shows the no-permission text, and
                        // 502 names the member from mNickName, sets this screen's refresh flag and
                        // closes it.
                        if (code == 6) {
                            GoUtils.toLogin(GroupMembersActivity.this);
                            mToast.setText(mResources.getString(R.string.account_on_other_device));
                        } else if (code == 501) {
                            // 没有权限
                            mToast.setText(mResources.getString(R.string.no_group_permission));
                        } else if (code == 502) {
                            //不是小组成员
                            mToast.setText(mResources.getString(R.string.not_group_member, mNickName));

                            // 刷新数据
                            PreferenceUtils
                                    .setBoolean(RootApp.getContext(), KEY_PREFERENCE_IS_NEED_REFRESH, true, false);

                            // 关闭页面
                            finish();
                        } else {
                            mToast.setText(bizErrorInfo.getMessage());
                        }
                        mToast.show();
                    }
                }
            }
        }, 1500);
    }

    /**
     * 加载分享反馈数据
     */
    public void loadFeedBackData(final boolean isShowDialog) {
        // Asks the server for the reward earned by the share; the request carries the screen tag
        // and the user token.
        BaseRequest request = new BaseRequest();
        request.setTag(TAG);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setUrl("https://api.groupapp.example/user/shareCallBack");

        try {
            RequestUtil.getInstance().queryPageInfo(request, ShareCallbackResponse.class,
                                                    new NetResponseListener<ShareCallbackResponse>() {
                                                        @Override
                                                        public void onResponseSuccess(ShareCallbackResponse response) {
                                                            ShareCallbackResponse.Data data = response.getData();

                                                            // The dialog needs all four conditions: screen not
                                                            // stopped, feedback asked for, data present and an
                                                            // experience value above 0, parsed from the string
                                                            // the response holds.
                                                            if (!isActivityStopped && isShowDialog && data != null && Integer
                                                                    .parseInt(data
                                                                                      .getExperience()) > 0) {
                                                                showFeedBackDialog(data);
                                                            }
                                                        }

                                                        @Override
                                                        public boolean onResponseFailed(BizErrorInfo bizError) {
                                                            return true;
                                                        }

                                                        @Override
                                                        public boolean onResponseError(NetErrorInfo netError) {
                                                            return false;
                                                        }

                                                        @Override
                                                        public void onFinally() {

                                                        }
                                                    });

        } catch (ParamException e) {
            // A ParamException is printed and no feedback follows.
            e.printStackTrace();
        }
    }

    // 显示分享反馈的弹框
    private void showFeedBackDialog(ShareCallbackResponse.Data data) {
        String title = mResources.getString(R.string.share_hint);
        // The format string receives the points first and the experience second.
        String experienceAndScore = String.format(mResources.getString(R.string.score_and_experience_add),
                                                  data.getPoint(), data.getExperience());
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(title);
        dialog.setSubContentText(experienceAndScore);
        // The cancel button opens ScoreActivity, while the confirm button only closes the dialog
        // with animation.
        dialog.setCancelText(mResources.getString(R.string.see_my_score));
        dialog.setConfirmText(mResources.getString(R.string.confirm));
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // 跳转到积分页面
                ScoreActivity.actionStart(GroupMembersActivity.this);
            }
        });
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    // 切换radiobutton
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change logs an analytics event, then switches headings and adapter and loads
        // the tab if it holds no rows.
        switch (checkedId) {
        case R.id.rbtn_contribute:
            MobclickAgent.onEvent(mApplicationContext, "groupContributeList");
            chooseContribute();
            break;
        case R.id.rbtn_lose_weight:
            MobclickAgent.onEvent(mApplicationContext, "groupLoseWeightList");
            chooseLoseWeight();
            break;
        case R.id.rbtn_active:
            MobclickAgent.onEvent(mApplicationContext, "groupActiveList");
            chooseActive();
            break;
        default:
            break;
        }
    }

    // 贡献榜
    private void chooseContribute() {
        // Contribution shows one value column, so the third heading is hidden.
        mTvThreeItem.setVisibility(View.GONE);
        mTvFourItem.setText(mResources.getString(R.string.group_contribution));
        mIvEmpty.setVisibility(View.GONE);

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setAdapter(mContrubuteAdapter);
        // 没有数据时请求数据
        if (mContrubuteMembers.size() == 0) {
            loadMembers(true, "https://api.groupapp.example/group/listGroupMembers", mContrubuteMembers);
        }
    }

    // 减肥榜
    private void chooseLoseWeight() {
        // Only the weight tab shows the third column, for the current weight.
        mTvThreeItem.setVisibility(View.VISIBLE);
        mTvThreeItem.setText(mResources.getString(R.string.current_post_weight));
        mTvFourItem.setText(mResources.getString(R.string.weight_change));
        mIvEmpty.setVisibility(View.GONE);

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setAdapter(mLoseWeightAdapter);
        if (mLoseWeightMembers.size() == 0) {
            // 请求数据
            loadMembers(true, "https://api.groupapp.example/group/reduceRanking", mLoseWeightMembers);
        }
    }

    // 活跃度
    private void chooseActive() {
        mTvThreeItem.setVisibility(View.GONE);
        mTvFourItem.setText(mResources.getString(R.string.login_times));
        mIvEmpty.setVisibility(View.GONE);

        // The mode is set again on each switch, keeping pull-down as the only pull gesture for
        // every tab.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setAdapter(mActiveAdapter);
        // 请求数据
        if (mActiveMembers.size() == 0) {
            loadMembers(true, "https://api.groupapp.example/group/activeRanking", mActiveMembers);
        }
    }

    // 组长管理组成员
    private void chooseGroupManager() {
        FireGroupMemberActivity.actionStartForeResult(this, mGroupId, CODE_FIRE_MEMEBER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the firing screen shows a success dialog that closes after 2000 ms; every
        // other result, including a canceled firing screen, is handed to the share SDK so its
        // share callbacks complete.
        if (requestCode == CODE_FIRE_MEMEBER && resultCode == RESULT_OK) {
            final SweetAlertDialog dialog = new SweetAlertDialog(this, 6);
            dialog.show();
            dialog.setTitleText(mResources.getString(R.string.fire_member_success));

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismissWithAnimation();
                }
            }, 2000);
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Accepts null, which counts as empty; in the empty case the list's own visibility is left
     * unchanged.
     */
    private void showOrHideEmptyView(List list) {
        // This method hides the empty image when rows arrive. Each tab method hides the empty image before
        // the list is loaded again.
        if (list != null && list.size() != 0) {
            mListView.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
