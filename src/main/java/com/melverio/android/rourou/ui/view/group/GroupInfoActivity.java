/*
 * Shows one group's details, loaded by the group ID passed in the intent, and offers the actions
 * open to the user's role. These are joining or quitting through a dialog, applying to be colonel,
 * opening the member list or the colonel's profile, and, for the colonel, editing the group.
 * queryGroupInfo and sendJoinRequest only build a request and hand it to GroupBiz; the replies are
 * handled as EventBus events in the two onEventMainThread methods, which fill the views and keep
 * the reply data in groupData. The activity is subscribed only between onStart and onStop. Click
 * handlers read groupData, so they depend on a query having succeeded; a query is sent on the
 * first resume, on reload, after a successful colonel application and when a refresh flag is set.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.GroupBiz.JoinGroupForeEvent;
import com.melverio.android.rourou.biz.GroupBiz.QueryGroupInfoForeEvent;
import com.melverio.android.rourou.biz.data.GroupRoleEnum;
import com.melverio.android.rourou.biz.data.Member;
import com.melverio.android.rourou.biz.type.request.JoinGroupRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupInfoRequest;
import com.melverio.android.rourou.biz.type.response.JoinGroupResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupInfoResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupInfoResponse.Data;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.CirImageView;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.Loading;
import com.melverio.android.rourou.ui.widget.Reload;
import com.melverio.android.rourou.ui.widget.Reload.ReloadListener;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import unnamed.JoinGroupDialogListener;
import unnamed.QuitGroupDialogListener;

public class GroupInfoActivity extends BaseFragmentActivity implements View.OnClickListener,
        ActionBarSecondary.ActionBarSecondaryListener, Reload.ReloadListener
{

    public static final String TAG = GroupInfoActivity.class.getSimpleName();

    /**
     * Join reply code after which the request is pending: the handler marks the user a candidate
     * and relabels the join button.
     */
    public static final int RESPONSE_CODE_CANDITATE = 1;

    /**
     * Join reply code for an accepted request: the handler flags the discovery page for refresh
     * and returns to MainActivity.
     */
    public static final int REPONSE_CODE_PASS = 2;

    private ActionBarSecondary actionBar;
    private View infoLayout;
    private CirImageView iconView;
    private TextView titleView;
    private TextView createTimeView;
    private TextView groupNoView;
    private TextView sloganView;
    private TextView rulesView;
    private TextView membersView;
    private TextView colonelView;
    private Button joinButton;

    private Loading loadingView;
    private Reload reloadView;

    private GroupBiz groupBiz;
    private ImageLoader imageLoader;
    private Context context;

    /**
     * True from initVariables until the first query whose reply carries data; while it stays true,
     * every onResume queries again, so a failed first load is retried on the next resume.
     */
    private boolean firstLoad;

    private String groupId;
    /**
     * Reply data of the latest successful query, null before one arrives or when the reply had
     * none; onClick and onRightTextClick read it without a null check.
     */
    private QueryGroupInfoResponse.Data groupData;

    /**
     * Lets other classes start the private join request for a given activity; the request goes out
     * with that activity's stored groupId.
     */
    public static void requestJoin(GroupInfoActivity activity)
    {
        activity.sendJoinRequest();
    }

    /**
     * Opens this screen for one group; the extra key must match the one readGroupId reads, or the
     * activity finishes at once.
     */
    public static void actionStart(Activity activity, String groupId)
    {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);

        // finish() only schedules the close, so with a missing ID onCreate still goes on to set up
        // variables and views.
        readGroupId();

        // 初始化变量
        initVariables();

        // 初始化界面
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the colonel application page (REQUEST_CODE_APPLY) triggers a
        // reload, so the colonel row and role reflect the new state; other results are ignored.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case ApplyForColonelActivity.REQUEST_CODE_APPLY:
                    queryGroupInfo();
                    break;
            }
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
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // The first resume after onCreate always queries, since initVariables set firstLoad; later
        // resumes query only when another screen has set the shared refresh flag, which is cleared
        // right after sending so that it causes one reload.
        if (firstLoad
                || PreferenceUtils.isNeedRefresh(RootApp.getContext(),
                        "is_group_info_need_refresh"))
        {
            queryGroupInfo();
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_group_info_need_refresh",
                    false);
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Subscribing here and unsubscribing in onStop means reply events posted while the
        // activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void initVariables()
    {
        super.initVariables();

        // Set before the first onResume, which follows onCreate, so the first resume loads the
        // group.
        firstLoad = true;
        groupBiz = GroupBiz.getInstance(RootApp.getContext());
        imageLoader = ImageLoader.getInstance();
        context = RootApp.getContext();
    }

    @Override
    public void onBackClick(View view)
    {
        finish();
    }

    @Override
    public void onLeftImgClick(View view)
    {
        // ignore
    }

    @Override
    public void onRightImgClick(View view)
    {
        // ignore
    }

    @Override
    public void onRightTextClick(View view)
    {
        // Reached from the action bar text, which the query handler shows only when the user's
        // role is colonel; it copies the loaded fields into a GroupInfo for the edit screen and
        // leaves the colonel ID unset when the group has none.
        GroupInfoEditActivity.GroupInfo groupInfo = new GroupInfoEditActivity.GroupInfo();
        groupInfo.setGroupNo(groupData.getGroupNo());
        groupInfo.setTitle(groupData.getTitle());
        groupInfo.setIcon(groupData.getIcon());
        groupInfo.setSlogan(groupData.getSlogan());
        groupInfo.setRules(groupData.getRules());
        if (groupData.getColonel() != null)
        {
            groupInfo.setColonelId(groupData.getColonel().getUserId());
        }
        GroupInfoEditActivity.actionStart(GroupInfoActivity.this, groupInfo);
    }

    @Override
    public void onClick(View view)
    {
        // groupData is read before the clicked view is checked, so any of these clicks needs a
        // prior successful query.
        Member colonel = groupData.getColonel();
        switch (view.getId())
        {
            case R.id.members_tv:
                GroupMembersActivity.actionStart(GroupInfoActivity.this, groupId,
                        groupData.getGroupType(), groupData.getTitle());
                break;

            case R.id.colonel_tv:
                // With no colonel, the row starts the application flow, which is open only to the
                // member and colonel roles; with a colonel, it opens that user's profile.
                if (colonel == null)
                {
                    // 只有成员或团长才能申请团长
                    int role = groupData.getRole();
                    if (role == GroupRoleEnum.member.getValue()
                            || role == GroupRoleEnum.colonel.getValue())
                    {
                        Intent intent = new Intent(GroupInfoActivity.this,
                                ApplyForColonelActivity.class);
                        // The page URL and title go to the WebView screen; its RESULT_OK comes
                        // back to onActivityResult under REQUEST_CODE_APPLY.
                        intent.putExtra("com.melverio.android.rourou.extra.URL", "https://203.0.113.10/leader.html");
                        intent.putExtra("com.melverio.android.rourou.extra.TITLE",
                                mResources.getString(R.string.group_apply_colonel_page));
                        startActivityForResult(intent, ApplyForColonelActivity.REQUEST_CODE_APPLY);
                    }
                    else
                    {
                        mToast.setText(mResources.getString(R.string.group_info_members_only));
                        mToast.show();
                    }
                }
                else
                {
                    GoUtils.toUser(GroupInfoActivity.this, colonel.getUserId());
                }
                break;

            case R.id.join_btn:
                // The dialog shown depends on the role in the last loaded data, which the join
                // handler can also change to candidate.
                showRoleDialog(groupData.getRole());
                break;
        }
    }

    @Override
    public void onReloadClick()
    {
        queryGroupInfo();
    }

    /**
     * 从Intent中获取groupId
     */
    private void readGroupId()
    {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("com.melverio.android.rourou.extra.EXTRA_GROUP_ID");

        // TextUtils.isEmpty is true for both null and an empty string, so either one closes the
        // screen.
        if (TextUtils.isEmpty(groupId))
        {
            finish();
        }
    }

    /**
     * 初始化页面
     */
    private void initViews()
    {
        actionBar = (ActionBarSecondary) findViewById(R.id.actionbar);

        infoLayout = findViewById(R.id.info_layout);
        loadingView = (Loading) findViewById(R.id.loading_view);
        reloadView = (Reload) findViewById(R.id.reload_view);

        iconView = (CirImageView) findViewById(R.id.icon_iv);
        titleView = (TextView) infoLayout.findViewById(R.id.title_tv);
        createTimeView = (TextView) findViewById(R.id.createtime_tv);
        groupNoView = (TextView) findViewById(R.id.groupno_tv);

        sloganView = (TextView) findViewById(R.id.slogan_tv);
        rulesView = (TextView) findViewById(R.id.rules_tv);
        membersView = (TextView) findViewById(R.id.members_tv);
        colonelView = (TextView) findViewById(R.id.colonel_tv);
        joinButton = (Button) findViewById(R.id.join_btn);

        actionBar.setActionBarListener(this);

        // Start in the loading state; the query handler later shows either the info layout or the
        // reload view.
        infoLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);

        reloadView.setReloadListener(this);

        membersView.setOnClickListener(this);
        colonelView.setOnClickListener(this);
        joinButton.setOnClickListener(this);
    }

    /**
     * 向服务端发送加入请求
     */
    private void sendJoinRequest()
    {
        JoinGroupRequest request = new JoinGroupRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setGroupId(groupId);

        try
        {
            // Only a parameter error is caught here, and it is logged without any message to the
            // user; the outcome is handled later in onEventMainThread(JoinGroupForeEvent).
            groupBiz.joinGroup(request);
        }
        catch (ParamException e)
        {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }

    }

    /**
     * 弹出对话框
     * 
     * @param role 角色ID
     */
    private void showRoleDialog(int role)
    {
        CommonDialog dialog = null;
        // Members and the colonel get a quit dialog, non-members get a join dialog and candidates
        // get a waiting toast; any role without a case here shows nothing.
        switch (GroupRoleEnum.parseGroupRole(role))
        {
            case colonel:
            case member:
                String[] menu = new String[]
                {
                        mResources.getString(R.string.group_quit),
                        mResources.getString(R.string.group_stay)
                };
                dialog = CommonDialog.newInstance(mResources.getString(R.string.group_quit_dialog_title),
                        menu);
                // The click listener receives both this activity and the dialog it belongs to.
                dialog.setClickListenner(new QuitGroupDialogListener(this, dialog));
                dialog.show(getFragmentManager(), TAG);
                break;

            case nonMember:
                String[] joinMenu = new String[]
                {
                        mResources.getString(R.string.join_group),
                        mResources.getString(R.string.group_item_cancel)
                };
                CommonDialog joinDialog = CommonDialog
                        .newInstance(mResources.getString(R.string.group_affirm_join), joinMenu);
                joinDialog.setClickListenner(new JoinGroupDialogListener(this, joinDialog));
                joinDialog.show(getFragmentManager(), TAG);
                break;

            case candidate:
                mToast.setText(mResources.getString(R.string.group_candidate_waiting));
                mToast.show();
                break;
        }

    }

    /**
     * 获取角色对应的界面标识
     */
    private String getRoleLabel(int role)
    {
        // Starts from the join label, which stays for any role not listed below; for example, a
        // member role yields the joined label and a candidate role yields the pending one.
        String label = mResources.getString(R.string.group_item_join_group);

        switch (GroupRoleEnum.parseGroupRole(role))
        {
            case colonel:
            case member:
                label = mResources.getString(R.string.group_info_joined);
                break;

            case candidate:
                label = mResources.getString(R.string.group_is_candidating);
                break;
        }
        return label;
    }

    /**
     * 向服务端请求群详情
     */
    private void queryGroupInfo()
    {
        QueryGroupInfoRequest request = new QueryGroupInfoRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setGroupId(groupId);

        try
        {
            // The reply is handled in onEventMainThread(QueryGroupInfoForeEvent); a parameter
            // error is only logged and leaves the current views as they are.
            groupBiz.queryInfo(request);
        }
        catch (ParamException e)
        {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * Handles the join reply on the main thread, as the EventBus method name requests; a success
     * without data does nothing, and on failure a network error is shown in preference to any
     * business error.
     */
    public void onEventMainThread(GroupBiz.JoinGroupForeEvent event)
    {
        if (event.isSuccess())
        {
            JoinGroupResponse response = (JoinGroupResponse) event.getResponse();
            JoinGroupResponse.Data data = response.getData();

            if (data != null)
            {
                // Reply codes other than the two constants leave the screen unchanged.
                switch (data.getCode())
                {
                    case RESPONSE_CODE_CANDITATE:
                        // 修改数据，更新界面
                        groupData.setRole(GroupRoleEnum.candidate.getValue());
                        joinButton.setText(mResources.getString(R.string.group_is_candidating));
                        PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                                "group_search_page", true);

                        mToast.setText(mResources.getString(R.string.group_candidate_waiting));
                        mToast.show();
                        break;

                    case REPONSE_CODE_PASS:
                        // 通知发现页刷新
                        PreferenceUtils.setNeedRefresh(RootApp.getContext(),
                                "is_discovery_need_refresh", true);

                        // When MainActivity is already in the task, CLEAR_TOP finishes the
                        // activities above it, this one included.
                        Intent intent = new Intent(GroupInfoActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        mToast.setText(mResources.getString(R.string.group_is_grant,
                                groupData.getTitle()));
                        mToast.setDuration(3500);
                        mToast.show();
                        break;
                }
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
                // Each known business code picks its own message; code 6 also opens the login
                // screen, 10202 also relabels the join button, and any other code shows the
                // server's message.
                switch (bizError.getCode())
                {
                    case 6:
                        GoUtils.toLoginForResult(GroupInfoActivity.this);
                        mToast.setText(mResources.getString(R.string.token_invalid));
                        break;

                    case 10200:
                        mToast.setText(mResources.getString(R.string.group_not_exist));
                        break;

                    case 10201:
                        mToast.setText(mResources.getString(R.string.group_only_apply_one));
                        break;

                    case 10202:
                        joinButton.setText(mResources.getString(R.string.group_info_joined));
                        mToast.setText(mResources.getString(R.string.group_info_joined));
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
     * Handles the query reply on the main thread; groupData is replaced even when the reply has no
     * data, in which case the views stay as they were.
     */
    public void onEventMainThread(GroupBiz.QueryGroupInfoForeEvent event)
    {
        if (event.isSuccess())
        {
            QueryGroupInfoResponse response = (QueryGroupInfoResponse) event.getResponse();
            groupData = response.getData();

            if (groupData != null)
            {
                // 显示数据
                imageLoader.displayImage(UrlUtils.getImageUrl(groupData.getIcon()), iconView,
                        UilUtils.genDisplayImagesOptions(R.drawable.default_group_icon,
                                R.drawable.default_group_icon));

                titleView.setText(groupData.getTitle());

                groupNoView.setText(mResources.getString(R.string.group_no,
                        groupData.getGroupNo()));

                // The server time is converted with TimeUtils.getAndroidMillis before it is
                // formatted with the given date pattern.
                createTimeView.setText(mResources.getString(R.string.group_info_create_time,
                        TimeUtils.format(TimeUtils.getAndroidMillis(groupData.getCreateTime()),
                                "yyyy\u5e74M\u6708dd\u65e5")));

                membersView.setText(mResources.getString(R.string.group_info_members,
                        groupData.getMembersNum()));

                Member colonel = groupData.getColonel();
                // With no colonel, the row shows the application page title, which matches the
                // application flow that onClick starts for it.
                if (colonel == null)
                {
                    colonelView.setText(mResources.getString(R.string.group_info_colonel,
                            mResources.getString(R.string.group_apply_colonel_page)));
                }
                else
                {
                    colonelView.setText(mResources.getString(R.string.group_info_colonel,
                            colonel.getNickName()));
                }
                colonelView.setOnClickListener(this);

                joinButton.setText(getRoleLabel(groupData.getRole()));

                sloganView.setText(groupData.getSlogan());
                rulesView.setText(groupData.getRules());

                // 显示布局
                infoLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.GONE);

                // The edit action in the action bar appears only for the colonel role and is
                // hidden again if a later query returns another role.
                if (GroupRoleEnum.colonel.getValue() == groupData.getRole())
                {
                    actionBar.setShowRightText(true);
                }
                else
                {
                    actionBar.setShowRightText(false);
                }

                // Cleared only here, after data was shown, so later resumes query only when the
                // refresh flag is set.
                if (firstLoad)
                {
                    firstLoad = false;
                }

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
                // Code 6 sends the user to log in; other business errors show the server's
                // message.
                if (bizError.getCode() == 6)
                {
                    GoUtils.toLoginForResult(GroupInfoActivity.this);
                    mToast.setText(mResources.getString(R.string.token_invalid));
                }
                else
                {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }

            // 提示用户重试
            infoLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            reloadView.setVisibility(View.VISIBLE);
        }
    }
}
