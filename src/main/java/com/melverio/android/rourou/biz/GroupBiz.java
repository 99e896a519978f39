/*
 * Wraps the group-related server endpoints in one process-wide instance. Each send method checks a
 * request object and sends it either through Volley as form fields or through loopj async-http as
 * a multipart image upload. A reply that reaches the client becomes a back event on the default
 * EventBus. This instance is registered in getInstance, so its onEventAsync handlers receive that
 * back event on a background thread, check the response code, merge paged lists into the caller's
 * list and post a fore event for the UI. Transport failures skip that stage and post a fore event
 * at once. The static context and managers are set once and shared by all calls.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.biz.data.GroupMessage;
import com.melverio.android.rourou.biz.data.Member;
import com.melverio.android.rourou.biz.data.RecommendMember;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.ApplyColonelRequest;
import com.melverio.android.rourou.biz.type.request.ColonelRetireRequest;
import com.melverio.android.rourou.biz.type.request.FireGroupMemberRequest;
import com.melverio.android.rourou.biz.type.request.GetGroupIdByTokenRequest;
import com.melverio.android.rourou.biz.type.request.GroupCreateRequest;
import com.melverio.android.rourou.biz.type.request.HandleJoinGroupApplicationRequest;
import com.melverio.android.rourou.biz.type.request.JoinGroupRequest;
import com.melverio.android.rourou.biz.type.request.NewGroupContentRequest;
import com.melverio.android.rourou.biz.type.request.QueryDiscoveryGroupsRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupContentsRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupInfoRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupMessageRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupTagsRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupsInDiscoveryPageRequest;
import com.melverio.android.rourou.biz.type.request.QueryGroupsRequest;
import com.melverio.android.rourou.biz.type.request.QueryMemberRankRequest;
import com.melverio.android.rourou.biz.type.request.QueryMyGroupRequest;
import com.melverio.android.rourou.biz.type.request.QueryRankGroupsRequest;
import com.melverio.android.rourou.biz.type.request.QueryRecommendGroupsRequest;
import com.melverio.android.rourou.biz.type.request.QuitGroupRequest;
import com.melverio.android.rourou.biz.type.request.ReadMessageRequest;
import com.melverio.android.rourou.biz.type.request.SaveGroupIconRequest;
import com.melverio.android.rourou.biz.type.request.SaveGroupInfoRequest;
import com.melverio.android.rourou.biz.type.request.SearchGroupRequest;
import com.melverio.android.rourou.biz.type.request.SearchRequest;
import com.melverio.android.rourou.biz.type.response.ApplyColonelResponse;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.ColonelRetireResponse;
import com.melverio.android.rourou.biz.type.response.FireGroupMemberResponse;
import com.melverio.android.rourou.biz.type.response.GetGroupIdBytokenResponse;
import com.melverio.android.rourou.biz.type.response.GroupCreateResponse;
import com.melverio.android.rourou.biz.type.response.HandleJoinGroupApplicationResponse;
import com.melverio.android.rourou.biz.type.response.JoinGroupResponse;
import com.melverio.android.rourou.biz.type.response.QueryDiscoveryGroupsResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupContentsResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupInfoResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupMessageResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupTagsResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupsInDiscoveryPageResponse;
import com.melverio.android.rourou.biz.type.response.QueryGroupsResponse;
import com.melverio.android.rourou.biz.type.response.QueryMemberRankResponse;
import com.melverio.android.rourou.biz.type.response.QueryMyGroupResponse;
import com.melverio.android.rourou.biz.type.response.QueryRankGroupsResponse;
import com.melverio.android.rourou.biz.type.response.QueryRecommendGroupsResponse;
import com.melverio.android.rourou.biz.type.response.QuitGroupReponse;
import com.melverio.android.rourou.biz.type.response.ReadMessageResponse;
import com.melverio.android.rourou.biz.type.response.SaveGroupIconResponse;
import com.melverio.android.rourou.biz.type.response.SaveGroupInfoResponse;
import com.melverio.android.rourou.biz.type.response.SearchResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.HttpClientManager;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.EventUtils;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Send methods report bad input by throwing ParamException on the calling thread before anything
 * is queued, so callers must catch it. Results come back only later, as events posted on the
 * default EventBus, so a caller subscribes to the matching fore event type rather than reading a
 * return value.
 */
public class GroupBiz {

    public static final String TAG = GroupBiz.class.getSimpleName();
    /**
     * Published only after the static context and managers below are set and the instance is
     * registered on the bus. Being volatile lets the unlocked read in getInstance see a fully
     * built object rather than a half-initialised one.
     */
    private static volatile GroupBiz sInstance;
    /**
     * Captured on the first getInstance call and reused by every GsonRequest and every EventUtils
     * call in this class. A context passed on any later call is ignored, because the assignment
     * sits inside the null check.
     */
    private static Context sContext;
    /**
     * Queue for the form-field requests built as GsonRequest; add is called with a null second
     * argument each time.
     */
    private static RequestManager sRequestManager;
    /**
     * Async HTTP client used for the three multipart uploads: createGroup, saveGroupIcon and
     * newContent.
     */
    private static HttpClientManager sHttpClientManager;

    /**
     * Private so that the only instance is the one built inside getInstance, which is also the one
     * subscribed to the bus.
     */
    private GroupBiz() {
    }

