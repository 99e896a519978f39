/*
 * Wraps the app's messaging and notification endpoints behind a lazily created singleton that
 * turns caller request objects into POST parameters and sends them through the shared
 * RequestManager as GsonRequests. Each public query method checks its inputs, throws
 * ParamException before anything is sent, and enqueues one request. A successful reply is wrapped
 * in a back event and posted to the default EventBus. Because the singleton registers itself as a
 * subscriber, the matching onEventAsync handler picks that event up, merges or caches the results,
 * and posts a fore event for the caller. Network errors skip that handler and post an error fore
 * event at once, while registerPush posts no event and only records its outcome in a preference.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.Message;
import com.melverio.android.rourou.biz.data.Notification;
import com.melverio.android.rourou.biz.type.request.GetUnreadMessageCountRequest;
import com.melverio.android.rourou.biz.type.request.ModifyNotificationSettingsRequest;
import com.melverio.android.rourou.biz.type.request.QueryMessagesRequest;
import com.melverio.android.rourou.biz.type.request.QueryNotificationSettingsRequest;
import com.melverio.android.rourou.biz.type.request.QueryNotificationsRequest;
import com.melverio.android.rourou.biz.type.request.RegisterPushRequest;
import com.melverio.android.rourou.biz.type.response.GetUnreadMessageCountResponse;
import com.melverio.android.rourou.biz.type.response.ModifyNotificationSettingsResponse;
import com.melverio.android.rourou.biz.type.response.QueryMessagesResponse;
import com.melverio.android.rourou.biz.type.response.QueryNotificationSettingResponse;
import com.melverio.android.rourou.biz.type.response.QueryNotificationsResponse;
import com.melverio.android.rourou.biz.type.response.RegisterPushResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.EventUtils;
import com.melverio.android.rourou.util.NetworkUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯模块
 */

public class InformationBiz {

    public static final String TAG = "InformationBiz";
    /**
     * Assigned only after the new instance is registered with EventBus, so a thread that sees it
     * non-null gets a subscriber that is already receiving back events; volatile makes the
     * unlocked first check read a fully published reference.
     */
    private static volatile InformationBiz sInstance;
    /**
     * Holds the context from the first getInstance call for the life of the process; it is used to
     * build requests and events and to write preferences, and contexts passed to later calls are
     * ignored.
     */
    private static Context sContext;
    /**
     * Resolved once from sContext inside the locked block; every public method enqueues its
     * GsonRequest here.
     */
    private static RequestManager sRequestManager;

    /**
     * Instances come only from getInstance, so a single object is ever registered with EventBus
     * and each back event is handled once.
     */
    private InformationBiz() {
        // 不开放的构造函数
    }

