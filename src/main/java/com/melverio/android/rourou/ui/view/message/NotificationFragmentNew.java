/*
 * Shows the group message list and lets the user act on each message. The base class supplies the
 * root view, contexts and toast, and this class fills in the layout, variables, views and page
 * tag. Pages are loaded through GroupBiz.getGroupMessage. onEventMainThread handles each
 * QueryGroupMessageForeEvent: it advances page, stores total and the returned list, and turns on
 * pull-up loading while fewer messages than total are held. Tapping a message opens a user, group,
 * group search or content page chosen by the message's type. The adapter's agree and refuse
 * buttons send a join-application decision, and its result event marks the matching message.
 * EventBus delivers both events only between onStart and onStop.
 */
package com.melverio.android.rourou.ui.view.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.data.GroupMessage;
import com.melverio.android.rourou.biz.type.request.HandleJoinGroupApplicationRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupMessageRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.receiver.PushReceiver;
import com.melverio.android.rourou.ui.adapter.GroupMessageAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragment;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.view.group.SuperGroupActivity;
import com.melverio.android.rourou.ui.view.tag.ContentActivity;
import com.melverio.android.rourou.ui.view.user.OthersActivity;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.NewNotificationLoadMoreListener;
import unnamed.NewNotificationRefreshListener;

/**
 * 群消息（新）
 * 
 */
