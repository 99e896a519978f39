/*
 * Shows the notification list in a pull-to-refresh view, loads it page by page, and opens the
 * target of a tapped notification. Loads go through InformationBiz.queryNotifications. Results
 * come back as a QueryNotificationsForeEvent, and onEventMainThread receives it only while the
 * fragment is registered with EventBus, between onStart and onStop. The handler advances page,
 * stores total and the returned list, and turns on pull-up loading while fewer items than total
 * are held. The refresh and load-more listeners are separate classes built with this fragment, and
 * they reach its private state through the static accessors. A tap marks the notification read,
 * turns its data into the object that matches its action, and starts the matching activity.
 */
package com.melverio.android.rourou.ui.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.InformationBiz;
import com.melverio.android.rourou.biz.data.Notification;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.QueryNotificationsRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.type.request.ReadMessageRequest;
import com.melverio.android.rourou.net.GsonParseError;
import com.melverio.android.rourou.net.NetErrorHelper;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.receiver.PushReceiver;
import com.melverio.android.rourou.ui.adapter.NotificationAdapter;
import com.melverio.android.rourou.ui.view.BaseFragment;
import com.melverio.android.rourou.ui.view.UrlActivity;
import com.melverio.android.rourou.ui.view.tag.ContentActivity;
import com.melverio.android.rourou.ui.view.user.OthersActivity;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotificationLoadMoreListener;
import unnamed.NotificationRefreshListener;

/**
 * 通知页面
 * 
 */

