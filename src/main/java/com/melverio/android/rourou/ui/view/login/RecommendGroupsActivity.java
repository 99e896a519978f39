/*
 * Shows the user's profile card above a list of recommended groups and lets the user ask to join
 * one. initViews starts the group query on a new thread and builds the header from stored
 * preferences. Results come back as GroupBiz events to the two onEventMainThread methods, which
 * EventBus calls on the main thread while the activity is registered, between onStart and onStop.
 * The static request and getAppContext methods let helper classes outside this class reach private
 * members. The groups list and its adapter are shared: the query callback replaces the list, and
 * the join callback changes a group in place and refreshes the adapter.
 */
package com.melverio.android.rourou.ui.view.login;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.GroupBiz.JoinGroupForeEvent;
import com.melverio.android.rourou.biz.GroupBiz.QueryRecommendGroupsForeEvent;
import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.biz.data.GroupRoleEnum;
import com.melverio.android.rourou.biz.type.request.JoinGroupRequest;
import com.melverio.android.rourou.biz.type.request.QueryRecommendGroupsRequest;
import com.melverio.android.rourou.biz.type.response.JoinGroupResponse;
import com.melverio.android.rourou.biz.type.response.JoinGroupResponse.Data;
import com.melverio.android.rourou.biz.type.response.QueryRecommendGroupsResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.GroupSearchAdapter;
import com.melverio.android.rourou.ui.adapter.GroupSearchAdapter.OnGroupOperationListenner;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.NotificationDialog;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UilUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.QueryRecommendGroupsRunnable;
import unnamed.UserAvatarLoadListener;
import unnamed.SaveLayoutBitmapRunnable;
import unnamed.JoinResultDialogListener;

/**
 * 推荐群组界面
 */
public class RecommendGroupsActivity extends AbsBaseFragmentActivity implements GroupSearchAdapter.OnGroupOperationListenner, ActionBarSecondary.ActionBarSecondaryListener
{
    /**
     * log tag
     */
    public static final String TAG = RecommendGroupsActivity.class.getSimpleName();

    /**
     * GroupBiz对象
     */
    private GroupBiz groupBiz;

    /**
     * 群组适配器
     */
    private GroupSearchAdapter groupAdapter;

    /**
     * 下拉刷新列表
     */
    private PullToRefreshListView listView;

    /**
     * 群组列表
     */
    private List<Group> groups;

    /**
     * 用户信息布局
     */
    private RelativeLayout userInfoLayout;

    /**
     * 供回调类调用：查询推荐群
     */
    public static void requestRecommendGroups(RecommendGroupsActivity activity)
    {
        // Helper classes hold only the activity and call these static bridges, because
        // queryRecommendGroups and captureUserInfoLayout are private.
        activity.queryRecommendGroups();
    }

    /**
     * 供回调类调用：保存Header截图
     */
    public static void requestCaptureUserInfoLayout(RecommendGroupsActivity activity)
    {
        activity.captureUserInfoLayout();
    }

    /**
     * 供回调类调用：获取ApplicationContext
     */
    public static Context getAppContext(RecommendGroupsActivity activity)
    {
        // Hands out the base class's application context, which outlives this activity, for use by
        // helpers that run on other threads.
        return activity.mApplicationContext;
    }

