/*
 * Sends message-related HTTP requests and processes the server replies: it fetches messages since
 * a time, reads and changes notification settings, and registers or unregisters a device for push.
 * Each public request method first checks its input and throws ParamException before any network
 * call. It then builds a form parameter map and queues a GsonRequest on the shared RequestManager,
 * with success and error listeners. The onEventAsync handlers take the back-event types declared
 * here, turn each into a fore event, save successful results to preferences and post the fore
 * event on EventBus. getInstance must run before any request method, since it sets the static
 * context and requestManager and subscribes the singleton to EventBus.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.type.request.ModifyMessageSettingRequest;
import com.melverio.android.rourou.biz.type.request.QueryMessageRequest;
import com.melverio.android.rourou.biz.type.request.QueryMessageSettingRequest;
import com.melverio.android.rourou.biz.type.request.RegisterPushRequest;
import com.melverio.android.rourou.biz.type.request.UnregisterPushRequest;
import com.melverio.android.rourou.biz.type.response.ModifyMessageSettingResponse;
import com.melverio.android.rourou.biz.type.response.QueryMessageResponse;
import com.melverio.android.rourou.biz.type.response.QueryMessageResponse.Message;
import com.melverio.android.rourou.biz.type.response.QueryMessageSettingResponse;
import com.melverio.android.rourou.biz.type.response.QueryMessageSettingResponse.Data;
import com.melverio.android.rourou.biz.type.response.RegisterPushResponse;
import com.melverio.android.rourou.biz.type.response.UnregisterPushResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.EventUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.QueryMessageSuccessListener;
import unnamed.UnregisterPushErrorListener;
import unnamed.QueryMessageErrorListener;
import unnamed.QueryMessageSettingSuccessListener;
import unnamed.QueryMessageSettingErrorListener;
import unnamed.ModifyMessageSettingSuccessListener;
import unnamed.ModifyMessageSettingErrorListener;
import unnamed.RegisterPushSuccessListener;
import unnamed.RegisterPushErrorListener;
import unnamed.UnregisterPushSuccessListener;

/**
 * 消息相关业务
 */
public class MessageBiz {

    public static final String TAG = "MessageBiz";

    /**
     * volatile makes the unlocked first check in getInstance see either null or a fully built
     * instance, never a partly initialised one.
     */
    private static volatile MessageBiz instance;
    /**
     * Set only by the first getInstance call; later calls with a different Context leave it
     * unchanged.
     */
    private static Context context;
    /**
     * Taken once in getInstance from the same first Context; every request method queues on it.
     */
    private static RequestManager requestManager;

    /**
     * Returns the Context from the first getInstance call, or null if getInstance has not run yet.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Private so that the only way to get an instance is getInstance, which also wires up the
     * statics and the EventBus subscription.
     */
    private MessageBiz() {

    }