public class NotificationFragmentNew extends AbsBaseFragment implements AdapterView.OnItemClickListener,
        GroupMessageAdapter.OnMessageHandleListener {

    /** Fragment TAG */
    public static final String TAG = NotificationFragmentNew.class.getSimpleName();

    /** 消息类型标示 */
    private final int messageType = 2;

    /** 数据相关 */
    private int page;
    /**
     * Message count reported by the server; it is compared with the size of the held list to
     * decide whether more pages exist.
     */
    private int total;
    /**
     * Replaced by each successful query result, and searched by id when a decision result arrives.
     */
    private List<GroupMessage> messages;
    private GroupMessageAdapter adapter;
    private GroupBiz groupBiz;
    /**
     * Cleared on the first successful result; onResume starts a refresh only while it is true and
     * the list is empty.
     */
    private boolean isFirstLoad;
    private boolean loading;

    /** 界面相关 */
    private PullToRefreshListView listView;

    /** Agree and Reject*/
    public static final String PASS = "pass";
    public static final String REJECT = "reject";
    
    /** 供刷新、加载更多监听器访问的方法 */
    public static void loadMessagesFor(NotificationFragmentNew fragment, boolean isRefresh) {
        fragment.loadMessages(isRefresh);
    }

    public static boolean isLoading(NotificationFragmentNew fragment) {
        return fragment.loading;
    }

    public static List getMessages(NotificationFragmentNew fragment) {
        return fragment.messages;
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setLoading(NotificationFragmentNew fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static int getTotal(NotificationFragmentNew fragment) {
        return fragment.total;
    }

    public static PullToRefreshListView getListView(NotificationFragmentNew fragment) {
        return fragment.listView;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_notification_new;
    }

    /**
     * This fragment reads no arguments.
     */
    @Override
    protected void initExtraData() {
    }

    @Override
    protected void initVariables() {
        // The shared objects are built before the views; the adapter gets this fragment as its
        // agree and refuse listener.
        groupBiz = GroupBiz.getInstance(mApplicationContext);
        messages = new ArrayList<GroupMessage>();
        page = 1;
        // loading starts true, unlike NotificationFragment. The query handler opens the login
        // screen on code 6 only while it is true, and the first query result clears it.
        loading = true;
        isFirstLoad = true;
        adapter = new GroupMessageAdapter(mParentActivity, messages, messageType);
        adapter.setOnMessageHandleListener(this);
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.listView_message);
        // No pull mode is set here; the query handler sets it from each result.
        listView.setOnRefreshListener(new NewNotificationRefreshListener(this));
        listView.setOnLastItemVisibleListener(new NewNotificationLoadMoreListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onStart() {
        // Pairs with the unregister call in onStop, so result events are received only while the
        // fragment is started.
        super.onStart();

        // 注册消息事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // 注销消息事件
        EventBus.getDefault().unregister(this);

        // A page result posted while stopped is not delivered, so the loading flag and the spinner
        // are reset here and the next load-more can run.
        loading = false;
        listView.onRefreshComplete();

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 打开此界面时，首次拉去数据
        if (isFirstLoad) {
            if (messages.size() == 0) {
                startRefreshing();
            }
        }

        boolean isGroupMessageNeedRefresh = PreferenceUtils.isNeedRefresh(mApplicationContext, "is_group_message_need_refresh");
        // When the flag is set and messages are present, the flag is cleared and the rows are
        // redrawn from the held data without a new query; with an empty list the flag stays set.
        if (isGroupMessageNeedRefresh && messages.size() != 0) {
            PreferenceUtils.setNeedRefresh(mApplicationContext, "is_group_message_need_refresh", false);

            // 需要刷新时更新列表
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupMessage message = (GroupMessage) parent.getItemAtPosition(position);
        PushReceiver.GroupTypeEnum type = PushReceiver.GroupTypeEnum.parseType(message.getType());
        GroupMessage.Data data = message.getData();

        if (data != null) {

            // Cases without a break fall through, so each run of labels shares the action under
            // its last label; types not listed, and messages without data, do nothing.
            switch (type) {
                case applicationOfJoin:  // 申请加入群审核，跳个人主页

                case quitOfGroup:  // 某人退群提醒, 跳个人主页

                case sysAgree:   // 系统同意申请

                case newUserJoinGroup:  // 有新人加群, 跳个人主页
                    Intent actionUser = new Intent(mParentActivity, OthersActivity.class);
                    actionUser.putExtra("com.melverio.android.rourou.extra.USER_ID", data.getUserId());
                    startActivity(actionUser);

                    break;

                case retirementOfColonel:  // 团长卸任提醒, 跳转到群页面

                case fire:  // 团长被解雇提醒, 跳转到群页面

                case colonelChangeGroupInfo:  // 团长变更群信息，跳转到群页面
                    GroupActivity.actionStart(mParentActivity, data.getGroupId());

                    break;

                case applyToJoin:  // 申请加入群的结果，如果result为pass，跳转到群页面；如果result为reject，跳到查找群页面

                    // The result is trimmed before it is compared, so " pass " counts as pass; a
                    // value that is neither pass nor reject opens nothing.
                    String resultApplyToJoin = data.getResult().trim();

                    if (PASS.equals(resultApplyToJoin)) {
                        GroupActivity.actionStart(mParentActivity, data.getGroupId());
                    } else if (REJECT.equals(resultApplyToJoin)) {
                        // A rejected join opens SuperGroupActivity with the search title; a
                        // rejected group creation below passes no title.
                        SuperGroupActivity.actionStart(mParentActivity, null, mResources.getString(R.string.super_group_title_search));
                    }

                    break;

                case createGroup:  // 创建群申请的结果，Result为pass，跳转到群页面；如果result为reject，跳转到SuperGroupActivity

                    String resultCreateGroup = data.getResult().trim();

                    if (PASS.equals(resultCreateGroup)) {
                        GroupActivity.actionStart(mParentActivity, data.getGroupId());
                    } else if (REJECT.equals(resultCreateGroup)) {
                        SuperGroupActivity.actionStart(mParentActivity, null, null);
                    }

                    break;

                case colonelNotification:  // 团长发布群公告提醒, 跳内容详情

                case contentBeGooded:  // 我的作品被点赞, 跳内容详情
                    // Passes the content id and this fragment's TAG to the content page.
                    ContentActivity.actionStart(mParentActivity, data.getContendId(), TAG);

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 处理“我的消息”的同意申请
     * 
     * @param messageId 消息id
     */
    @Override
    public void onAgree(String messageId) {
        handleApplication(messageId, PASS);
    }

    /**
     * 处理“我的消息”的拒绝申请
     * 
     * @param messageId 消息id
     */
    @Override
    public void onRefuse(String messageId) {
        handleApplication(messageId, REJECT);
    }

    /**
     * 开始下拉刷新
     */
    public void scrollToTop() {
        if (listView != null) {
            listView.setRefreshing(true);
        }
    }

    private void startRefreshing() {
        listView.setRefreshing(true);
    }

    /**
     * Sends the agree or refuse decision; the outcome comes back as a
     * HandleJoinGroupApplicationForeEvent. A ParamException is only logged, with no toast and no
     * change to the list.
     */
    private void handleApplication(String messageId, String setting) {
        try {
            HandleJoinGroupApplicationRequest request = new HandleJoinGroupApplicationRequest();
            request.setToken(PreferenceUtils.getToken(mApplicationContext));
            request.setMessageId(messageId);
            request.setSetting(setting);

            groupBiz.handleJoinGroupApplication(request);
        } catch (ParamException e) {
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends one query for a page of 20. A refresh starts again at page 1, the held list and the
     * refresh flag go with the request, and the answer arrives in onEventMainThread.
     */
    private void loadMessages(boolean isRefresh) {

        try {
            if (isRefresh) {
                page = 1;
            }
            QueryGroupMessageRequest request = new QueryGroupMessageRequest();
            request.setToken(PreferenceUtils.getToken(mApplicationContext));
            request.setPage(page);
            request.setPageSize(20);
            request.setRefresh(isRefresh);
            request.setListMessage(messages);

            groupBiz.getGroupMessage(request);
        } catch (ParamException e) {
            // If the request cannot be built or sent, the spinner is stopped and loading is
            // cleared, so the list is not left in a loading state.
            LogUtils.e(RootApp.getContext(), TAG, e.getMessage(), e);

            listView.onRefreshComplete();

            if (loading) {
                loading = false;
            }
        }

    }

    /**
     * 查询群消息事件的响应函数
     * 
     * @param event 查询群消息事件
     */
    public void onEventMainThread(GroupBiz.QueryGroupMessageForeEvent event) {
        if (event.isSuccess()) {

            // Example: a refresh asks for page 1 and leaves page at 2, so the next load-more asks
            // for page 2.
            page++;
            total = event.getTotal();
            // The list from the result replaces messages, and the adapter is pointed at it.
            messages = event.getListMessage();

            adapter.setListMessage(messages);

            // Example: a total of 30 with 20 held gives BOTH, so pull-up can load more; at 30 of
            // 30 only pull-down remains.
            if (messages.size() < total) {
                listView.setMode(Mode.BOTH);
            } else {
                listView.setMode(Mode.PULL_FROM_START);
            }

            if (isFirstLoad) {
                isFirstLoad = false;
            }
        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            // A network error takes priority over a business error; if the event carries neither,
            // no message is shown.
            if (netError != null) {

                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {

                if (bizError.getCode() == 6) {

                    if (loading) {
                        GoUtils.toLoginForResult(mParentActivity);
                        mToast.setText(mResources.getString(R.string.bind_tip));
                    }
                } else {

                    mToast.setText(bizError.getMessage());
                }

                mToast.show();
            }
        }

        if (loading) {
            loading = false;
        }

        // The spinner is stopped whatever the outcome.
        listView.onRefreshComplete();
    }

    /**
     * 处理申请事件的响应函数
     * 
     * @param event 处理申请事件
     */
    public void onEventMainThread(GroupBiz.HandleJoinGroupApplicationForeEvent event) {
        if (event.isSuccess()) {

            // The decision is read back from the request that was sent, and only the first message
            // with the same id takes it as its handler result before the rows are redrawn.
            // Example: onRefuse("m7") sends reject, and on success message m7's data gets
            // "reject". If no held message has that id, nothing changes.
            HandleJoinGroupApplicationRequest request = (HandleJoinGroupApplicationRequest) event.getRequest();
            String messageId = request.getMessageId();
            // The size is read once, and the loop stops at the first match.
            int length = messages.size();

            for (int i = 0; i < length; i++) {
                GroupMessage message = messages.get(i);
                if (TextUtils.equals(messageId, message.getId())) {
                    message.getData().setHandlerResult(request.getSetting());

                    adapter.notifyDataSetChanged();

                    break;
                }
            }

        } else {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            // A network error takes priority over a business error here too.
            if (netError != null) {

                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null) {

                if (bizError.getCode() == 6) {

                    // Code 6 opens the login screen whatever the loading flag holds.
                    GoUtils.toLoginForResult(mParentActivity);
                    mToast.setText(mResources.getString(R.string.bind_tip));
                } else {

                    mToast.setText(bizError.getMessage());
                }

                mToast.show();
            }
        }
    }

}