    /**
     * 进入使用推荐群组界面
     *
     * @param activity 调用该方法的activity
     */
    public static void actionStart(Activity activity)
    {
        Intent intent = new Intent(activity, RecommendGroupsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout()
    {
        return R.layout.activity_recommend_groups;
    }

    @Override
    protected void initExtraData()
    {

    }

    @Override
    protected void initVariables()
    {
        groupBiz = GroupBiz.getInstance(mApplicationContext);
        // The adapter is built around the same empty list that later callbacks fill or change, so
        // join results only need notifyDataSetChanged to show.
        groups = new ArrayList<Group>();
        groupAdapter = new GroupSearchAdapter(this, groups, false);
        groupAdapter.setOnGroupOperationListenner(this);
    }

    @Override
    protected void initViews()
    {
        listView = (PullToRefreshListView) this.findViewById(R.id.recommend_group_list_view);
        // Pulling cannot trigger a reload; the list is filled by the query started below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(groupAdapter);

        ActionBarSecondary actionBar = (ActionBarSecondary) this.findViewById(R.id.action_bar_secondary);
        actionBar.setActionBarListener(this);

        // The query is sent from a new thread through QueryRecommendGroupsRunnable. Its result
        // arrives as a QueryRecommendGroupsForeEvent, which reaches this activity only while it is
        // registered with EventBus.
        new Thread(new QueryRecommendGroupsRunnable(this)).start();

        loadUserInfoHeader();
    }

    /**
     * 加载用户信息到头部
     */
    private void loadUserInfoHeader()
    {
        int sex = PreferenceUtils.getInt(mApplicationContext, "sex", false);
        int height = PreferenceUtils.getInt(mApplicationContext, "height", false);
        float weight = PreferenceUtils.getFloat(mApplicationContext, "current_weight", false);
        // Age is the current calendar year minus the stored birth year, so month and day play no
        // part: everyone born in a given year shows the same age for the whole current year.
        int age = Calendar.getInstance().get(Calendar.YEAR) - PreferenceUtils.getInt(this, "year", false);
        String statement = PreferenceUtils.getString(mApplicationContext, "local_personal_statement", false);
        String nickname = PreferenceUtils.getString(mApplicationContext, "local_nickname", false);
        String iconUrl = PreferenceUtils.getString(mApplicationContext, "local_user_icon", false);
        // The header container is part of the activity layout, and the chosen header layout is
        // inflated into it.
        RelativeLayout listViewHeaderRoot = (RelativeLayout) this.findViewById(R.id.recommend_group_list_view_header_root);

        int defaultIconResId = R.drawable.ic_recommend_avatar_default;
        // A stored sex of 1 selects the male header layout and the male default avatar; every
        // other value uses the default layout and avatar.
        if (sex == 1)
        {
            defaultIconResId = R.drawable.ic_recommend_avatar_male;
            // inflate with a non-null root attaches the new views to that root and returns the
            // root. userInfoLayout is therefore the header container itself, and both the lookups
            // below and the capture cover the whole container.
            userInfoLayout =
                    (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.recommend_group_header_male,
                            listViewHeaderRoot);
        }
        else
        {
            userInfoLayout =
                    (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.recommend_group_header_default,
                            listViewHeaderRoot);
        }
        TextView ageText = (TextView) userInfoLayout.findViewById(R.id.recommend_group_age_text);
        TextView heightText = (TextView) userInfoLayout.findViewById(R.id.recommend_group_height_text);
        TextView weightText = (TextView) userInfoLayout.findViewById(R.id.recommend_group_weight_text);
        // The numbers are concatenated into Strings because setText(int) would treat them as
        // string resource ids. Weight is cast to int, which truncates, so a stored 65.8 shows as
        // 65.
        ageText.setText("" + age);
        heightText.setText("" + height);
        weightText.setText("" + (int) weight);

        TextView nicknameText = (TextView) userInfoLayout.findViewById(R.id.recommend_group_nickname_text);
        // The stored marker "string_default" becomes null, so the view shows no text instead of
        // the marker.
        nickname = "string_default".equals(nickname) ? null : nickname;
        nicknameText.setText(nickname);

        TextView statementText = (TextView) userInfoLayout.findViewById(R.id.recommend_group_statement_text);
        statement = "string_default".equals(statement) ? null : statement;
        statementText.setText(statement);

        ImageView iconImg = (ImageView) userInfoLayout.findViewById(R.id.recommend_group_user_icon_img);

        // Values that start with http are loaded from the network by the image loader, with the
        // sex-dependent default avatar passed in as both option images. The load listener is given
        // this activity.
        if (iconUrl.startsWith("http") || iconUrl.startsWith("https"))
        {
            iconUrl = UrlUtils.getImageUrl(iconUrl);
            DisplayImageOptions options =
                    UilUtils.genDisplayImagesOptions(defaultIconResId, defaultIconResId);
            ImageLoader.getInstance().displayImage(iconUrl, iconImg, options, new UserAvatarLoadListener(this));
        }
        else
        {
            // Any other value is treated as a local file path and decoded synchronously, so the
            // avatar is already set when the header is captured right after.
            iconImg.setImageBitmap(BitmapFactory.decodeFile(iconUrl));
            captureUserInfoLayout();
        }
    }

    /**
     * 保存Header截图
     */
    private void captureUserInfoLayout()
    {
        // Renders the header off-screen. Measuring with UNSPECIFIED specs lets it take its content
        // size, layout places it at the origin with that size, and the drawing cache then holds a
        // bitmap of it.
        userInfoLayout.setDrawingCacheEnabled(true);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        userInfoLayout.measure(widthSpec, heightSpec);
        userInfoLayout.layout(0, 0, userInfoLayout.getMeasuredWidth(), userInfoLayout.getMeasuredHeight());
        userInfoLayout.buildDrawingCache();
        Bitmap textHeaderBitmap = userInfoLayout.getDrawingCache();

        // A second bitmap is created from the cache, and both are passed to
        // SaveLayoutBitmapRunnable on its own thread, which keeps that work off the main thread.
        Bitmap headerBitmap = Bitmap.createBitmap(textHeaderBitmap);
        new Thread(new SaveLayoutBitmapRunnable(this, headerBitmap, textHeaderBitmap)).start();
    }

    @Override
    protected String getPageTag()
    {
        return TAG;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registration lasts only from onStart to onStop. Query or join results that arrive while
        // the screen is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackClick(View view)
    {
        this.finish();
    }

    @Override
    public void onLeftImgClick(View view)
    {

    }

    @Override
    public void onRightImgClick(View view)
    {

    }

    @Override
    public void onRightTextClick(View view)
    {
        // 进入主页
        MainActivity.actionStart(this);
    }

    @Override
    public void groupOpertation(Group group, GroupRoleEnum role, int position)
    {
        // The role and position from the adapter are not used; every operation on a row sends a
        // join request for that group.
        joinGroup(group);
    }

    /**
     * 发送请求--申请加入群
     *
     * @param group
     */
    private void joinGroup(Group group)
    {
        JoinGroupRequest request = new JoinGroupRequest();
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setGroupId(group.getGroupId());
        // The Group object travels with the request, so the join callback can read it back from
        // event.getRequest() and update the row the user tapped.
        request.setGroup(group);
        try
        {
            groupBiz.joinGroup(request);
        }
        catch (ParamException e)
        {
            // A ParamException is only logged, and the user sees no message.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * 发送请求--查询推荐群
     */
    private void queryRecommendGroups()
    {
        QueryRecommendGroupsRequest request = new QueryRecommendGroupsRequest();
        // The token comes from preferences. An invalid token returns as business error code 6,
        // which the callback handles.
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        try
        {
            groupBiz.queryRecommendGroups(request);
        }
        catch (ParamException e)
        {
            LogUtils.e(mApplicationContext, TAG, e.getMessage(), e);
        }
    }

    /**
     * 查询推荐群列表后回调
     *
     * @param event
     */
    public void onEventMainThread(GroupBiz.QueryRecommendGroupsForeEvent event)
    {
        if (event.isSuccess())
        {
            QueryRecommendGroupsResponse response = (QueryRecommendGroupsResponse) event.getResponse();
            // The list is replaced only when the response carries groups; a null list keeps what
            // is shown.
            if (response.getGroups() != null)
            {
                // The field is reassigned to the response list, and the adapter is given that same
                // list, so later in-place changes by join results reach the displayed rows.
                groups = response.getGroups();
                groupAdapter.setGroups(groups);
            }
        }
        else
        {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();
            // The network error is checked first, so when both are present only its message is
            // shown. With neither, nothing is shown.
            if (netError != null)
            {
                mToast.setText(netError.getMessage());
                mToast.show();
            }
            else if (bizError != null)
            {
                // Code 6 sends the user to login for a result and shows the token-invalid text;
                // any other code shows the server's message.
                if (bizError.getCode() == 6)
                {
                    // token失效，重新登陆
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources.getString(R.string.token_invalid));
                }
                else
                {
                    mToast.setText(bizError.getMessage());
                }
                mToast.show();
            }
        }
    }

    /**
     * 申请加入群后回调
     *
     * @param event
     */
    public void onEventMainThread(GroupBiz.JoinGroupForeEvent event)
    {
        if (event.isSuccess())
        {

            JoinGroupResponse response = (JoinGroupResponse) event.getResponse();
            JoinGroupResponse.Data data = response.getData();

            // The group comes from the request, not the response, so the object changed below is
            // the one handed over by groupOpertation.
            JoinGroupRequest request = (JoinGroupRequest) event.getRequest();
            Group group = request.getGroup();

            // A success without data shows no dialog.
            if (data != null)
            {
                String message = null;

                // Code 1 marks the group as candidate, and code 2 marks it as member with its
                // title in the message. Either change redraws the list through
                // notifyDataSetChanged.
                switch (data.getCode())
                {
                case 1:

                    // 已发送加群申请
                    message = mResources.getString(R.string.group_handled_members_already_sent);
                    group.setRelation(GroupRoleEnum.candidate.getValue());
                    groupAdapter.notifyDataSetChanged();
                    break;

                case 2:

                    // 已是群组成员
                    message = mResources.getString(R.string.group_members_membership_reminder, group.getTitle());
                    group.setRelation(GroupRoleEnum.member.getValue());
                    groupAdapter.notifyDataSetChanged();
                    break;
                }

                NotificationDialog notificationDialog =
                        NotificationDialog.newInstance(message, mResources.getString(R.string.confirm));
                // The listener receives both this activity and the dialog it belongs to.
                notificationDialog.setOnNotificationListenner(new JoinResultDialogListener(this, notificationDialog));
                notificationDialog.show(getFragmentManager(), TAG);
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
                // Code 6 leads to login as in the query callback. 10200 and 10202 show their texts
                // and refresh the list, and 10201 sets its text and a toast duration.
                switch (bizError.getCode())
                {
                case 6:

                    // token失效，重新登陆
                    GoUtils.toLoginForResult(this);
                    mToast.setText(mResources.getString(R.string.token_invalid));
                    break;

                case 10200:

                    mToast.setText(mResources.getString(R.string.group_not_exist));
                    groupAdapter.notifyDataSetChanged();
                    break;

                case 10201:

                    mToast.setText(mResources.getString(R.string.group_closed));
                    mToast.setDuration(3500);
                    break;

                case 10202:

                    mToast.setText(mResources.getString(R.string.group_beyond_limit));
                    groupAdapter.notifyDataSetChanged();
                    break;

                default:

                    break;
                }
                mToast.show();
            }
        }
    }
}