    /**
     * Constructs a InformationBiz
     *
     * @param context context of the application
     * @return an instance of InformationBiz.
     */
    public static InformationBiz getInstance(Context context) {
        // Double-checked creation: the unlocked test avoids taking the lock on every call, and the
        // second test inside the block stops two threads that both saw null from creating and
        // registering two subscribers.
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sContext = context;
                    sRequestManager = RequestManager.getInstance(sContext);
                    InformationBiz biz = new InformationBiz();
                    // Registration is what links the network callbacks to the onEventAsync
                    // handlers below; without it back events have no subscriber here and success
                    // results never become fore events.
                    EventBus.getDefault().register(biz);
                    sInstance = biz;
                }
            }
        }
        return sInstance;
    }

    /**
     * 查询消息
     *
     * @param request request of querying messages
     */
    public void queryMessages(final QueryMessagesRequest request) throws ParamException {
        // Checks run in order and the first failure throws, so a request with both an empty token
        // and page 0 reports only the token; nothing is enqueued when any check fails.
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        // The existing message list is not sent to the server; it is required because the
        // back-event handler merges the new page into it.
        if (request.getMessages() == null) {
            throw new ParamException("messages不能为空");
        }
        // Only token, page and pageSize are sent; numbers are turned into strings because the
        // parameter map holds strings only.
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));
        GsonRequest<QueryMessagesResponse> queryMessagesRequest = new GsonRequest<>
                (sContext, "https://api.app.example/service/listMyContentMessage", params, QueryMessagesResponse.class,
                        new Response.Listener<QueryMessagesResponse>() {
                            @Override
                            public void onResponse(QueryMessagesResponse response) {
                                // Success does not post a fore event directly: the request and
                                // response travel together in a back event so the onEventAsync
                                // handler can merge against request.getMessages().
                                QueryMessagesBackEvent backEvent = EventUtils.genBackEvent(
                                        sContext, QueryMessagesBackEvent.class,
                                        "https://api.app.example/service/listMyContentMessage", request, response);
                                EventBus.getDefault().post(backEvent);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport failures build the fore event straight from the VolleyError
                        // and the original request, so subscribers see an error fore event without
                        // the back-event handler running.
                        QueryMessagesForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext, InformationBiz.class, QueryMessagesForeEvent.class, error,
                                "https://api.app.example/service/listMyContentMessage", request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        // Nothing is sent until this call; validation failures above return before reaching it.
        sRequestManager.add(queryMessagesRequest, null);
    }

    /**
     * 获取未读消息数量
     *
     * @param request request of getting unread message count
     */
    public void getUnreadMessageCount(@NonNull final GetUnreadMessageCountRequest request) throws
            ParamException {
        // Only the token is validated and sent; there are no paging fields for the unread count.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        GsonRequest<GetUnreadMessageCountResponse> getUnreadMessageCountRequest = new GsonRequest<>
                (sContext, "https://api.app.example/service/getUnreadCount", params, GetUnreadMessageCountResponse
                        .class, new Response.Listener<GetUnreadMessageCountResponse>() {
                    @Override
                    public void onResponse(GetUnreadMessageCountResponse response) {
                        // The response is handed to the GetUnreadMessageCountBackEvent handler,
                        // which only decides between a normal and a business-error fore event.
                        GetUnreadMessageCountBackEvent backEvent = EventUtils.genBackEvent(
                                sContext, GetUnreadMessageCountBackEvent.class,
                                "https://api.app.example/service/getUnreadCount", request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GetUnreadMessageCountForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext, InformationBiz.class, GetUnreadMessageCountForeEvent
                                        .class, error, "https://api.app.example/service/getUnreadCount", request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(getUnreadMessageCountRequest, null);
    }

    /**
     * 查询通知
     *
     * @param request request of querying notifications
     */
    public void queryNotifications(final QueryNotificationsRequest request) throws ParamException {
        // Same checks as queryMessages, except the list that must be present is the caller's
        // notifications, which the handler later merges into.
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        if (request.getNotifications() == null) {
            throw new ParamException("messages不能为空");
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));
        GsonRequest<QueryNotificationsResponse> queryNotificationsRequest = new GsonRequest<>
                (sContext, "https://api.app.example/service/getMessage", params, QueryNotificationsResponse.class,
                        new Response.Listener<QueryNotificationsResponse>() {
                            @Override
                            public void onResponse(QueryNotificationsResponse response) {
                                // Carries the request so the handler can reach
                                // request.getNotifications() and request.isRefresh().
                                QueryNotificationsBackEvent backEvent = EventUtils.genBackEvent(
                                        sContext, QueryNotificationsBackEvent.class,
                                        "https://api.app.example/service/getMessage", request, response);
                                EventBus.getDefault().post(backEvent);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        QueryNotificationsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext, InformationBiz.class, QueryNotificationsForeEvent.class, error,
                                "https://api.app.example/service/getMessage", request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(queryNotificationsRequest, null);
    }

    /**
     * 查询消息通知设置
     *
     * @param request request of querying notification settings
     */
    public void queryNotificationSettings(final QueryNotificationSettingsRequest request) throws
            ParamException {
        // Only the token is needed; the reply is cached in preferences by the matching
        // onEventAsync handler.
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        GsonRequest<QueryNotificationSettingResponse> queryNotificationSettingRequest = new GsonRequest<>
                (sContext, "https://api.app.example/user/GetNotificationConfig", params, QueryNotificationSettingResponse
                        .class, new Response.Listener<QueryNotificationSettingResponse>() {
                    @Override
                    public void onResponse(QueryNotificationSettingResponse response) {
                        // The back event goes to the handler that stores the returned settings as
                        // JSON before posting the fore event.
                        QueryNotificationSettingBackEvent backEvent = EventUtils.genBackEvent(
                                sContext, QueryNotificationSettingBackEvent.class,
                                "https://api.app.example/user/GetNotificationConfig", request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        QueryNotificationSettingForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext, InformationBiz.class, QueryNotificationSettingForeEvent.class,
                                error, "https://api.app.example/user/GetNotificationConfig", request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(queryNotificationSettingRequest, null);
    }

    /**
     * 修改消息通知设置
     *
     * @param request request of modifying notification settings
     */
    public void modifyNotificationSettings(final ModifyNotificationSettingsRequest request) throws
            ParamException {
        // The settings object must be present because it is both sent and, on success, written to
        // the local cache by the handler.
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (request.getData() == null) {
            throw new ParamException("data不能为空");
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        Gson gson = new Gson();
        // The settings object is flattened to a single JSON string under the data key, since the
        // request takes string-valued parameters only.
        params.put("data", gson.toJson(request.getData()));
        GsonRequest<ModifyNotificationSettingsResponse> modifyNotificationSettingRequest = new GsonRequest<>
                (sContext, "https://api.app.example/user/setNotification", params, ModifyNotificationSettingsResponse
                        .class, new Response.Listener<ModifyNotificationSettingsResponse>() {
                    @Override
                    public void onResponse(ModifyNotificationSettingsResponse response) {
                        // Keeps the request in the back event because the success handler caches
                        // request.getData(), not anything from the response body.
                        ModifyNotificationSettingBackEvent backEvent = EventUtils.genBackEvent(
                                sContext, ModifyNotificationSettingBackEvent.class,
                                "https://api.app.example/user/setNotification", request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ModifyNotificationSettingForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext, InformationBiz.class, ModifyNotificationSettingForeEvent.class,
                                error, "https://api.app.example/user/setNotification", request);
                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(modifyNotificationSettingRequest, null);
    }

    /**
     * 注册推送
     *
     * @param request request of registering push
     */
    public void registerPush(RegisterPushRequest request) throws ParamException {
        // All four fields must be non-empty; the first empty one throws and no registration is
        // attempted.
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getOs())) {
            throw new ParamException("os不能为空");
        }
        if (TextUtils.isEmpty(request.getDeviceToken())) {
            throw new ParamException("deviceToken不能为空");
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("os", request.getOs());
        params.put("DriveToken", request.getDeviceToken());
        // Besides the caller's fields, a fixed app version, a device description and the current
        // network status are attached, the last two computed from RootApp's context rather than
        // sContext.
        params.put("appVersion", "95");
        params.put("mobileDevice", SysUtils.genInfo(RootApp.getContext()));
        params.put("networkStatus", NetworkUtils.getDeviceNetworkStatus(RootApp.getContext()));
        GsonRequest<RegisterPushResponse> registerPushRequest = new GsonRequest<>
                (sContext, "https://api.app.example/user/saveXGDeviceToken", params, RegisterPushResponse
                        .class, new Response.Listener<RegisterPushResponse>() {
                    @Override
                    public void onResponse(RegisterPushResponse response) {
                        // No event is posted for push registration; the only result is the
                        // is_register_push flag, true just when the server code is 0 and false for
                        // any other code.
                        PreferenceUtils.setBoolean(RootApp.getContext(), "is_register_push", response.getCode() == 0, false);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport failure clears the same flag, so a stale true from an
                        // earlier run does not survive a failed attempt.
                        PreferenceUtils.setBoolean(RootApp.getContext(), "is_register_push", false, false);
                    }
                });
        sRequestManager.add(registerPushRequest, null);
    }

    /**
     * 处理查询消息返回事件
     *
     * @param backEvent back event of querying messages
     */
    public void onEventAsync(QueryMessagesBackEvent backEvent) {
        // Named onEventAsync, so greenrobot EventBus delivers it on a background thread; the fore
        // event built here carries the original request and response from the back event.
        QueryMessagesForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                QueryMessagesForeEvent.class, backEvent);
        QueryMessagesRequest request = (QueryMessagesRequest) foreEvent.getRequest();
        QueryMessagesResponse response = (QueryMessagesResponse) foreEvent.getResponse();
        // A code of 0 means success; any other code turns the fore event into a business error
        // below and no list is built.
        if (response.getCode() == 0) {
            List<Message> existMessages = request.getMessages();
            QueryMessagesResponse.Data data = response.getData();
            if (data != null && data.getMessages() != null) {
                List<Message> newMessages = data.getMessages();
                // On refresh the server page replaces the list outright and the caller's list is
                // left untouched.
                if (request.isRefresh()) {
                    existMessages = newMessages;
                } else {
                    // Merge for paging: each existing item whose id appears in the new page is
                    // replaced in place and that new item is removed from the copy, then the rest
                    // are appended. Example: existing [A1, B1], new [B2, C2] gives [A1, B2] and
                    // copy [C2], so the result is [A1, B2, C2].
                    List<Message> copyNewMessages = new ArrayList<>(newMessages);
                    int existSize = existMessages.size();
                    for (int x = 0; x < existSize; x++) {
                        int newSize = newMessages.size();
                        for (int y = 0; y < newSize; y++) {
                            Message existMessage = existMessages.get(x);
                            Message newMessage = newMessages.get(y);
                            if (newMessage.getId().equals(existMessage.getId())) {
                                // This writes into the request's own list, so the caller's list
                                // object is updated as well as the one placed on the fore event.
                                existMessages.set(x, newMessage);
                                copyNewMessages.remove(newMessage);
                            }
                        }
                    }
                    // Items not already present keep the server's order and go after all existing
                    // ones.
                    existMessages.addAll(copyNewMessages);
                }
                // Total and new-group count come from the server, not from the merged list size.
                int total = data.getTotal();
                foreEvent.setNewNum(data.getNewGroupMessagesNum());
                foreEvent.setTotal(total);
                foreEvent.setMessages(existMessages);
            } else {
                // With no data or a null list in the reply, the existing list is reported as is,
                // with newNum 0 and total equal to its size.
                foreEvent.setNewNum(0);
                foreEvent.setTotal(existMessages.size());
                foreEvent.setMessages(existMessages);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, InformationBiz.class,
                    foreEvent);
        }
        // Posted on both branches, so each successful network reply yields exactly one fore event,
        // either normal or error.
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * 处理查询通知返回事件
     *
     * @param backEvent back event of querying notifications
     */
    public void onEventAsync(QueryNotificationsBackEvent backEvent) {
        // Same flow as the message handler, without a new-item count.
        QueryNotificationsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                QueryNotificationsForeEvent.class, backEvent);
        QueryNotificationsRequest request = (QueryNotificationsRequest) foreEvent.getRequest();
        QueryNotificationsResponse response = (QueryNotificationsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            List<Notification> existNotifications = request.getNotifications();
            QueryNotificationsResponse.Data data = response.getData();
            if (data != null && data.getNotifications() != null) {
                List<Notification> newNotifications = data.getNotifications();
                if (request.isRefresh()) {
                    existNotifications = newNotifications;
                } else {
                    // Same in-place merge as for messages: matching ids are replaced at their
                    // position, unmatched new notifications are appended in server order.
                    List<Notification> copyNewNotifications = new ArrayList<>(newNotifications);
                    int existSize = existNotifications.size();
                    for (int x = 0; x < existSize; x++) {
                        int newSize = newNotifications.size();
                        for (int y = 0; y < newSize; y++) {
                            Notification existNotification = existNotifications.get(x);
                            Notification newNotification = newNotifications.get(y);
                            if (newNotification.getId().equals(existNotification.getId())) {
                                existNotifications.set(x, newNotification);
                                copyNewNotifications.remove(newNotification);
                            }
                        }
                    }
                    existNotifications.addAll(copyNewNotifications);
                }
                foreEvent.setTotal(data.getTotal());
                foreEvent.setNotifications(existNotifications);
            } else {
                // Without data the caller's list is returned unchanged and its size is used as the
                // total.
                foreEvent.setTotal(existNotifications.size());
                foreEvent.setNotifications(existNotifications);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    InformationBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * 处理查询消息设置返回事件
     *
     * @param backEvent back event of querying message setting
     */
    public void onEventAsync(QueryNotificationSettingBackEvent backEvent) {
        // Reads only the response; the request is not needed because the settings come back from
        // the server.
        QueryNotificationSettingForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                QueryNotificationSettingForeEvent.class, backEvent);
        QueryNotificationSettingResponse response = (QueryNotificationSettingResponse) foreEvent
                .getResponse();
        if (response.getCode() == 0) {
            QueryNotificationSettingResponse.Data data = response.getData();
            // The returned settings are cached as JSON under notification_settings only when
            // present; a null data still reaches subscribers through setData below.
            if (data != null) {
                Gson gson = new Gson();
                String messageSettingJson = gson.toJson(data);
                PreferenceUtils.setString(sContext, "notification_settings",
                        messageSettingJson, false);
            }
            foreEvent.setData(data);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    InformationBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * 处理修改消息设置事件
     *
     * @param backEvent back event of modifying message setting
     */
    public void onEventAsync(ModifyNotificationSettingBackEvent backEvent) {
        // Stores what was sent rather than what came back, since only the response code is
        // inspected.
        ModifyNotificationSettingForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ModifyNotificationSettingForeEvent.class, backEvent);
        ModifyNotificationSettingsRequest request = (ModifyNotificationSettingsRequest) foreEvent
                .getRequest();
        ModifyNotificationSettingsResponse response = (ModifyNotificationSettingsResponse) foreEvent
                .getResponse();
        // On code 0 the cached notification_settings is overwritten with the settings the caller
        // submitted; on failure the cache keeps its previous value.
        if (response.getCode() == 0) {
            Gson gson = new Gson();
            String messageSettingJson = gson.toJson(request.getData());
            PreferenceUtils.setString(sContext, "notification_settings",
                    messageSettingJson, false);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    InformationBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * 处理获取未读消息数量返回事件
     *
     * @param backEvent back event of getting unread message count
     */
    public void onEventAsync(GetUnreadMessageCountBackEvent backEvent) {
        // No fields are copied out; subscribers read the count from the response carried on the
        // fore event.
        GetUnreadMessageCountForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                GetUnreadMessageCountForeEvent.class, backEvent);
        // The code is read from the back event's response; any non-zero value replaces the fore
        // event with a business-error one.
        if (backEvent.getResponse().getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    InformationBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Back events are empty marker subclasses so that EventBus picks the onEventAsync overload by
     * the event's class.
     */
    public static class QueryMessagesBackEvent extends BaseBackEvent {

    }

    /**
     * What subscribers receive after a message query: the merged list, the server's new-group
     * count and the total.
     */
    public static class QueryMessagesForeEvent extends BaseForeEvent {

        private List<Message> mMessages;

        /**
         * Set from data.getNewGroupMessagesNum() on success, or 0 when the reply has no message
         * list.
         */
        private int mNewNum;

        /**
         * Server-reported total when the reply carries messages, otherwise the size of the
         * caller's existing list.
         */
        private int mTotal;

        public QueryMessagesForeEvent() {
            super();
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<Message> getMessages() {
            return mMessages;
        }

        public void setMessages(List<Message> messages) {
            this.mMessages = messages;
        }

        public int getNewNum() {
            return mNewNum;
        }

        public void setNewNum(int newNum) {
            this.mNewNum = newNum;
        }
    }

    public static class GetUnreadMessageCountBackEvent extends BaseBackEvent {

    }

    public static class GetUnreadMessageCountForeEvent extends BaseForeEvent {

    }

    public static class QueryNotificationsBackEvent extends BaseBackEvent {

    }

    /**
     * What subscribers receive after a notification query: the merged or replaced list and a total
     * chosen the same way as for messages.
     */
    public static class QueryNotificationsForeEvent extends BaseForeEvent {

        private List<Notification> mNotifications;

        private int mTotal;

        public QueryNotificationsForeEvent() {
            super();
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<Notification> getNotifications() {
            return mNotifications;
        }

        public void setNotifications(List<Notification> notifications) {
            this.mNotifications = notifications;
        }
    }

    public static class QueryNotificationSettingBackEvent extends BaseBackEvent {

    }

    /**
     * Carries the settings returned by the server, which may be null on a successful reply without
     * data.
     */
    public static class QueryNotificationSettingForeEvent extends BaseForeEvent {

        private QueryNotificationSettingResponse.Data mData;

        public QueryNotificationSettingForeEvent() {
            super();
        }

        public QueryNotificationSettingResponse.Data getData() {
            return mData;
        }

        public void setData(QueryNotificationSettingResponse.Data data) {
            this.mData = data;
        }
    }

    public static class ModifyNotificationSettingBackEvent extends BaseBackEvent {

    }

    /**
     * Carries no extra fields; success or failure is conveyed by the base event built through
     * EventUtils.
     */
    public static class ModifyNotificationSettingForeEvent extends BaseForeEvent {

    }
}