    /**
     * Double-checked locking: the unlocked null test keeps later calls cheap, and the second test
     * inside the lock stops two threads that both saw null from each building an instance. Two
     * instances would mean two bus subscribers, and every back event would then be processed and
     * posted as a fore event twice.
     */
    public static GroupBiz getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GroupBiz.class) {
                if (sInstance == null) {
                    sContext = context;
                    sRequestManager = RequestManager.getInstance(sContext);
                    sHttpClientManager = HttpClientManager.getInstance(sContext);
                    GroupBiz biz = new GroupBiz();
                    // Registration is what makes the onEventAsync handlers below run. Without it,
                    // back events would reach no subscriber and no fore event would follow a reply
                    // that reaches the client. Registering before assignment means no caller can
                    // obtain an unregistered instance.
                    EventBus.getDefault().register(biz);
                    sInstance = biz;
                }
            }
        }
        return sInstance;
    }

    /**
     * Uploads a new group as multipart form data through sHttpClientManager. Only the token is
     * validated; the other fields are sent as the request object holds them. Success posts
     * GroupCreateBackEvent, which onEventAsync(GroupCreateBackEvent) turns into
     * GroupCreateForeEvent. Failure posts GroupCreateForeEvent directly with the HTTP status and
     * throwable.
     */
    public void createGroup(@NonNull final GroupCreateRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            // Thrown synchronously before any request is built, so nothing is sent and no event is
            // posted for this call.
            throw new ParamException("token不能为空");
        }

        // create the request params
        RequestParams params = new RequestParams();
        params.put("token", request.getToken());
        params.put("title", request.getGroupName());
        // Passing an InputStream with a file name and content type adds a file part, which makes
        // the whole body multipart/form-data. The icon bytes go as image.jpeg with type
        // image/jpeg.
        params.put("image", new ByteArrayInputStream(request.getGroupIcon()), "image.jpeg", "image/jpeg");
        params.put("manifesto", request.getGroupSlogan());
        params.put("rule", request.getGroupRules());
        params.put("type", request.getGroupType());
        params.put("qq", request.getGroupQQ());
        params.put("label", request.getGroupLabel());

        // post the request
        sHttpClientManager.post(
                "https://api.groupapp.example/group/createGroup",
                params,
                new BaseJsonHttpResponseHandler<GroupCreateResponse>() {

                    // Called by the handler for success and failure bodies alike; isFailure is not
                    // consulted, so an error body is mapped to the same GroupCreateResponse type.
                    // A fresh Gson is built on each call.
                    @Override
                    protected GroupCreateResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new Gson();
                        return gson.fromJson(rawJsonData, GroupCreateResponse.class);
                    }

                    // Only the transport succeeded at this point. Whether the server accepted the
                    // group is decided later from the response code, in the back-event handler.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GroupCreateResponse response) {
                        // convert the response to back event and dispatch it
                        GroupCreateBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                GroupCreateBackEvent.class,
                                "https://api.groupapp.example/group/createGroup",
                                request,
                                response
                        );
                        // Posting the back event passes processing to this class's own
                        // onEventAsync(GroupCreateBackEvent), which runs on a background thread,
                        // rather than sending the raw reply to the UI.
                        EventBus.getDefault().post(backEvent);
                    }

                    // Network and HTTP failures skip back-event processing. This overload of
                    // genNetErrorForeEvent builds the fore event from the status code and
                    // throwable together with the endpoint and the original request, so
                    // subscribers get the same fore event type as on success.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GroupCreateResponse errorResponse) {
                        // convert the response to fore event and dispatch it
                        GroupCreateForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                GroupCreateForeEvent.class,
                                statusCode,
                                throwable,
                                "https://api.groupapp.example/group/createGroup",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );
    }

    /**
     * Looks up a group id using only the token. GsonRequest parses the reply into
     * GetGroupIdBytokenResponse. The listener wraps it in a back event for
     * onEventAsync(GetGroupIdByTokenBackEvent), and the error listener posts a network-error fore
     * event of the same fore type.
     */
    public void getGroupIdByToken(@NonNull final GetGroupIdByTokenRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());

        // create the request
        GsonRequest<GetGroupIdBytokenResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/service/getGroupIdByToken",
                params,
                GetGroupIdBytokenResponse.class,
                new Response.Listener<GetGroupIdBytokenResponse>() {

                    // Volley calls this with the response already parsed. The request was captured
                    // as final so the back event can carry it on to the handler alongside the
                    // response.
                    @Override
                    public void onResponse(GetGroupIdBytokenResponse response) {
                        // convert the response to back event and dispatch it
                        GetGroupIdByTokenBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                GetGroupIdByTokenBackEvent.class,
                                "https://api.groupapp.example/service/getGroupIdByToken",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    // VolleyError covers timeouts, connection failures and non-success replies.
                    // The Volley overload of genNetErrorForeEvent takes the error object itself
                    // instead of a separate status code and throwable.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        GetGroupIdByTokenForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                GetGroupIdByTokenForeEvent.class,
                                error,
                                "https://api.groupapp.example/service/getGroupIdByToken",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Sends only the token to the giveUpGroupLeader endpoint, with no group id. The outcome
     * arrives as ColonelRetireForeEvent, either from the network error path or after
     * onEventAsync(ColonelRetireBackEvent) has checked the code.
     */
    public void colonelRetire(@NonNull final ColonelRetireRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());

        // create the request
        GsonRequest<ColonelRetireResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/giveUpGroupLeader",
                params,
                ColonelRetireResponse.class,
                new Response.Listener<ColonelRetireResponse>() {

                    @Override
                    public void onResponse(ColonelRetireResponse response) {
                        // convert the response to back event and dispatch it
                        ColonelRetireBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                ColonelRetireBackEvent.class,
                                "https://api.groupapp.example/group/giveUpGroupLeader",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        ColonelRetireForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                ColonelRetireForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/giveUpGroupLeader",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Sends at most one text field of the group plus the token. The result returns as
     * SaveGroupInfoForeEvent, through onEventAsync(SaveGroupInfoBackEvent) or through the network
     * error path.
     */
    public void saveGroupInfo(@NonNull final SaveGroupInfoRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        // Priority is name, then slogan, then rules; only the first non-empty one is put in the
        // map. Example: name empty, slogan "a", rules "b" sends manifesto=a and does not send
        // rules. With all three empty, the map holds only the token.
        if (!TextUtils.isEmpty(request.getGroupName())) {
            params.put("title", request.getGroupName());
        } else if (!TextUtils.isEmpty(request.getGroupSlogan())) {
            params.put("manifesto", request.getGroupSlogan());
        } else if (!TextUtils.isEmpty(request.getGroupRules())) {
            params.put("rule", request.getGroupRules());
        }
        // Added after the optional field, so the token is present whichever branch ran, including
        // when none did.
        params.put("token", request.getToken());

        // create the request
        GsonRequest<SaveGroupInfoResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/editGroupMateInfo",
                params,
                SaveGroupInfoResponse.class,
                new Response.Listener<SaveGroupInfoResponse>() {

                    @Override
                    public void onResponse(SaveGroupInfoResponse response) {
                        // convert the response to back event and dispatch it
                        SaveGroupInfoBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                SaveGroupInfoBackEvent.class,
                                "https://api.groupapp.example/group/editGroupMateInfo",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        SaveGroupInfoForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                SaveGroupInfoForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/editGroupMateInfo",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Uploads a replacement icon as multipart through sHttpClientManager. Token and image bytes
     * are both required. The result arrives as SaveGroupIconForeEvent through
     * onEventAsync(SaveGroupIconBackEvent) or through the failure callback.
     */
    public void saveGroupIcon(@NonNull final SaveGroupIconRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        // Null is tested first so the length read cannot throw. A zero-length array is also
        // rejected, since it would upload an empty file part.
        if (request.getBytes() == null || request.getBytes().length == 0) {
            throw new ParamException("bytes不能为空");
        }

        // create the request params
        RequestParams params = new RequestParams();
        params.put("token", request.getToken());
        params.put("image", new ByteArrayInputStream(request.getBytes()), "image.jpeg", "image/jpeg");

        // post the request
        sHttpClientManager.post(
                "https://api.groupapp.example/group/editGroupIcon",
                params,
                new BaseJsonHttpResponseHandler<SaveGroupIconResponse>() {

                    // Maps the body to SaveGroupIconResponse with a new Gson instance, for success
                    // and failure bodies alike.
                    @Override
                    protected SaveGroupIconResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new Gson();
                        return gson.fromJson(rawJsonData, SaveGroupIconResponse.class);
                    }

                    // The HTTP exchange worked; the response code inside the body still decides
                    // success in onEventAsync(SaveGroupIconBackEvent).
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveGroupIconResponse response) {
                        // convert the response to back event and dispatch it
                        SaveGroupIconBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                SaveGroupIconBackEvent.class,
                                "https://api.groupapp.example/group/editGroupIcon",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }

                    // Carries the status code and throwable into the fore event; the parsed
                    // errorResponse is not forwarded.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveGroupIconResponse errorResponse) {
                        // convert the response to fore event and dispatch it
                        SaveGroupIconForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                SaveGroupIconForeEvent.class,
                                statusCode,
                                throwable,
                                "https://api.groupapp.example/group/editGroupIcon",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );
    }

    /**
     * Applies to join the given group; token and groupId must both be non-empty. The server's
     * verdict is judged from its code in onEventAsync(JoinGroupBackEvent), which posts
     * JoinGroupForeEvent in either case.
     */
    public void joinGroup(@NonNull final JoinGroupRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        // An empty or null group id throws here, so the server is never asked to join an unnamed
        // group.
        if (TextUtils.isEmpty(request.getGroupId())) {
            throw new ParamException("groupId不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("groupId", request.getGroupId());

        // create the request
        GsonRequest<JoinGroupResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/applyJoinGroup",
                params,
                JoinGroupResponse.class,
                new Response.Listener<JoinGroupResponse>() {

                    @Override
                    public void onResponse(JoinGroupResponse response) {
                        // convert the response to back event and dispatch it
                        JoinGroupBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                JoinGroupBackEvent.class,
                                "https://api.groupapp.example/group/applyJoinGroup",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        JoinGroupForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                JoinGroupForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/applyJoinGroup",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Sends only the token; no group id is part of this request. The reply type is
     * QuitGroupReponse and only its code is examined by onEventAsync(QuitGroupBackEvent).
     */
    public void quitGroup(@NonNull final QuitGroupRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());

        // create the request
        GsonRequest<QuitGroupReponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/quitGroup",
                params,
                QuitGroupReponse.class,
                new Response.Listener<QuitGroupReponse>() {

                    @Override
                    public void onResponse(QuitGroupReponse response) {
                        // convert the response to back event and dispatch it
                        QuitGroupBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QuitGroupBackEvent.class,
                                "https://api.groupapp.example/group/quitGroup",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QuitGroupForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QuitGroupForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/quitGroup",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Applies for the leader role of the given group; token and groupId are both required. The
     * result arrives as ApplyColonelForeEvent, with an error form when the server's code is
     * non-zero.
     */
    public void applyColonel(@NonNull final ApplyColonelRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getGroupId())) {
            throw new ParamException("groupId不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("groupId", request.getGroupId());

        // create the request
        GsonRequest<ApplyColonelResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/applyGroupLeader",
                params,
                ApplyColonelResponse.class,
                new Response.Listener<ApplyColonelResponse>() {

                    @Override
                    public void onResponse(ApplyColonelResponse response) {
                        // convert the response to back event and dispatch it
                        ApplyColonelBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                ApplyColonelBackEvent.class,
                                "https://api.groupapp.example/group/applyGroupLeader",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        ApplyColonelForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                ApplyColonelForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/applyGroupLeader",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Fetches one page from the listGroups endpoint. It shares QueryGroupsRequest,
     * QueryGroupsBackEvent and QueryGroupsForeEvent with queryGroups and searchGroup. Its reply
     * therefore passes through the same merge handler, and the event type alone does not tell
     * subscribers which of the three methods answered.
     */
    public void getRecommedGroups(@NonNull final QueryGroupsRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        // page and pageSize must both be at least 1. Example: page=1 and pageSize=20 go out as the
        // strings "1" and "20"; page=0 throws before anything is sent.
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        // The groups list is not sent to the server. It is required because
        // onEventAsync(QueryGroupsBackEvent) merges the new page into it and falls back to its
        // size as total.
        if (request.getGroups() == null) {
            throw new ParamException("groups不能为空");
        }
        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        // create the request
        GsonRequest<QueryGroupsResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/listGroups",
                params,
                QueryGroupsResponse.class,
                new Response.Listener<QueryGroupsResponse>() {

                    @Override
                    public void onResponse(QueryGroupsResponse response) {
                        // convert the response to back event and dispatch it
                        QueryGroupsBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryGroupsBackEvent.class,
                                "https://api.groupapp.example/group/listGroups",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryGroupsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryGroupsForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/listGroups",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Pages through group notifications from getNotificationV2. The caller's listMessage list is
     * required because onEventAsync(QueryGroupMessageBackEvent) merges the fetched page into it,
     * keyed by message id.
     */
    public void getGroupMessage(@NonNull final QueryGroupMessageRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        // Not sent; checked only so the later merge and the size fallback have a list to work on.
        if (request.getListMessage() == null) {
            throw new ParamException("信息列表不能为空");
        }
        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        // create the request
        GsonRequest<QueryGroupMessageResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/getNotificationV2",
                params,
                QueryGroupMessageResponse.class,
                new Response.Listener<QueryGroupMessageResponse>() {

                    @Override
                    public void onResponse(QueryGroupMessageResponse response) {
                        // convert the response to back event and dispatch it
                        QueryGroupMessageBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryGroupMessageBackEvent.class,
                                "https://api.groupapp.example/group/getNotificationV2",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryGroupMessageForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryGroupMessageForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/getNotificationV2",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Marks one notification as read. Both listeners are empty, so neither success nor failure
     * posts any event, and callers get no confirmation either way.
     */
    public void readMessage(@NonNull final ReadMessageRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getMessageId())) {
            throw new ParamException("信息id不能为空");
        }
        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        // The message id is sent under the key id here, while handleJoinGroupApplication sends its
        // message id as msgId.
        params.put("id", request.getMessageId());

        // create the request
        GsonRequest<ReadMessageResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/Notify/setNotifyReaded",
                params,
                ReadMessageResponse.class,
                new Response.Listener<ReadMessageResponse>() {

                    // The parsed response is discarded and its code is never checked.
                    @Override
                    public void onResponse(ReadMessageResponse response) {
                        // do nothing
                    }
                },
                new Response.ErrorListener() {

                    // Network errors are swallowed; nothing is posted and nothing is retried here.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // do nothing
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Answers a join application identified by a message id. setting carries the answer and must
     * be non-empty, as must the token and the message id. The result arrives as
     * HandleJoinGroupApplicationForeEvent after onEventAsync checks the code.
     */
    public void handleJoinGroupApplication(@NonNull final HandleJoinGroupApplicationRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getMessageId())) {
            throw new ParamException("信息id不能为空");
        }
        // Checked only for emptiness; its value is passed through to the server unchanged.
        if (TextUtils.isEmpty(request.getSetting())) {
            throw new ParamException("setting不能为空");
        }
        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("msgId", request.getMessageId());
        params.put("setting", request.getSetting());

        // create the request
        GsonRequest<HandleJoinGroupApplicationResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/handApply",
                params,
                HandleJoinGroupApplicationResponse.class,
                new Response.Listener<HandleJoinGroupApplicationResponse>() {

                    @Override
                    public void onResponse(HandleJoinGroupApplicationResponse response) {
                        // convert the response to back event and dispatch it
                        HandleJoinGroupApplicationBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                HandleJoinGroupApplicationBackEvent.class,
                                "https://api.groupapp.example/group/handApply",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        HandleJoinGroupApplicationForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                HandleJoinGroupApplicationForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/handApply",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Asks for the caller's own group with only the token. onEventAsync(QueryMyGroupBackEvent)
     * adds no fields to the fore event, so subscribers read the group from the response it
     * carries.
     */
    public void queryMyGroup(@NonNull final QueryMyGroupRequest request)
            throws ParamException {

        // check request
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空!");
        }
        // create request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());

        // create request
        GsonRequest<QueryMyGroupResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/myGroup",
                params,
                QueryMyGroupResponse.class,
                new Response.Listener<QueryMyGroupResponse>() {

                    @Override
                    public void onResponse(QueryMyGroupResponse response) {
                        // convert the response to back event and dispatch it
                        QueryMyGroupBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryMyGroupBackEvent.class,
                                "https://api.groupapp.example/group/myGroup",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryMyGroupForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryMyGroupForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/myGroup",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Fetches the discovery tab's groups with only the token. Its handler copies the groups from
     * the response into the fore event and substitutes an empty list when the response has none.
     */
    public void queryGroupsInDiscoveryPage(@NonNull final QueryGroupsInDiscoveryPageRequest request) throws ParamException {

        // check request
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空!");
        }

        // create request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());

        // create request
        GsonRequest<QueryGroupsInDiscoveryPageResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/listGroupTab",
                params,
                QueryGroupsInDiscoveryPageResponse.class,
                new Response.Listener<QueryGroupsInDiscoveryPageResponse>() {

                    @Override
                    public void onResponse(QueryGroupsInDiscoveryPageResponse response) {
                        // convert the response to back event and dispatch it
                        QueryGroupsInDiscoveryPageBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryGroupsInDiscoveryPageBackEvent.class,
                                "https://api.groupapp.example/group/listGroupTab",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryGroupsInDiscoveryPageForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryGroupsInDiscoveryPageForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/listGroupTab",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post request
        sRequestManager.add(gsonRequest, null);
    }


    /**
     * Lists newly created groups for the discovery page with only the token. The handler checks
     * the code and otherwise passes the response through untouched inside
     * QueryDiscoveryGroupsForeEvent.
     */
    public void queryDiscoveryGroups(@NonNull final QueryDiscoveryGroupsRequest request)
            throws ParamException {
        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        // create the request
        GsonRequest<QueryDiscoveryGroupsResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/discovery/newGroup",
                params,
                QueryDiscoveryGroupsResponse.class,
                new Response.Listener<QueryDiscoveryGroupsResponse>() {

                    @Override
                    public void onResponse(QueryDiscoveryGroupsResponse response) {
                        // convert the response to back event and dispatch it
                        QueryDiscoveryGroupsBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryDiscoveryGroupsBackEvent.class,
                                "https://api.groupapp.example/discovery/newGroup",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryDiscoveryGroupsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryDiscoveryGroupsForeEvent.class,
                                error,
                                "https://api.groupapp.example/discovery/newGroup",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Fetches groups ordered by points with only the token. As with queryDiscoveryGroups, no list
     * is merged; the fore event simply carries the response.
     */
    public void queryRankGroups(@NonNull final QueryRankGroupsRequest request)
            throws ParamException {
        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        // create the request
        GsonRequest<QueryRankGroupsResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/discovery/groupOrderByPoint",
                params,
                QueryRankGroupsResponse.class,
                new Response.Listener<QueryRankGroupsResponse>() {

                    @Override
                    public void onResponse(QueryRankGroupsResponse response) {
                        // convert the response to back event and dispatch it
                        QueryRankGroupsBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryRankGroupsBackEvent.class,
                                "https://api.groupapp.example/discovery/groupOrderByPoint",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryRankGroupsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryRankGroupsForeEvent.class,
                                error,
                                "https://api.groupapp.example/discovery/groupOrderByPoint",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Pages through groups from listGroupCluster, with the same paging and groups-list checks as
     * getRecommedGroups. An optional groupId narrows the listing, and the reply goes through the
     * shared QueryGroupsBackEvent merge handler.
     */
    public void queryGroups(@NonNull final QueryGroupsRequest request)
            throws ParamException {
        // check the params

        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        if (request.getGroups() == null) {
            throw new ParamException("groups不能为空");
        }
        // create the request params

        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        // A non-empty groupId is sent as sid; an empty or null one leaves the key out entirely
        // rather than sending an empty value. Example: groupId "" sends only token, page and
        // pageSize.
        if(!TextUtils.isEmpty(request.getGroupId())) {
            params.put("sid", request.getGroupId());
        }
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        // create the request
        GsonRequest<QueryGroupsResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/listGroupCluster",
                params,
                QueryGroupsResponse.class,
                new Response.Listener<QueryGroupsResponse>() {

                    @Override
                    public void onResponse(QueryGroupsResponse response) {
                        // convert the response to back event and dispatch it
                        QueryGroupsBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryGroupsBackEvent.class,
                                "https://api.groupapp.example/group/listGroupCluster",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryGroupsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryGroupsForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/listGroupCluster",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Uses the listSearchGroup endpoint with optional sid and search fields. Its reply goes
     * through the same QueryGroupsBackEvent merge handler as queryGroups, so the caller's groups
     * list receives the found groups.
     */
    public void searchGroup(@NonNull final SearchGroupRequest request)
            throws ParamException {
        // check the params, as queryGroups does
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        if (request.getGroups() == null) {
            throw new ParamException("groups不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        if (!TextUtils.isEmpty(request.getGroupId())) {
            params.put("sid", request.getGroupId());
        }
        // Keywords are optional: with no keyword and no groupId, only token, page and pageSize are
        // sent.
        if (!TextUtils.isEmpty(request.getKeyWords())) {
            params.put("search", request.getKeyWords());
        }
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        // the found groups are merged and dispatched as a page of groups (QueryGroupsForeEvent)
        GsonRequest<QueryGroupsResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/listSearchGroup",
                params,
                QueryGroupsResponse.class,
                new Response.Listener<QueryGroupsResponse>() {

                    @Override
                    public void onResponse(QueryGroupsResponse response) {
                        // convert the response to back event and dispatch it
                        QueryGroupsBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryGroupsBackEvent.class,
                                "https://api.groupapp.example/group/listSearchGroup",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryGroupsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryGroupsForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/listSearchGroup",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Posts an image to a group as multipart; token, groupId and non-empty bytes are all required.
     * The reply is parsed into the plain BaseResponse, because
     * onEventAsync(NewGroupContentBackEvent) examines only its code.
     */
    public void newContent(@NonNull final NewGroupContentRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getGroupId())) {
            throw new ParamException("groupId不能为空");
        }
        if (request.getBytes() == null || request.getBytes().length == 0) {
            throw new ParamException("bytes不能为空");
        }

        // create the request params
        RequestParams params = new RequestParams();
        params.put("token", request.getToken());
        // The group id goes out as sid here, while queryContents, queryInfo and queryMembers send
        // it as groupId.
        params.put("sid", request.getGroupId());
        params.put("image", new ByteArrayInputStream(request.getBytes()), "image.jpeg", "image/jpeg");

        // post the request
        sHttpClientManager.post(
                "https://api.groupapp.example/group/postContentToGroup",
                params,
                new BaseJsonHttpResponseHandler<BaseResponse>() {

                    // Parses into BaseResponse, not a dedicated type, so no payload beyond the
                    // shared response fields is available to subscribers.
                    @Override
                    protected BaseResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new Gson();
                        return gson.fromJson(rawJsonData, BaseResponse.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResponse response) {
                        // convert the response to back event and dispatch it
                        NewGroupContentBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                NewGroupContentBackEvent.class,
                                "https://api.groupapp.example/group/postContentToGroup",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResponse errorResponse) {
                        // convert the response to fore event and dispatch it
                        NewGroupContentForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                NewGroupContentForeEvent.class,
                                statusCode,
                                throwable,
                                "https://api.groupapp.example/group/postContentToGroup",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );
    }

    /**
     * Pages through the contents published to one group. The caller's contents list must exist,
     * because the back-event handler merges the fetched page into it through
     * removeRepeatedContents.
     */
    public void queryContents(@NonNull final QueryGroupContentsRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getGroupId())) {
            throw new ParamException("groupId不能为空");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        // Not sent; without it the handler's size fallback and its merge would have no list to
        // work on.
        if (request.getContents() == null) {
            throw new ParamException("contents不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("groupId", request.getGroupId());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        // create the request
        GsonRequest<QueryGroupContentsResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/service/listPublishContentByGroupId",
                params,
                QueryGroupContentsResponse.class,
                new Response.Listener<QueryGroupContentsResponse>() {

                    @Override
                    public void onResponse(QueryGroupContentsResponse response) {
                        // convert the response to back event and dispatch it
                        QueryGroupContentsBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryGroupContentsBackEvent.class,
                                "https://api.groupapp.example/service/listPublishContentByGroupId",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryGroupContentsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryGroupContentsForeEvent.class,
                                error,
                                "https://api.groupapp.example/service/listPublishContentByGroupId",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Fetches one group's details. Its handler does no merging; only the response code decides
     * between a normal fore event and an error fore event.
     */
    public void queryInfo(@NonNull final QueryGroupInfoRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getGroupId())) {
            throw new ParamException("groupId不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("groupId", request.getGroupId());

        // create the request
        GsonRequest<QueryGroupInfoResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/showGroupMateInfo",
                params,
                QueryGroupInfoResponse.class,
                new Response.Listener<QueryGroupInfoResponse>() {

                    @Override
                    public void onResponse(QueryGroupInfoResponse response) {
                        // convert the response to back event and dispatch it
                        QueryGroupInfoBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryGroupInfoBackEvent.class,
                                "https://api.groupapp.example/group/showGroupMateInfo",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryGroupInfoForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryGroupInfoForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/showGroupMateInfo",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * The endpoint comes from the caller, so one request type serves different member listings.
     * The same url is passed to the request and to both event builders in place of a fixed
     * address. The checks match the other paged calls, and members must be non-null for the merge.
     */
    public void queryMembers(@NonNull final QueryMemberRankRequest request, final String url)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getGroupId())) {
            throw new ParamException("groupId不能为空");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        if (request.getMembers() == null) {
            throw new ParamException("members不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("groupId", request.getGroupId());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        // create the request
        GsonRequest<QueryMemberRankResponse> gsonRequest = new GsonRequest<>(
                sContext,
                url,
                params,
                QueryMemberRankResponse.class,
                new Response.Listener<QueryMemberRankResponse>() {

                    // The back event records the caller's url, so the handler and subscribers see
                    // which endpoint produced this page.
                    @Override
                    public void onResponse(QueryMemberRankResponse response) {
                        // convert the response to back event and dispatch it
                        QueryMemberRankBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryMemberRankBackEvent.class,
                                url,
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryMemberRankForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryMemberRankForeEvent.class,
                                error,
                                url,
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Removes a member by userId. Only the token and userId are sent; no group id is included.
     */
    public void fireMember(@NonNull final FireGroupMemberRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getUserId())) {
            throw new ParamException("userId不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("userId", request.getUserId());

        // create the request
        GsonRequest<FireGroupMemberResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/group/fireOneGroupMember",
                params,
                FireGroupMemberResponse.class,
                new Response.Listener<FireGroupMemberResponse>() {

                    @Override
                    public void onResponse(FireGroupMemberResponse response) {
                        // convert the response to back event and dispatch it
                        FireGroupMemberBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                FireGroupMemberBackEvent.class,
                                "https://api.groupapp.example/group/fireOneGroupMember",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        FireGroupMemberForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                FireGroupMemberForeEvent.class,
                                error,
                                "https://api.groupapp.example/group/fireOneGroupMember",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Requests the tag list with an empty parameter map: no token and no checks. Although it
     * declares ParamException, no path in this method throws it.
     */
    public void queryGroupTags(@NonNull final QueryGroupTagsRequest request)
            throws ParamException {

        // create the request params
        Map<String, String> params = new HashMap<>();

        // create the request
        GsonRequest<QueryGroupTagsResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/label/GroupLabel",
                params,
                QueryGroupTagsResponse.class,
                new Response.Listener<QueryGroupTagsResponse>() {

                    @Override
                    public void onResponse(QueryGroupTagsResponse response) {
                        // convert the response to back event and dispatch it
                        QueryGroupTagsBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryGroupTagsBackEvent.class,
                                "https://api.groupapp.example/label/GroupLabel",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryGroupTagsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryGroupTagsForeEvent.class,
                                error,
                                "https://api.groupapp.example/label/GroupLabel",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Asks for groups recommended by label with only the token. The handler passes the response
     * through in QueryRecommendGroupsForeEvent and replaces the event with an error form when the
     * code is non-zero.
     */
    public void queryRecommendGroups(@NonNull final QueryRecommendGroupsRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());

        // create the request
        GsonRequest<QueryRecommendGroupsResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/user/recommendGroupByLabel",
                params,
                QueryRecommendGroupsResponse.class,
                new Response.Listener<QueryRecommendGroupsResponse>() {

                    @Override
                    public void onResponse(QueryRecommendGroupsResponse response) {
                        // convert the response to back event and dispatch it
                        QueryRecommendGroupsBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                QueryRecommendGroupsBackEvent.class,
                                "https://api.groupapp.example/user/recommendGroupByLabel",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // convert the response to fore event and dispatch it
                        QueryRecommendGroupsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(
                                sContext,
                                GroupBiz.class,
                                QueryRecommendGroupsForeEvent.class,
                                error,
                                "https://api.groupapp.example/user/recommendGroupByLabel",
                                request
                        );
                        EventBus.getDefault().post(foreEvent);
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * One endpoint serves three kinds of search. Token, a non-empty key and positive paging are
     * required. searchType is not sent, but it later picks which fore event type is built on
     * success and on error.
     */
    public void search(@NonNull final SearchRequest request)
            throws ParamException {

        // check the params
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空!");
        }
        if (TextUtils.isEmpty(request.getKey())) {
            throw new ParamException("key 不能为空!");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // create the request params
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        params.put("key", request.getKey());
        // part is put in the map as the request holds it, with no emptiness check, unlike key.
        params.put("part", request.getPart());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        // create the request
        GsonRequest<SearchResponse> gsonRequest = new GsonRequest<>(
                sContext,
                "https://api.groupapp.example/service/searchV2",
                params,
                SearchResponse.class,
                new Response.Listener<SearchResponse>() {

                    @Override
                    public void onResponse(SearchResponse response) {
                        // convert the response to back event and dispatch it
                        SearchBackEvent backEvent = EventUtils.genBackEvent(
                                sContext,
                                SearchBackEvent.class,
                                "https://api.groupapp.example/service/searchV2",
                                request,
                                response
                        );
                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are routed by searchType: 0 users, 1 groups, 2 tags, matching the
                        // success dispatch in onEventAsync(SearchBackEvent). Any other value
                        // reaches default and posts no event for the failure.
                        switch (request.getSearchType()) {
                            case 0:
                                SearchUserForeEvent searchUserForeEvent = EventUtils.genNetErrorForeEvent(
                                        sContext,
                                        GroupBiz.class,
                                        SearchUserForeEvent.class,
                                        error,
                                        "https://api.groupapp.example/service/searchV2",
                                        request);
                                EventBus.getDefault().post(searchUserForeEvent);
                                break;

                            case 1:
                                SearchGroupForeEvent searchGroupForeEvent = EventUtils.genNetErrorForeEvent(
                                        sContext,
                                        GroupBiz.class,
                                        SearchGroupForeEvent.class,
                                        error,
                                        "https://api.groupapp.example/service/searchV2",
                                        request);
                                EventBus.getDefault().post(searchGroupForeEvent);
                                break;

                            case 2:
                                SearchTagForeEvent searchTagForeEvent = EventUtils.genNetErrorForeEvent(
                                        sContext,
                                        GroupBiz.class,
                                        SearchTagForeEvent.class,
                                        error,
                                        "https://api.groupapp.example/service/searchV2",
                                        request);
                                EventBus.getDefault().post(searchTagForeEvent);
                                break;
                            // An unknown searchType leaves the error without any posted event.
                            default:
                                break;
                        }
                    }
                }
        );

        // post the request
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Merges a fetched page of contents into the list already shown, keyed by Content id. On
     * refresh the new list replaces the old one. Otherwise each existing item whose id matches a
     * new item is overwritten in place, matched new items are dropped from a copy, and the rest
     * are appended. Example: existing [1,2] and new [2',3] give [1,2',3]. Outside refresh,
     * existContents itself is modified and returned.
     */
    private List<Content> removeRepeatedContents(List<Content> existContents,
                                                 List<Content> newContents, boolean isRefresh) {
        // delete the repeated items
        if (isRefresh) {
            // A refresh ignores what was shown before; a null page becomes an empty list, so the
            // caller never receives null here.
            existContents = newContents == null ? new ArrayList<Content>() : newContents;
        } else {
            // The copy holds the new items not yet matched. Removing from the copy instead of from
            // newContents keeps the inner loop's indices over newContents stable.
            List<Content> copyNewContents = new ArrayList<>(newContents);
            if (newContents != null) {
                for (int x = 0, existSize = existContents.size(); x < existSize; ++x) {
                    for (int y = 0, newSize = newContents.size(); y < newSize; ++y) {
                        // existContents.get(x) is re-read on each inner pass. After a match the
                        // comparison continues against the replacement, which carries the same id.
                        Content existContent = existContents.get(x);
                        Content newContent = newContents.get(y);
                        if (newContent.getId().equals(existContent.getId())) {
                            existContents.set(x, newContent);
                            // remove(Object) deletes the first element equal to newContent. If
                            // newContents repeats an id, each duplicate overwrites the same slot
                            // in turn, the last one wins, and all of them leave the copy.
                            copyNewContents.remove(newContent);
                        }
                    }
                }
            }
            // Appending after the loops keeps the existing order. Only unmatched new items go to
            // the end, in the order the server sent them.
            existContents.addAll(copyNewContents);
        }

        return existContents;
    }

    /**
     * Handles replies from getRecommedGroups, queryGroups and searchGroup alike. Code 0 merges the
     * page into the request's groups list by groupId and takes total from the server; any other
     * code turns the fore event into an error form. It runs on an EventBus background thread, so
     * the caller's list is changed off the main thread.
     */
    public void onEventAsync(QueryGroupsBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        QueryGroupsForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryGroupsForeEvent.class,
                backEvent
        );
        QueryGroupsRequest request = (QueryGroupsRequest) foreEvent.getRequest();
        QueryGroupsResponse response = (QueryGroupsResponse) foreEvent.getResponse();

        // Code 0 is the success value in every handler here; anything else goes to
        // genBizErrorForeEvent, and no list is touched on that path.
        if (response.getCode() == 0) {
            // deal with the success response

            // get new groups
            List<Group> existGroups = request.getGroups();
            if (response.getData() != null && response.getData().getGroups() != null) {
                List<Group> newestGroups = response.getData().getGroups();

                // On refresh the local variable is pointed at the server's list and the request's
                // own list is left as it was. On load-more the request's list itself is edited and
                // appended to, so the caller also sees the change through its own reference.
                if (request.isRefresh()) {
                    // ignore the old groups, just use the newest!
                    existGroups = newestGroups;
                } else {
                    // Example: existing [g1,g2] and page [g2',g3] give [g1,g2',g3]. existSize is
                    // read before any append, and appends happen only after both loops, so the
                    // loops never walk newly added items.
                    List<Group> copyNewestGroups = new ArrayList<>(newestGroups);
                    for (int i = 0, existSize = existGroups.size(); i < existSize; ++i) {
                        Group existGroup = existGroups.get(i);
                        for (int j = 0, newestSize = newestGroups.size(); j < newestSize; ++j) {
                            Group newestGroup = newestGroups.get(j);
                            if (existGroup.getGroupId().equals(newestGroup.getGroupId())) {
                                existGroups.set(i, newestGroup);
                                copyNewestGroups.remove(newestGroup);
                            }
                        }
                    }
                    existGroups.addAll(copyNewestGroups);
                }

                // set the fore event
                foreEvent.setTotal(response.getData().getTotal());
                foreEvent.setGroups(existGroups);
            } else {
                // With no data in the reply, the existing list is sent back unchanged and its size
                // is used as total, so total equals the number of groups already held.
                foreEvent.setTotal(existGroups.size());
                foreEvent.setGroups(existGroups);
            }
        } else {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same merge as the group handler, keyed by GroupMessage id: refresh replaces the list,
     * load-more overwrites matches in place and appends the rest, and total comes from the server
     * when data is present.
     */
    public void onEventAsync(QueryGroupMessageBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        QueryGroupMessageForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryGroupMessageForeEvent.class,
                backEvent
        );
        QueryGroupMessageRequest request = (QueryGroupMessageRequest) foreEvent.getRequest();
        QueryGroupMessageResponse response = (QueryGroupMessageResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            // deal with the success response

            // get new messages
            List<GroupMessage> existListMessage = request.getListMessage();
            if (response.getData() != null && response.getData().getListMessage() != null) {
                List<GroupMessage> newestListMessage = response.getData().getListMessage();

                if (request.isRefresh()) {
                    // ignore the old notifications, just use the newest!
                    existListMessage = newestListMessage;
                } else {
                    // The copy tracks new messages not yet matched; only those left at the end are
                    // appended. Example: existing [m1], page [m1',m2] give [m1',m2].
                    List<GroupMessage> copyNewestListMessage = new ArrayList<>(newestListMessage);
                    for (int i = 0, existSize = existListMessage.size(); i < existSize; ++i) {
                        GroupMessage existMessage = existListMessage.get(i);
                        for (int j = 0, newestSize = newestListMessage.size(); j < newestSize; ++j) {
                            GroupMessage newestMessage = newestListMessage.get(j);
                            if (existMessage.getId().equals(newestMessage.getId())) {
                                existListMessage.set(i, newestMessage);
                                copyNewestListMessage.remove(newestMessage);
                            }
                        }
                    }
                    existListMessage.addAll(copyNewestListMessage);
                }

                // set the fore event
                foreEvent.setTotal(response.getData().getTotal());
                foreEvent.setListMessage(existListMessage);
            } else {
                // Missing data keeps the caller's messages and reports their count as total.
                foreEvent.setTotal(existListMessage.size());
                foreEvent.setListMessage(existListMessage);
            }
        } else {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Delegates the merge to removeRepeatedContents and otherwise mirrors the group handler: total
     * comes from the server's data, with the held list's size as the fallback.
     */
    public void onEventAsync(QueryGroupContentsBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        QueryGroupContentsForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryGroupContentsForeEvent.class,
                backEvent
        );
        QueryGroupContentsRequest request = (QueryGroupContentsRequest) foreEvent.getRequest();
        QueryGroupContentsResponse response = (QueryGroupContentsResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            // deal with the success response

            // get new contents
            QueryGroupContentsResponse.Data data = response.getData();
            List<Content> existContents = request.getContents();
            // Both data and its contents list must be present to merge. Otherwise the caller's
            // list and its size are sent back unchanged.
            if (data != null && data.getContents() != null) {
                foreEvent.setTotal(data.getTotal());
                foreEvent.setContents(removeRepeatedContents(
                        request.getContents(),
                        data.getContents(),
                        request.isRefresh()
                ));
            } else {
                foreEvent.setTotal(existContents.size());
                foreEvent.setContents(existContents);
            }
        } else {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * No payload is copied into the fore event. Subscribers read the group details from the
     * response it already carries, and only a non-zero code changes the event.
     */
    public void onEventAsync(QueryGroupInfoBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        QueryGroupInfoForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryGroupInfoForeEvent.class,
                backEvent
        );
        QueryGroupInfoResponse response = (QueryGroupInfoResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Merges member pages keyed by userId, with the same refresh and load-more rules as the group
     * handler. It serves every url given to queryMembers, since they all post
     * QueryMemberRankBackEvent.
     */
    public void onEventAsync(QueryMemberRankBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        QueryMemberRankForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryMemberRankForeEvent.class,
                backEvent
        );
        QueryMemberRankRequest request = (QueryMemberRankRequest) foreEvent.getRequest();
        QueryMemberRankResponse response = (QueryMemberRankResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            // deal with the success response

            // get new member
            List<Member> existMembers = request.getMembers();
            if (response.getData() != null && response.getData().getMembers() != null) {
                List<Member> newestMembers = response.getData().getMembers();

                if (request.isRefresh()) {
                    // ignore the old members, just use the newest!
                    existMembers = newestMembers;
                } else {
                    List<Member> copyNewestMembers = new ArrayList<>(newestMembers);
                    for (int i = 0, existSize = existMembers.size(); i < existSize; ++i) {
                        Member existMember = existMembers.get(i);
                        for (int j = 0, newestSize = newestMembers.size(); j < newestSize; ++j) {
                            Member newestMember = newestMembers.get(j);
                            // Compares against the slot's original member for the whole inner
                            // loop. A repeated userId in the new page therefore overwrites the
                            // same slot again, and the last duplicate wins.
                            if (existMember.getUserId().equals(newestMember.getUserId())) {
                                existMembers.set(i, newestMember);
                                copyNewestMembers.remove(newestMember);
                            }
                        }
                    }
                    existMembers.addAll(copyNewestMembers);
                }

                // set the fore event
                foreEvent.setTotal(response.getData().getTotal());
                foreEvent.setMembers(existMembers);
            } else {
                foreEvent.setTotal(existMembers.size());
                foreEvent.setMembers(existMembers);
            }
        } else {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Only the code is inspected. Code 0 posts the plain QuitGroupForeEvent and any other code
     * posts its error form.
     */
    public void onEventAsync(QuitGroupBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        QuitGroupForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QuitGroupForeEvent.class,
                backEvent
        );
        QuitGroupReponse response = (QuitGroupReponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Only the code matters here; the fore event type is the same for acceptance and rejection, so
     * subscribers tell them apart through the error form genBizErrorForeEvent builds.
     */
    public void onEventAsync(JoinGroupBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        JoinGroupForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                JoinGroupForeEvent.class,
                backEvent
        );
        JoinGroupResponse response = (JoinGroupResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same code check as the other single-action handlers; no data from the reply is copied into
     * the event.
     */
    public void onEventAsync(ApplyColonelBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        ApplyColonelForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                ApplyColonelForeEvent.class,
                backEvent
        );
        ApplyColonelResponse response = (ApplyColonelResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Reached only after the multipart upload's transport succeeded. A non-zero code still turns
     * the result into an error fore event.
     */
    public void onEventAsync(SaveGroupIconBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        SaveGroupIconForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                SaveGroupIconForeEvent.class,
                backEvent
        );
        SaveGroupIconResponse response = (SaveGroupIconResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Checks the code for the single-field edit sent by saveGroupInfo; nothing in the fore event
     * says which field was saved.
     */
    public void onEventAsync(SaveGroupInfoBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        SaveGroupInfoForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                SaveGroupInfoForeEvent.class,
                backEvent
        );
        SaveGroupInfoResponse response = (SaveGroupInfoResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Plain code check; the response travels inside the fore event unchanged on success.
     */
    public void onEventAsync(ColonelRetireBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        ColonelRetireForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                ColonelRetireForeEvent.class,
                backEvent
        );
        ColonelRetireResponse response = (ColonelRetireResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * The group id, when present, stays inside the response carried by the fore event; this
     * handler does not extract it.
     */
    public void onEventAsync(GetGroupIdByTokenBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        GetGroupIdByTokenForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                GetGroupIdByTokenForeEvent.class,
                backEvent
        );
        GetGroupIdBytokenResponse response = (GetGroupIdBytokenResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Turns a server-side rejection of a new group into an error fore event. Transport failures
     * never reach this handler, because createGroup's onFailure posts the fore event directly.
     */
    public void onEventAsync(GroupCreateBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        GroupCreateForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                GroupCreateForeEvent.class,
                backEvent
        );
        GroupCreateResponse response = (GroupCreateResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * The response is the plain BaseResponse that newContent parses into, so only its code is
     * available to check.
     */
    public void onEventAsync(NewGroupContentBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        NewGroupContentForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                NewGroupContentForeEvent.class,
                backEvent
        );
        BaseResponse response = (BaseResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same code check for a member removal; the fore event carries the response for subscribers.
     */
    public void onEventAsync(FireGroupMemberBackEvent backEvent) {
        // convert the backEvent to the foreEvent
        FireGroupMemberForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                FireGroupMemberForeEvent.class,
                backEvent
        );
        FireGroupMemberResponse response = (FireGroupMemberResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Posts HandleJoinGroupApplicationForeEvent; its message-id field is not filled in by this
     * handler.
     */
    public void onEventAsync(HandleJoinGroupApplicationBackEvent backEvent) {

        // convert the backEvent to the foreEvent
        HandleJoinGroupApplicationForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                HandleJoinGroupApplicationForeEvent.class,
                backEvent
        );
        HandleJoinGroupApplicationResponse response = (HandleJoinGroupApplicationResponse) foreEvent.getResponse();

        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Reads the response from the back event rather than from the fore event, as the three
     * handlers after it do too. On success, null groups become an empty list, so subscribers
     * always get a non-null list then.
     */
    public void onEventAsync(QueryGroupsInDiscoveryPageBackEvent backEvent) {
        QueryGroupsInDiscoveryPageForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryGroupsInDiscoveryPageForeEvent.class,
                backEvent
        );
        // The response's own groups list is handed over without copying.
        QueryGroupsInDiscoveryPageResponse response = (QueryGroupsInDiscoveryPageResponse) backEvent.getResponse();
        if (response.getCode() == 0) {
            // Example: a code-0 reply with no groups yields an empty list, not null.
            if (response.getGroups() != null) {
                foreEvent.setGroups(response.getGroups());
            } else {
                foreEvent.setGroups(new ArrayList<Group>());
            }
        } else {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Checks only the code; the tags stay inside the response carried by the fore event.
     */
    public void onEventAsync(QueryGroupTagsBackEvent backEvent) {
        QueryGroupTagsForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryGroupTagsForeEvent.class,
                backEvent
        );
        QueryGroupTagsResponse response = (QueryGroupTagsResponse) backEvent.getResponse();
        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same pattern as the tags handler: the response is passed through and the code only picks
     * normal or error form.
     */
    public void onEventAsync(QueryRecommendGroupsBackEvent backEvent) {
        QueryRecommendGroupsForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryRecommendGroupsForeEvent.class,
                backEvent
        );
        QueryRecommendGroupsResponse response = (QueryRecommendGroupsResponse) backEvent.getResponse();
        if (response.getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Builds SearchUserForeEvent from a search reply. Unlike the list handlers above, a refresh
     * clears and refills the request's own list in place, so the caller keeps the same list
     * object. Load-more overwrites the first existing user with the same userId and appends the
     * rest. Missing user data yields total 0 and a new empty list instead of the existing list.
     */
    private void processSearchUsersData(SearchRequest request, SearchResponse response, SearchBackEvent backEvent) {
        SearchUserForeEvent searchUserForeEvent = EventUtils.genBizForeEvent(
                sContext,
                SearchUserForeEvent.class,
                backEvent
        );

        // Code 0 continues to the merge; any other code produces the error form of the user fore
        // event.
        if (response.getCode() == 0) {
            // get the exist users
            List<RecommendMember> existUsers = request.getExistUsers();

            // get the newest users
            SearchResponse.Users users = response.getData().getUsers();
            if (users != null && users.getInfo() != null) {
                List<RecommendMember> newestUsers = users.getInfo();

                if (request.isRefresh()) {
                    // clear followed by addAll keeps the very instance the caller passed in, while
                    // replacing its contents.
                    existUsers.clear();
                    existUsers.addAll(newestUsers);
                } else {
                    // delete the repeated items
                    List<RecommendMember> copyNewestUsers = new ArrayList<>(newestUsers);
                    // The loops here are the reverse of the handlers above: outer over new users,
                    // inner over existing. The break stops at the first existing match, so a
                    // userId duplicated in the existing list is replaced only at its first
                    // position.
                    for (int i = 0, newestSize = newestUsers.size(); i < newestSize; ++i) {
                        RecommendMember newestUser = newestUsers.get(i);
                        String newestUserId = newestUser.getUserId();
                        for (int j = 0, existSize = existUsers.size(); j < existSize; ++j) {
                            String existUserId = existUsers.get(j).getUserId();
                            if (newestUserId.equals(existUserId)) {
                                existUsers.set(j, newestUser);
                                // Example: existing [u1,u2] and new [u2',u3]. u2' replaces u2 at
                                // index 1 and leaves the copy; u3 stays in the copy and is
                                // appended, giving [u1,u2',u3].
                                copyNewestUsers.remove(newestUser);
                                break;
                            }
                        }
                    }
                    existUsers.addAll(copyNewestUsers);
                }
                // Total comes from the server's users block, not from the size of the merged list.
                searchUserForeEvent.setTotal(users.getTotal());
                searchUserForeEvent.setUsers(existUsers);
            } else {
                // With no users block, the event carries a new empty list and total 0; earlier
                // results held by the caller are not included.
                searchUserForeEvent.setTotal(0);
                searchUserForeEvent.setUsers(new ArrayList<RecommendMember>());
            }
        } else {
            searchUserForeEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    searchUserForeEvent
            );
        }

        EventBus.getDefault().post(searchUserForeEvent);
    }

    /**
     * Same merge as processSearchUsersData, keyed by groupId. Refresh refills the request's
     * existing groups list in place, and load-more replaces the first match per new group and
     * appends the unmatched ones.
     */
    private void processSearchGroupsData(SearchRequest request, SearchResponse response, SearchBackEvent backEvent) {
        SearchGroupForeEvent searchGroupForeEvent = EventUtils.genBizForeEvent(
                sContext,
                SearchGroupForeEvent.class,
                backEvent
        );

        if (response.getCode() == 0) {
            // get the exist groups
            List<Group> existGroups = request.getExistGroups();

            // get the newest groups
            SearchResponse.Groups groups = response.getData().getGroups();
            if (groups != null && groups.getInfo() != null) {
                List<Group> newestGroups = groups.getInfo();

                // Refresh keeps the caller's list object and swaps its contents for the new page.
                if (request.isRefresh()) {
                    existGroups.clear();
                    existGroups.addAll(newestGroups);
                } else {
                    // delete the repeated items
                    List<Group> copyNewestGroups = new ArrayList<>(newestGroups);
                    // Outer over new groups, inner over existing, breaking at the first match.
                    // Example: existing [a,b] and new [b',c] give [a,b',c].
                    for (int i = 0, newestSize = newestGroups.size(); i < newestSize; ++i) {
                        Group newestGroup = newestGroups.get(i);
                        String newestGroupId = newestGroup.getGroupId();
                        for (int j = 0, existSize = existGroups.size(); j < existSize; ++j) {
                            String existGroupId = existGroups.get(j).getGroupId();
                            if (newestGroupId.equals(existGroupId)) {
                                existGroups.set(j, newestGroup);
                                copyNewestGroups.remove(newestGroup);
                                break;
                            }
                        }
                    }
                    existGroups.addAll(copyNewestGroups);
                }
                searchGroupForeEvent.setTotal(groups.getTotal());
                searchGroupForeEvent.setGroups(existGroups);
            } else {
                searchGroupForeEvent.setTotal(0);
                searchGroupForeEvent.setGroups(new ArrayList<Group>());
            }
        } else {
            searchGroupForeEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    searchGroupForeEvent
            );
        }

        EventBus.getDefault().post(searchGroupForeEvent);
    }

    /**
     * Same merge as the other search processors, keyed by Tag id. Missing tag data yields an empty
     * list with total 0.
     */
    private void processSearchTagsData(SearchRequest request, SearchResponse response, SearchBackEvent backEvent) {
        SearchTagForeEvent searchTagForeEvent = EventUtils.genBizForeEvent(
                sContext,
                SearchTagForeEvent.class,
                backEvent
        );

        if (response.getCode() == 0) {
            // get the exist tags
            List<Tag> existTags = request.getExistTags();

            // get the newest tags
            SearchResponse.Tags tags = response.getData().getTags();
            if (tags != null && tags.getInfo() != null) {
                List<Tag> newestTags = tags.getInfo();

                if (request.isRefresh()) {
                    existTags.clear();
                    existTags.addAll(newestTags);
                } else {
                    // delete the repeated items
                    List<Tag> copyNewestTags = new ArrayList<>(newestTags);
                    for (int i = 0, newestSize = newestTags.size(); i < newestSize; ++i) {
                        Tag newestTag = newestTags.get(i);
                        String newestTagId = newestTag.getId();
                        for (int j = 0, existSize = existTags.size(); j < existSize; ++j) {
                            String existTagId = existTags.get(j).getId();
                            if (newestTagId.equals(existTagId)) {
                                existTags.set(j, newestTag);
                                copyNewestTags.remove(newestTag);
                                break;
                            }
                        }
                    }
                    existTags.addAll(copyNewestTags);
                }
                // Setting the tags before the total has no effect on the result; both are plain
                // field assignments.
                searchTagForeEvent.setTags(existTags);
                searchTagForeEvent.setTotal(tags.getTotal());
            } else {
                searchTagForeEvent.setTags(new ArrayList<Tag>());
                searchTagForeEvent.setTotal(0);
            }
        } else {
            searchTagForeEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    searchTagForeEvent
            );
        }

        EventBus.getDefault().post(searchTagForeEvent);
    }

    /**
     * Dispatches a search reply by searchType: 0 users, 1 groups, 2 tags. The back event itself is
     * passed on so each processor builds its own fore event type from it. Other values post
     * nothing.
     */
    public void onEventAsync(SearchBackEvent backEvent) {
        SearchRequest request = (SearchRequest) backEvent.getRequest();
        SearchResponse response = (SearchResponse) backEvent.getResponse();

        // searchType is read from the request carried by the back event, so it has the same value
        // that search's error listener switches on.
        switch (request.getSearchType()) {
            case 0:
                // process search users data and dispatch it
                processSearchUsersData(request, response, backEvent);
                break;
            case 1:
                // process search groups data and dispatch it
                processSearchGroupsData(request, response, backEvent);
                break;
            case 2:
                // process search tags data and dispatch it
                processSearchTagsData(request, response, backEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the code directly on the back event's response; on success the fore event carries
     * that response unchanged.
     */
    public void onEventAsync(QueryDiscoveryGroupsBackEvent backEvent) {
        QueryDiscoveryGroupsForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryDiscoveryGroupsForeEvent.class,
                backEvent
        );
        if (backEvent.getResponse().getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same as the discovery handler above, for the points-ordered group list.
     */
    public void onEventAsync(QueryRankGroupsBackEvent backEvent) {
        QueryRankGroupsForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryRankGroupsForeEvent.class,
                backEvent
        );
        if (backEvent.getResponse().getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same pattern: a non-zero code in the back event's response swaps in the error form before
     * posting.
     */
    public void onEventAsync(QueryMyGroupBackEvent backEvent) {
        // convert the back event to the foreEvent
        QueryMyGroupForeEvent foreEvent = EventUtils.genBizForeEvent(
                sContext,
                QueryMyGroupForeEvent.class,
                backEvent
        );
        if (backEvent.getResponse().getCode() != 0) {
            // deal with the fail response
            foreEvent = EventUtils.genBizErrorForeEvent(
                    sContext,
                    GroupBiz.class,
                    foreEvent
            );
        }

        // dispatch the foreEvent
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Fore events are what UI subscribers receive; back events carry the reply from the network
     * callback to this class's handlers. This pair adds no fields, so data stays in the request
     * and response held by the base types.
     */
    public static class QueryMyGroupForeEvent extends BaseForeEvent {
    }

    public static class QueryMyGroupBackEvent extends BaseBackEvent {
    }

    public static class QueryRankGroupsForeEvent extends BaseForeEvent {
    }

    public static class QueryRankGroupsBackEvent extends BaseBackEvent {
    }

    public static class QueryDiscoveryGroupsForeEvent extends BaseForeEvent {
    }

    public static class QueryDiscoveryGroupsBackEvent extends BaseBackEvent {
    }

    /**
     * Filled by processSearchTagsData with the merged tags and the server's total, and set only
     * when the code is 0.
     */
    public static class SearchTagForeEvent extends BaseForeEvent {
        private List<Tag> mTags;
        private int mTotal;

        public List<Tag> getTags() {
            return mTags;
        }

        public void setTags(List<Tag> tags) {
            mTags = tags;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

    }

    /**
     * Filled by processSearchGroupsData; on a code-0 reply with no group block it holds an empty
     * list and total 0.
     */
    public static class SearchGroupForeEvent extends BaseForeEvent {
        private List<Group> mGroups;
        private int mTotal;

        public List<Group> getGroups() {
            return mGroups;
        }

        public void setGroups(List<Group> groups) {
            mGroups = groups;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }

    /**
     * Filled by processSearchUsersData with the caller's own list object after a refresh or
     * load-more merge, plus the server's user total.
     */
    public static class SearchUserForeEvent extends BaseForeEvent {
        private int mTotal;
        private List<RecommendMember> mUsers;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<RecommendMember> getUsers() {
            return mUsers;
        }

        public void setUsers(List<RecommendMember> users) {
            mUsers = users;
        }
    }

    /**
     * One back type for all three search kinds; onEventAsync(SearchBackEvent) splits it by
     * searchType into the three fore types above.
     */
    public static class SearchBackEvent extends BaseBackEvent {
    }

    public static class QueryRecommendGroupsForeEvent extends BaseForeEvent {
    }

    public static class QueryRecommendGroupsBackEvent extends BaseBackEvent {
    }

    public static class QueryGroupTagsForeEvent extends BaseForeEvent {
    }

    public static class QueryGroupTagsBackEvent extends BaseBackEvent {
    }

    /**
     * Set only on code 0 by onEventAsync(QueryGroupsInDiscoveryPageBackEvent), which replaces a
     * null list with an empty one.
     */
    public static class QueryGroupsInDiscoveryPageForeEvent extends BaseForeEvent {
        List<Group> mGroups;

        public List<Group> getGroups() {
            return mGroups;
        }

        public void setGroups(List<Group> groups) {
            mGroups = groups;
        }
    }

    public static class QueryGroupsInDiscoveryPageBackEvent extends BaseBackEvent {
    }

    public static class FireGroupMemberForeEvent extends BaseForeEvent {
    }

    public static class GroupCreateForeEvent extends BaseForeEvent {
    }

    public static class GroupCreateBackEvent extends BaseBackEvent {
    }

    public static class FireGroupMemberBackEvent extends BaseBackEvent {
    }

    public static class ColonelRetireForeEvent extends BaseForeEvent {
    }

    public static class ColonelRetireBackEvent extends BaseBackEvent {
    }

    public static class GetGroupIdByTokenForeEvent extends BaseForeEvent {
    }

    public static class GetGroupIdByTokenBackEvent extends BaseBackEvent {
    }

    public static class SaveGroupInfoForeEvent extends BaseForeEvent {
    }

    public static class SaveGroupInfoBackEvent extends BaseBackEvent {
    }

    public static class SaveGroupIconForeEvent extends BaseForeEvent {
    }

    public static class SaveGroupIconBackEvent extends BaseBackEvent {
    }

    /**
     * Carries the member list merged by userId and the server's total, or the held list's size
     * when the reply has no data.
     */
    public static class QueryMemberRankForeEvent extends BaseForeEvent {
        private List<Member> mMembers;
        private int mTotal;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<Member> getMembers() {
            return mMembers;
        }

        public void setMembers(List<Member> members) {
            mMembers = members;
        }
    }

    public static class QueryMemberRankBackEvent extends BaseBackEvent {
    }

    public static class QueryGroupInfoForeEvent extends BaseForeEvent {
    }

    public static class QueryGroupInfoBackEvent extends BaseBackEvent {
    }

    public static class NewGroupContentForeEvent extends BaseForeEvent {
    }

    public static class NewGroupContentBackEvent extends BaseBackEvent {
    }

    /**
     * Holds the list returned by removeRepeatedContents and the server's total, or the held list
     * and its size as the fallback.
     */
    public static class QueryGroupContentsForeEvent extends BaseForeEvent {
        private List<Content> mContents;
        private int mTotal;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            mContents = contents;
        }
    }

    public static class QueryGroupContentsBackEvent extends BaseBackEvent {
    }

    /**
     * Holds the merged notification list and its total, set only when the reply's code is 0.
     */
    public static class QueryGroupMessageForeEvent extends BaseForeEvent {
        private List<GroupMessage> mListMessage;
        private int mTotal;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<GroupMessage> getListMessage() {
            return mListMessage;
        }

        public void setListMessage(List<GroupMessage> listMessage) {
            mListMessage = listMessage;
        }
    }

    /**
     * Adds a message id slot alongside the base fore-event data; no method in this class sets it.
     */
    public static class HandleJoinGroupApplicationForeEvent extends BaseForeEvent {

        private String mMessageId;

        public String getMessageId() {
            return mMessageId;
        }

        public void setMessageId(String messageId) {
            mMessageId = messageId;
        }
    }

    public static class HandleJoinGroupApplicationBackEvent extends BaseBackEvent {
    }

    public static class QueryGroupMessageBackEvent extends BaseBackEvent {
    }

    /**
     * Shared result type for the three group-list methods and for their network errors. mGroups is
     * the merged list and mTotal is the server's count, or the list size when the reply has no
     * data.
     */
    public static class QueryGroupsForeEvent extends BaseForeEvent {
        private List<Group> mGroups;
        private int mTotal;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<Group> getGroups() {
            return mGroups;
        }

        public void setGroups(List<Group> groups) {
            mGroups = groups;
        }
    }

    /**
     * Posted by getRecommedGroups, queryGroups and searchGroup on success, and handled by the
     * single merge handler onEventAsync(QueryGroupsBackEvent).
     */
    public static class QueryGroupsBackEvent extends BaseBackEvent {
    }

    public static class JoinGroupForeEvent extends BaseForeEvent {
    }

    public static class JoinGroupBackEvent extends BaseBackEvent {
    }

    public static class QuitGroupForeEvent extends BaseForeEvent {
    }

    public static class QuitGroupBackEvent extends BaseBackEvent {
    }

    public static class ApplyColonelForeEvent extends BaseForeEvent {
    }

    public static class ApplyColonelBackEvent extends BaseBackEvent {
    }

}