    /**
     * The Context argument is used only on the call that builds the instance and is ignored
     * afterwards.
     */
    public static MessageBiz getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two instances.
            synchronized (RequestManager.class) {
                if (instance == null) {
                    MessageBiz.context = context;
                    requestManager = RequestManager.getInstance(MessageBiz.context);
                    MessageBiz biz = new MessageBiz();
                    // Registering before assigning instance means no caller can obtain the
                    // singleton before its onEventAsync handlers are subscribed.
                    EventBus.getDefault().register(biz);
                    instance = biz;
                }
            }
        }
        return instance;
    }

    /**
     * 查询信息
     */
    public void queryMessage(QueryMessageRequest request) throws ParamException {
        // 参数判空
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        // TextUtils.isEmpty treats both null and "" as missing, so either one is rejected here.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        // The time is sent as decimal text; for example, 1500 becomes "1500".
        params.put("time", String.valueOf(request.getTime()));

        // Both listeners get the request so the reply can later be merged into
        // request.getMessages().
        GsonRequest<QueryMessageResponse> req = new GsonRequest<>(context, "https://203.0.113.19/user/getMessageByTimestamp", params, QueryMessageResponse.class,
                new QueryMessageSuccessListener(this, request),
                new QueryMessageErrorListener(this, request)
        );
        requestManager.add(req, null);
    }

    /**
     * 查询设置
     */
    public void queryMessageSetting(QueryMessageSettingRequest request) throws ParamException {
        // 参数判空
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());

        GsonRequest<QueryMessageSettingResponse> req = new GsonRequest<>(context, "https://203.0.113.19/user/GetNotificationConfig", params, QueryMessageSettingResponse.class,
                new QueryMessageSettingSuccessListener(this, request),
                new QueryMessageSettingErrorListener(this, request)
        );
        requestManager.add(req, null);
    }

    /**
     * 修改消息设置
     */
    public void modifyMessageSetting(ModifyMessageSettingRequest request) throws ParamException {
        // 参数判空
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        // The settings object is required because it is serialised below; only null is checked,
        // not its contents.
        if (request.getData() == null) {
            throw new ParamException("data不能为空");
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        // The whole settings object travels as one JSON string in the single form field data.
        params.put("data", new Gson().toJson(request.getData()));

        GsonRequest<ModifyMessageSettingResponse> req = new GsonRequest<>(context, "https://203.0.113.19/user/setNotification", params, ModifyMessageSettingResponse.class,
                new ModifyMessageSettingSuccessListener(this, request),
                new ModifyMessageSettingErrorListener(this, request)
        );
        requestManager.add(req, null);
    }

    /**
     * 注册推送
     */
    public void registerPush(RegisterPushRequest request) throws ParamException {
        // 参数判空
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
        // The device token is sent under the form key DriveToken, not deviceToken.
        params.put("DriveToken", request.getDeviceToken());

        // Unlike the other requests, these listeners receive only this and not the request.
        GsonRequest<RegisterPushResponse> req = new GsonRequest<>(context, "https://203.0.113.19/user/saveDeviceToken", params, RegisterPushResponse.class,
                new RegisterPushSuccessListener(this),
                new RegisterPushErrorListener(this)
        );
        requestManager.add(req, null);
    }

    /**
     * 取消注册
     */
    public void unregisterPush(UnregisterPushRequest request) throws ParamException {
        // 参数判空
        if (request == null) {
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());

        GsonRequest<UnregisterPushResponse> req = new GsonRequest<>(context, "https://203.0.113.19/user/UnbundlingDeviceToken", params, UnregisterPushResponse.class,
                new UnregisterPushSuccessListener(this, request),
                new UnregisterPushErrorListener(this, request)
        );
        requestManager.add(req, null);
    }

    /**
     * 处理查询消息后台返回的数据
     */
    public void onEventAsync(MessageBiz.QueryMessageBackEvent backEvent) {
        // EventBus runs onEventAsync on a background thread, so the preference writes below stay
        // off the main thread; the request and response are read back from the generated fore
        // event.
        MessageBiz.QueryMessageForeEvent foreEvent = EventUtils.genBizForeEvent(context, MessageBiz.QueryMessageForeEvent.class, backEvent);

        QueryMessageRequest request = (QueryMessageRequest) foreEvent.getRequest();
        QueryMessageResponse response = (QueryMessageResponse) foreEvent.getResponse();

        // Code 0 is success; any other code replaces foreEvent with an error fore event, and
        // nothing is saved.
        if (response.getCode() == 0) {
            // 保存最近查询的时间
            long recentTime = 0; // 用以最后一次查询数据的时间
            List<QueryMessageResponse.Message> messages = response.getMessages();
            // The merge mutates the request's own map, keyed by message id, so a returned id
            // replaces the older entry; for example, a map with a and b plus a reply with b and c
            // gives a, the new b, and c.
            Map<String, QueryMessageResponse.Message> mapMessages = request.getMessages();
            if (messages != null) {
                for (QueryMessageResponse.Message message : messages) {
                    // 当前消息的创建时间
                    long thisTime = message.getCreateTime();
                    // For createTimes 100, 300 and 200, recentTime ends at 300.
                    if (thisTime > recentTime) {
                        recentTime = thisTime;
                    }
                    // 把新得到的消息放入Map
                    mapMessages.put(message.getId(), message);
                }
            }

            // 把Map转化为List，以便排序
            List<QueryMessageResponse.Message> listMessages = new ArrayList<>(mapMessages.values());
            // The order comes from Message's own Comparable implementation, so it covers the whole
            // merged set and not just the new messages.
            Collections.sort(listMessages);

            // 持久化
            String json = new Gson().toJson(listMessages);
            // recentTime only grows from 0, so this check skips the write when no messages arrived
            // and keeps the previously stored time.
            if (recentTime != 0) {
                PreferenceUtils.setLong(context, "message_recent_time", recentTime, false);
            }
            // The full sorted list, including earlier messages, overwrites the stored message JSON
            // on every successful query.
            PreferenceUtils.setString(context, "message", json, false);

            // 给前台
            foreEvent.setMapMessages(mapMessages);
            foreEvent.setListMessages(listMessages);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(context, MessageBiz.class, foreEvent);
        }
        // Posted in both cases, so subscribers get either the result or the error fore event for
        // every reply.
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * 处理查询消息设置后台返回的数据
     */
    public void onEventAsync(MessageBiz.QueryMessageSettingBackEvent backEvent) {
        MessageBiz.QueryMessageSettingForeEvent foreEvent = EventUtils.genBizForeEvent(context, MessageBiz.QueryMessageSettingForeEvent.class, backEvent);

        QueryMessageSettingRequest request = (QueryMessageSettingRequest) foreEvent.getRequest();
        QueryMessageSettingResponse response = (QueryMessageSettingResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            // The data may be null; then nothing is stored, but null is still passed on through
            // setData.
            QueryMessageSettingResponse.Data data = response.getData();

            // 有数据则保存
            if (data != null) {
                String json = new Gson().toJson(data);
                PreferenceUtils.setString(context, "message_setting", json, false);
            }

            foreEvent.setData(data);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(context, MessageBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * 修改后台返回的数据
     */
    public void onEventAsync(MessageBiz.ModifyMessageSettingBackEvent backEvent) {
        MessageBiz.ModifyMessageSettingForeEvent foreEvent = EventUtils.genBizForeEvent(context, MessageBiz.ModifyMessageSettingForeEvent.class, backEvent);

        ModifyMessageSettingRequest request = (ModifyMessageSettingRequest) foreEvent.getRequest();
        ModifyMessageSettingResponse response = (ModifyMessageSettingResponse) foreEvent.getResponse();

        // On success the settings the client sent are written under the same key the query handler
        // uses, so the stored settings track the last accepted change.
        if (response.getCode() == 0) {
            String json = new Gson().toJson(request.getData());
            PreferenceUtils.setString(context, "message_setting", json, false);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(context, MessageBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * 取消注册接口后台返回的数据
     */
    public void onEventAsync(MessageBiz.UnregisterPushBackEvent backEvent) {
        MessageBiz.UnregisterPushForeEvent foreEvent = EventUtils.genBizForeEvent(context, MessageBiz.UnregisterPushForeEvent.class, backEvent);

        UnregisterPushRequest request = (UnregisterPushRequest) foreEvent.getRequest();
        UnregisterPushResponse response = (UnregisterPushResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            // Clears the push registration flag through RootApp.getContext() rather than the
            // stored context.
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_register_push", false, false);
        } else {
            // On failure the flag keeps its previous value.
            foreEvent = EventUtils.genBizErrorForeEvent(context, MessageBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * 修改消息设置的后台事件
     */
    public static class ModifyMessageSettingBackEvent extends BaseBackEvent {

    }

    /**
     * 取消注册推送的后台事件
     */
    public static class UnregisterPushBackEvent extends BaseBackEvent {

    }

    /**
     * 查询消息设置的后台事件
     */
    public static class QueryMessageSettingBackEvent extends BaseBackEvent {

    }

    /**
     * Carries only the fields from BaseForeEvent, because a successful unregister has no payload
     * beyond the preference change.
     */
    public static class UnregisterPushForeEvent extends BaseForeEvent {

    }

    /**
     * Fore event for a settings query, carrying the server's settings object.
     */
    public static class QueryMessageSettingForeEvent extends BaseForeEvent {

        /**
         * Null when the server returned success but no settings data, and also on the error path,
         * where it is never set.
         */
        private QueryMessageSettingResponse.Data data;

        public QueryMessageSettingResponse.Data getData() {
            return data;
        }

        public void setData(QueryMessageSettingResponse.Data data) {
            this.data = data;
        }

    }

    /**
     * 查询消息的后台事件
     */
    public static class QueryMessageBackEvent extends BaseBackEvent {

    }

    /**
     * Fore event for a message query; on success it holds both lookup and display forms of the
     * merged messages.
     */
    public static class QueryMessageForeEvent extends BaseForeEvent {

        /**
         * The merged id-to-message map, shared with the originating request rather than copied.
         */
        private Map<String, QueryMessageResponse.Message> mapMessages;
        /**
         * The same messages as the map's values, sorted by Message's natural order; this is what
         * gets saved under the message key.
         */
        private List<QueryMessageResponse.Message> listMessages;

        public Map<String, QueryMessageResponse.Message> getMapMessages() {
            return mapMessages;
        }

        public void setMapMessages(Map<String, QueryMessageResponse.Message> mapMessages) {
            this.mapMessages = mapMessages;
        }

        public List<QueryMessageResponse.Message> getListMessages() {
            return listMessages;
        }

        public void setListMessages(List<QueryMessageResponse.Message> listMessages) {
            this.listMessages = listMessages;
        }

    }

    /**
     * Carries only the fields from BaseForeEvent; the new settings are saved to preferences rather
     * than returned here.
     */
    public static class ModifyMessageSettingForeEvent extends BaseForeEvent {

    }
}