public class NotificationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /** Fragment TAG */
    public static final String TAG = "NotificationFragment";
    
    /** 数据相关 */
    private int page;
    /**
     * Item count reported by the server; it is compared with the size of the held list to decide
     * whether more pages exist.
     */
    private int total;
    /**
     * Shared with the adapter and sent along with each request; each successful result replaces it
     * with the list the result carries.
     */
    private List<Notification> notifications;
    private NotificationAdapter adapter;
    private InformationBiz informationBiz;
    /**
     * Cleared when a result arrives, when a request cannot be built, and in onStop; it is set only
     * through setLoading.
     */
    private boolean loading;
    /**
     * True until the first successful result; while it is true, onResume starts a refresh.
     */
    private boolean firstLoad;

    /** 界面相关 */
    private View contentView;
    private PullToRefreshListView listView;
    private ImageView emptyView;
    
    /** 供刷新、加载更多监听器访问的方法 */
    public static boolean isLoading(NotificationFragment fragment) {
        return fragment.loading;
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setLoading(NotificationFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    /**
     * Hands out the held list itself, typed as a raw List.
     */
    public static List getNotifications(NotificationFragment fragment) {
        return fragment.notifications;
    }

    public static int getTotal(NotificationFragment fragment) {
        return fragment.total;
    }

    public static PullToRefreshListView getListView(NotificationFragment fragment) {
        return fragment.listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate so the list and adapter exist before onCreateView builds the views that
        // use them.
        initVariables();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A reused view is removed from its old parent before it is returned, since a view cannot
        // be attached to two parents.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_notification, container, false);

            initViews();
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        //注册消息事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(getActivity());

        // The flag is read here and cleared after a successful load, so a set flag forces one
        // refresh on the next resume.
        boolean isNeedRefresh = PreferenceUtils.isNeedRefresh(RootApp.getContext(),
                "is_notification_need_refresh");

        // startRefreshing needs listView, and onCreateView has set it by the time onResume runs.
        if (firstLoad || isNeedRefresh) {
            startRefreshing();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page analytics, pairing with the start in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onStop() {

        //注销消息事件
        EventBus.getDefault().unregister(this);

        // A page result posted while stopped is not delivered, so the loading flag and the spinner
        // are reset here and the next load-more can run.
        loading = false;
        listView.onRefreshComplete();

        super.onStop();
    }

    @Override
    protected void initVariables() {

        super.initVariables();
        informationBiz = InformationBiz.getInstance(RootApp.getContext());
        // Pages count from 1; each successful result moves page on to the next page to request.
        page = 1;
        loading = false;
        firstLoad = true;
        notifications = new ArrayList<Notification>();
        // getActivity is available here because onCreate runs after the fragment is attached.
        adapter = new NotificationAdapter(getActivity(), notifications);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns null for positions that are not data rows, such as the
        // pull-to-refresh header, so taps there do nothing.
        Notification notification = (Notification) parent.getItemAtPosition(position);
        if (notification != null) {
            // 标为已读
            ReadMessageRequest readRequest = new ReadMessageRequest();
            readRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            readRequest.setMessageId(notification.getId());
            try {
                GroupBiz.getInstance(RootApp.getContext()).readMessage(readRequest);
            } catch (ParamException e) {
                LogUtils.e(getActivity(), TAG, e.getMessage(), e);
            }
            PushReceiver.ActionEnum actionEnum = PushReceiver.ActionEnum.parseAction(notification.getAction());
            Object dataObject = notification.getData();
            // getData is untyped, and Gson stores a JSON object read into such a field as a
            // LinkedTreeMap. The map is therefore written back to JSON text and parsed again into
            // the class for this action.
            LinkedTreeMap<String, String> data = (LinkedTreeMap<String, String>) dataObject;
            Gson gson = new Gson();
            // For null data Gson writes the text "null", which parses back to null, so each branch
            // below then starts no activity.
            String json = gson.toJson(data);

            try {
                if (!TextUtils.isEmpty(json)) {
                    switch (actionEnum) {

                        // 用户信息（跳转到对应用户的个人中心）
                        case user:
                            Intent action = new Intent();
                            action.setClass(getActivity(), OthersActivity.class);
                            PushReceiver.User user = gson.fromJson(json, PushReceiver.User.class);
                            if (user != null) {
                                action.putExtra("com.melverio.android.rourou.extra.USER_ID", user.getUserId());
                                action.putExtra("com.melverio.android.rourou.extra.NICK_NAME", user.getNickName());
                                // FROM names this fragment as the screen that opened the target
                                // activity.
                                action.putExtra("com.melverio.android.rourou.extra.FROM", "NotificationFragment");
                                startActivity(action);
                            }
                            break;
                        // 跳转到对应某一资讯详情
                        case article:
                            // Articles and openUrl both open UrlActivity; only articles also pass
                            // a title.
                            Intent article = new Intent();
                            article.setClass(getActivity(), UrlActivity.class);
                            PushReceiver.Article articleObj = gson.fromJson(json, PushReceiver.Article.class);
                            if (articleObj != null) {
                                article.putExtra("com.melverio.android.rourou.extra.TITLE", articleObj.getTitle());
                                article.putExtra("com.melverio.android.rourou.extra.URL", articleObj.getUrl());
                                article.putExtra("com.melverio.android.rourou.extra.FROM", "NotificationFragment");
                                startActivity(article);
                            }
                            break;
                        // 跳转到对应某一内容详情
                        case content:
                            Intent content = new Intent();
                            content.setClass(getActivity(), ContentActivity.class);
                            PushReceiver.Content contentObj = gson.fromJson(json, PushReceiver.Content.class);
                            if (contentObj != null) {
                                content.putExtra("com.melverio.android.rourou.extra.CONTENT_ID", contentObj.getContentId());
                                content.putExtra("com.melverio.android.rourou.extra.FROM", "NotificationFragment");
                                startActivity(content);
                            }
                            break;
                        // 跳转到对应某一网页详情
                        case openUrl:
                            Intent openUrl = new Intent();
                            openUrl.setClass(getActivity(), UrlActivity.class);
                            PushReceiver.OpenUrl openUrlObj = gson.fromJson(json, PushReceiver.OpenUrl.class);
                            if (openUrlObj != null) {
                                openUrl.putExtra("com.melverio.android.rourou.extra.URL", openUrlObj.getUrl());
                                openUrl.putExtra("com.melverio.android.rourou.extra.FROM", "NotificationFragment");
                                startActivity(openUrl);
                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    switch (actionEnum) {

                        // 用户信息（跳转到对应用户的个人中心）
                        case user:
                            break;
                        // 跳转到对应某一资讯详情
                        case article:
                            break;
                        // 跳转到对应某一内容详情
                        case content:
                            break;
                        // 跳转到对应某一网页详情
                        case openUrl:
                            break;

                        default:
                            break;
                    }
                }
            } catch (JsonSyntaxException e) {
                GsonParseError error = new GsonParseError(json, e);
                NetErrorInfo netErrorInfo = NetErrorHelper.generateInfo(getActivity(), error);
                NetErrorHelper.reportError(getActivity(), InformationBiz.class, "https://203.0.113.10/service/getMessage", new BaseRequest(), netErrorInfo);
            }

        }
    }

    private void initViews() {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.listView_notification);
        emptyView = (ImageView) contentView.findViewById(R.id.imageView_emptyView);
        // Starts with pull-down only; the query handler turns on pull-up when more pages exist.
        listView.setMode(Mode.PULL_FROM_START);
        // Both listeners hold this fragment and call back into it.
        listView.setOnRefreshListener(new NotificationRefreshListener(this));
        listView.setOnLastItemVisibleListener(new NotificationLoadMoreListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Sends one query for a page of 20; the answer comes back only through onEventMainThread.
     */
    public void loadNotifications(boolean isRefresh) {

        if (isRefresh) {
            // A refresh starts again from page 1; a load-more asks for the page after the last one
            // loaded.
            page = 1;
        }

        try {
            QueryNotificationsRequest request = new QueryNotificationsRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            request.setPage(page);
            request.setPageSize(20);
            // The held list and the refresh flag go with the request, and the list the result
            // carries later replaces notifications.
            request.setNotifications(notifications);
            request.setIsRefresh(isRefresh);

            informationBiz.queryNotifications(request);
        } catch (ParamException e) {
            LogUtils.e(getActivity(), TAG, e.getMessage(), e);

            listView.onRefreshComplete();
            if (loading) {
                loading = false;
            }
        }
    }

    private void startRefreshing() {
        // Puts the list into the refreshing state, and this pull-to-refresh library then calls the
        // refresh listener set in initViews.
        listView.setRefreshing(true);
    }
    
    /** 
     * 开始下拉刷新
     */
    public void scrollToTop() {
        // Guarded because it can be called before onCreateView has set listView; despite its name,
        // it starts a pull-down refresh.
        if(listView != null) {
            listView.setRefreshing(true);
        }
    }

    /**
     * 查询消息事件的响应函数
     * 
     * @param event 查询消息事件
     */
    public void onEventMainThread(InformationBiz.QueryNotificationsForeEvent event) {
        if (event.isSuccess()) {
            // The need-refresh flag is cleared only on success, so after a failure the next resume
            // refreshes again.
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_notification_need_refresh", false);

            // Example: the first refresh asks for page 1 and leaves page at 2; the next load-more
            // asks for page 2 and leaves page at 3.
            page++;
            total = event.getTotal();
            notifications = event.getNotifications();

            // The empty image is shown only when the result holds no items.
            if (notifications.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            adapter.setNotifications(notifications);

            // Example: a total of 45 with 20 items held gives BOTH, so pull-up can load more; at
            // 45 of 45 only pull-down remains.
            if (notifications.size() < total) {
                listView.setMode(Mode.BOTH);
            } else {
                listView.setMode(Mode.PULL_FROM_START);
            }

            if (firstLoad) {
                firstLoad = false;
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

                // Business code 6 opens the login screen for a result and shows the bind_tip text
                // instead of the server message.
                if (bizError.getCode() == 6) {

                    GoUtils.toLoginForResult(getActivity());
                    mToast.setText(mResources.getString(R.string.bind_tip));
                } else {

                    mToast.setText(bizError.getMessage());
                }

                mToast.show();
            }
        }

        // Whatever the outcome, loading is cleared and the spinner is stopped.
        if (loading) {
            loading = false;
        }

        listView.onRefreshComplete();
    }

}
