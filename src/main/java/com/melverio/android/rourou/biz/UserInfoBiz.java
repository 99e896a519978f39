/*
 * Sends the app's user-profile, social-list and body-check requests to the server and turns the
 * replies into events for the screens. Each public request method checks its request object,
 * throwing ParamException before anything is sent. It then builds form parameters and queues a
 * Volley GsonRequest, or, for the two image uploads, posts multipart data through
 * HttpClientManager. A successful HTTP reply is posted as a *BackEvent, which this singleton,
 * registered on the default EventBus, receives in the matching onEventAsync overload; that handler
 * copies it into a *ForeEvent, checks for code 0, updates preferences or merges list pages, and
 * posts the fore event for the UI. A transport failure skips that stage and posts an error fore
 * event directly, while followUser and unfollowUser answer through a NetListener instead.
 * getInstance must run first, since it fills the static context and managers every other method
 * reads.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.LikeContent;
import com.melverio.android.rourou.biz.data.MeasureContent;
import com.melverio.android.rourou.biz.data.NewFriend;
import com.melverio.android.rourou.biz.data.RecommendMember;
import com.melverio.android.rourou.biz.data.Relation;
import com.melverio.android.rourou.biz.data.RouRouRadio;
import com.melverio.android.rourou.biz.type.request.DeletePostRequest;
import com.melverio.android.rourou.biz.type.request.FollowUserRequest;
import com.melverio.android.rourou.biz.type.request.QueryFollowersRequest;
import com.melverio.android.rourou.biz.type.request.QueryFollowingsRequest;
import com.melverio.android.rourou.biz.type.request.QueryLikeMembersRequest;
import com.melverio.android.rourou.biz.type.request.QueryMeasureContentRequest;
import com.melverio.android.rourou.biz.type.request.QueryMeasureSuggestRequest;
import com.melverio.android.rourou.biz.type.request.QueryNewFriendsRequest;
import com.melverio.android.rourou.biz.type.request.QueryRecommendMembersRequest;
import com.melverio.android.rourou.biz.type.request.QueryRouRouRadioRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserInfoRequest;
import com.melverio.android.rourou.biz.type.request.QueryWeekPunchListRequest;
import com.melverio.android.rourou.biz.type.request.QueryWukongOpenIdRequest;
import com.melverio.android.rourou.biz.type.request.SaveAvatarRequest;
import com.melverio.android.rourou.biz.type.request.SaveNickNameRequest;
import com.melverio.android.rourou.biz.type.request.SaveUserInfoRequest;
import com.melverio.android.rourou.biz.type.request.UnfollowUserRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.biz.type.response.DeletePostResponse;
import com.melverio.android.rourou.biz.type.response.FollowUserResponse;
import com.melverio.android.rourou.biz.type.response.QueryFollowerResponse;
import com.melverio.android.rourou.biz.type.response.QueryFollowingsResponse;
import com.melverio.android.rourou.biz.type.response.QueryLikeMembersResponse;
import com.melverio.android.rourou.biz.type.response.QueryMeasureContentResponse;
import com.melverio.android.rourou.biz.type.response.QueryMeasureSuggestResponse;
import com.melverio.android.rourou.biz.type.response.QueryNewFriendsResponse;
import com.melverio.android.rourou.biz.type.response.QueryRecommendMembersResponse;
import com.melverio.android.rourou.biz.type.response.QueryRouRouRadioResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserInfoResponse;
import com.melverio.android.rourou.biz.type.response.QueryWeekPunchListResponse;
import com.melverio.android.rourou.biz.type.response.QueryWukongOpenIdResponse;
import com.melverio.android.rourou.biz.type.response.SaveAvatarResponse;
import com.melverio.android.rourou.biz.type.response.SaveNickNameResponse;
import com.melverio.android.rourou.biz.type.response.UnfollowUserResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.HttpClientManager;
import com.melverio.android.rourou.net.NetErrorHelper;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.view.login.InitUserIconReponse;
import com.melverio.android.rourou.ui.view.login.InitUserIconRequest;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.EventUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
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
 * Holds no instance state of its own: everything the methods need lives in static fields filled by
 * getInstance, and the nested event classes carry requests and results between the network
 * callbacks, the async handlers and the UI subscribers.
 */
public class UserInfoBiz {

    public static final String TAG = "UserInfoBiz";

    /**
     * volatile so the double-checked lock in getInstance never lets another thread see a reference
     * to the instance before it has been built and registered.
     */
    private static volatile UserInfoBiz sInstance;

    /**
     * Context from the first getInstance call only; the context passed on later calls is ignored.
     * It is used to build requests and events and for most preference writes.
     */
    private static Context sContext;
    /**
     * Volley queue used by every request method except the two multipart uploads.
     */
    private static RequestManager sRequestManager;
    /**
     * Multipart-capable client used only by saveAvatar and initUserIcon, whose bodies carry an
     * image file part.
     */
    private static HttpClientManager sHttpClientManager;


    /**
     * Lazily creates the single instance with double-checked locking. The static managers are
     * assigned before sInstance is published, so any caller that sees a non-null instance also
     * finds sContext, sRequestManager and sHttpClientManager ready.
     */
    public static UserInfoBiz getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserInfoBiz.class) {
                if (sInstance == null) {
                    sContext = context;
                    sRequestManager = RequestManager.getInstance(sContext);
                    sHttpClientManager = HttpClientManager.getInstance(sContext);

                    UserInfoBiz biz = new UserInfoBiz();
                    // Registering on the default bus is what routes each posted *BackEvent to the
                    // onEventAsync overloads below; EventBus runs those on a background thread,
                    // apart from both the posting thread and the main thread.
                    EventBus.getDefault().register(biz);
                    // Assigned last, after setup and registration, so the unsynchronized outer
                    // check keeps failing until the instance is fully usable.
                    sInstance = biz;
                }
            }
        }
        return sInstance;
    }


    /**
     * Checks run in this order: null request, empty token, then null or zero-length image bytes;
     * the first one that fails throws ParamException and no request is sent.
     */
    public void saveAvatar(final SaveAvatarRequest request) throws ParamException {
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (request.getBytes() == null || request.getBytes().length == 0 ) {
            throw new ParamException("bytes不能为空");
        }

        final String url = "https://api.fitness-app.example/user/SaveAvatar";

        // Multipart form: the token as a text field and the bytes as a file part named image, sent
        // with a fixed JPEG file name and content type.
        RequestParams params = new RequestParams();
        params.put("token", request.getToken());
        params.put("image", new ByteArrayInputStream(request.getBytes()),"image.jpeg","image/jpeg");
        // Goes through HttpClientManager rather than the Volley queue because the body holds a
        // file part; the call returns at once and the handler methods run when the upload
        // finishes.
        sHttpClientManager.post(url, params, new BaseJsonHttpResponseHandler<SaveAvatarResponse>() {
            @Override
            protected SaveAvatarResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // A new Gson parses the raw body into SaveAvatarResponse; the isFailure flag is
                // not consulted, so a failure body is parsed the same way as a success body.
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, SaveAvatarResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SaveAvatarResponse response) {

                // Success here means only that the HTTP exchange worked; the server's code is
                // judged later in onEventAsync(SaveAvatarBackEvent), which also stores the avatar
                // returned by the server.
                SaveAvatarBackEvent event = EventUtils.genBackEvent(sContext, SaveAvatarBackEvent.class,
                        url, request, response);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SaveAvatarResponse errorResponse) {
                // A transport failure skips the back-event stage: the fore event is built straight
                // from the status code, the throwable, the url and the request, and goes to
                // subscribers as a network error.
                SaveAvatarForeEvent event = EventUtils.genNetErrorForeEvent(sContext, UserInfoBiz.class, SaveAvatarForeEvent.class,
                        statusCode, throwable, url, request);
                EventBus.getDefault().post(event);
            }
        });
    }

    public void initUserIcon(@NonNull final InitUserIconRequest request) throws ParamException {
        // Only the token is required here; the request itself is not null-checked, so callers must
        // pass one as the annotation states.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        final String url = "https://api.fitness-app.example/user/saveAvatarAndName";
        // Each optional field is added only when present, so for anything the caller left out the
        // form simply has no key rather than an empty value.
        RequestParams params = new RequestParams();
        params.put("token" , request.getToken());
        // The image bytes are only tested for null, so any non-null array, even a zero-length one,
        // is sent as the image part.
        if (request.getBytes() != null) {
            params.put("image", new ByteArrayInputStream(request.getBytes()), "image.jpeg", "image/jpeg");
        }
        if (!TextUtils.isEmpty(request.getManifesto())) {
            params.put("manifesto" , request.getManifesto());
        }
        if (!TextUtils.isEmpty(request.getNickName())) {
            params.put("nickName" , request.getNickName());
        }
        if (!TextUtils.isEmpty(request.getGender())){
            params.put("gender" , request.getGender());
        }
        // Multipart again because of the optional image part, so this upload also uses
        // HttpClientManager instead of the Volley queue.
        sHttpClientManager.post(url, params, new BaseJsonHttpResponseHandler<InitUserIconReponse>() {
            @Override
            protected InitUserIconReponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData , InitUserIconReponse.class) ;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, InitUserIconReponse response) {
                // Handled by onEventAsync(InitUserIconBackEvent), which only judges the code;
                // unlike the avatar-only upload, nothing is written to preferences afterwards.
                InitUserIconBackEvent backEvent = EventUtils.genBackEvent(sContext , InitUserIconBackEvent.class , url , request , response);
                EventBus.getDefault().post(backEvent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, InitUserIconReponse errorResponse) {
                InitUserIconForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext , UserInfoBiz.class , InitUserIconForeEvent.class ,
                        statusCode , throwable , url , request);
                EventBus.getDefault().post(foreEvent);
            }
        });

    }

    public void deletePost(@NonNull final DeletePostRequest request) throws ParamException {
        // Token and post id are both required, checked in that order; the id goes out under the
        // form key pid.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (TextUtils.isEmpty(request.getPostId())) {
            throw new ParamException("帖子id不能为空");
        }

        final String url = "https://api.fitness-app.example/service/DelPoster";

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("pid", request.getPostId());

        // The GsonRequest parses the reply into DeletePostResponse before onResponse runs, so the
        // listener only wraps the parsed object and the original request into a back event.
        GsonRequest<DeletePostResponse> gsonRequest = new GsonRequest<DeletePostResponse>(sContext, url, params, DeletePostResponse.class, new Response.Listener<DeletePostResponse>() {
            @Override
            public void onResponse(DeletePostResponse response) {
                DeletePostBackEvent event = EventUtils.genBackEvent(sContext, DeletePostBackEvent.class,
                        url, request, response);
                EventBus.getDefault().post(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley errors, such as timeouts or failed connections, turn straight into an
                // error fore event carrying the VolleyError, the url and the request.
                DeletePostForeEvent event = EventUtils.genNetErrorForeEvent(sContext, UserInfoBiz.class, DeletePostForeEvent.class,
                        volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        // Queued on the shared Volley queue; the method returns at once and the outcome arrives
        // later through one of the two listeners above.
        sRequestManager.add(gsonRequest, null);
    }

    public void saveNickname(final SaveNickNameRequest request) throws ParamException {
        // The same three checks as saveAvatar, in the same order, with the nickname taking the
        // place of the image bytes.
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (TextUtils.isEmpty(request.getNickname())) {
            throw new ParamException("nickname不能为空");
        }

        final String url = "https://api.fitness-app.example/user/saveUserInfo";

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        // The nickname is sent under the form key niceName; after a code-0 reply the handler
        // stores the request's own nickname locally.
        params.put("niceName", request.getNickname());

        GsonRequest<SaveNickNameResponse> gsonRequest = new GsonRequest<SaveNickNameResponse>(sContext, url, params, SaveNickNameResponse.class, new Response.Listener<SaveNickNameResponse>() {
            @Override
            public void onResponse(SaveNickNameResponse response) {
                // onEventAsync(SaveNickNameBackEvent) needs the request on the event, because the
                // nickname it stores comes from the request, not from the response.
                SaveNickNameBackEvent event = EventUtils.genBackEvent(sContext, SaveNickNameBackEvent.class,
                        url, request, response);
                EventBus.getDefault().post(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SaveNickNameForeEvent event = EventUtils.genNetErrorForeEvent(sContext, UserInfoBiz.class, SaveNickNameForeEvent.class,
                        volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    public void saveUserInfo(@NonNull final SaveUserInfoRequest request) throws ParamException {
        // Only the token is validated; which profile fields go out is decided entirely by the map
        // the request builds for itself.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        final String url = "https://api.fitness-app.example/user/saveUserExtInfo";

        // sex, height, weight, birth date, area (and tags when set) under the request's own keys
        Map<String, String> params = request.getRequestMap();

        // Parsed only as BaseResponse because the handler needs nothing but the code; the values
        // it stores locally come from the request.
        GsonRequest<BaseResponse> gsonRequest = new GsonRequest<BaseResponse>(sContext, url, params, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                SaveUserInfoBackEvent event = EventUtils.genBackEvent(sContext, SaveUserInfoBackEvent.class,
                        url, request, response);
                EventBus.getDefault().post(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SaveUserInfoForeEvent event = EventUtils.genNetErrorForeEvent(sContext, UserInfoBiz.class, SaveUserInfoForeEvent.class,
                        volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    public void queryUserInfo(final QueryUserInfoRequest request) throws ParamException {
        // The target userId is optional here, unlike the follow and list queries; without a usable
        // one only the token is sent.
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        final String url = "https://api.fitness-app.example/user/getUserInfoV2";

        Map<String, String> params = new HashMap<String, String>();

        params.put("token", request.getToken());
        String userId = request.getUserId();
        // The userId is added only when it is non-empty and not the literal "string_default"; a
        // request holding that literal is sent with the token alone.
        if(!TextUtils.isEmpty(userId) && !"string_default".equals(userId))
        params.put("userId", request.getUserId());
        GsonRequest<QueryUserInfoResponse> gsonRequest = new GsonRequest<QueryUserInfoResponse>(sContext, url, params, QueryUserInfoResponse.class,
                new Response.Listener<QueryUserInfoResponse>() {
                    @Override
                    public void onResponse(QueryUserInfoResponse response) {
                        // onEventAsync(QueryUserInfoBackEvent) uses this request's userId to
                        // decide whether the reply is stored as the user's own profile or under
                        // the other_ keys.
                        QueryUserInfoBackEvent event = EventUtils.genBackEvent(sContext, QueryUserInfoBackEvent.class, url, request, response);
                        EventBus.getDefault().post(event);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryUserInfoForeEvent event = EventUtils.genNetErrorForeEvent(sContext, UserInfoBiz.class, QueryUserInfoForeEvent.class,
                        volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    public void queryWukongOpenId(@NonNull final QueryWukongOpenIdRequest request) throws ParamException {
        // Token-only query; its handler does nothing beyond judging the code, so subscribers read
        // the result from the response carried on the fore event.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        final String url = "https://api.fitness-app.example/user/getImLoginInfo";

        Map<String, String> params = new HashMap<String, String>();

        params.put("token", request.getToken());
        GsonRequest<QueryWukongOpenIdResponse> gsonRequest = new GsonRequest<QueryWukongOpenIdResponse>(sContext, url, params, QueryWukongOpenIdResponse.class,
                new Response.Listener<QueryWukongOpenIdResponse>() {
                    @Override
                    public void onResponse(QueryWukongOpenIdResponse response) {
                        QueryWukongOpenIdBackEvent event = EventUtils.genBackEvent(sContext, QueryWukongOpenIdBackEvent.class, url, request, response);
                        EventBus.getDefault().post(event);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryWukongOpenIdForeEvent event = EventUtils.genNetErrorForeEvent(sContext, UserInfoBiz.class, QueryWukongOpenIdForeEvent.class,
                        volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    public void queryFollowings(final QueryFollowingsRequest request) throws ParamException {
        // Needs a non-null request, a token and a userId; page and pageSize are sent as given,
        // with no positivity check, unlike queryRecommendMembers.
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (TextUtils.isEmpty(request.getUserId())) {
            throw new ParamException("userId不能为空");
        }

        final String url = "https://api.fitness-app.example/user/listUserInterester";

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("userId", request.getUserId());
        // String.valueOf turns the ints into form values, e.g. page 2 with pageSize 20 is sent as
        // "2" and "20".
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryFollowingsResponse> gsonRequest = new GsonRequest<QueryFollowingsResponse>(sContext, url, params, QueryFollowingsResponse.class, new Response.Listener<QueryFollowingsResponse>() {
            @Override
            public void onResponse(QueryFollowingsResponse queryFollowingsResponse) {
                // The request travels inside the event so the handler can merge this page into the
                // relations list the request already holds.
                QueryFollowingsBackEvent event = EventUtils.genBackEvent(sContext, QueryFollowingsBackEvent.class,
                        url, request, queryFollowingsResponse);
                EventBus.getDefault().post(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryFollowingsForeEvent event = EventUtils.genNetErrorForeEvent(sContext, UserInfoBiz.class, QueryFollowingsForeEvent.class,
                        volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    public void queryFollowers(final QueryFollowersRequest request) throws ParamException {
        // Mirror of queryFollowings for the follower list: the same checks, the same parameters,
        // and the same merge in its handler.
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (TextUtils.isEmpty(request.getUserId())) {
            throw new ParamException("userId不能为空");
        }

        final String url = "https://api.fitness-app.example/user/listUserFollower";

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("userId", request.getUserId());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryFollowerResponse> gsonRequest = new GsonRequest<QueryFollowerResponse>(sContext, url, params, QueryFollowerResponse.class, new Response.Listener<QueryFollowerResponse>() {
            @Override
            public void onResponse(QueryFollowerResponse queryFollowersResponse) {
                QueryFollowersBackEvent event = EventUtils.genBackEvent(sContext, QueryFollowersBackEvent.class,
                        url, request, queryFollowersResponse);
                EventBus.getDefault().post(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryFollowersForeEvent event = EventUtils.genNetErrorForeEvent(sContext, UserInfoBiz.class, QueryFollowersForeEvent.class,
                        volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    public void queryRecommendMembers(@NonNull final QueryRecommendMembersRequest request) throws ParamException {
        // Token required, then page and pageSize must each be at least 1; 0 or a negative value
        // throws before anything is sent, and the first failing check is the one reported.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }

        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        final String url = "https://api.fitness-app.example/service/listRecommendUser";

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryRecommendMembersResponse> gsonRequest = new GsonRequest<QueryRecommendMembersResponse>(sContext, url, params,
                QueryRecommendMembersResponse.class, new Response.Listener<QueryRecommendMembersResponse>() {
            @Override
            public void onResponse(QueryRecommendMembersResponse response) {
                // Merged in onEventAsync(QueryRecommendMembersBackEvent) by user id, with the
                // total taken from the reply's count field.
                QueryRecommendMembersBackEvent event = EventUtils.genBackEvent(sContext, QueryRecommendMembersBackEvent.class,
                        url, request, response);
                EventBus.getDefault().post(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryRecommendMembersForeEvent event = EventUtils.genNetErrorForeEvent(sContext,
                        UserInfoBiz.class, QueryRecommendMembersForeEvent.class, volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Unlike the event-based calls, the outcome goes straight to the optional NetListener; with a
     * null listener the request still runs and errors are still reported, but no caller is told.
     */
    public void followUser(final FollowUserRequest request, final NetListener netListener) throws ParamException {
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (TextUtils.isEmpty(request.getUserId())) {
            throw new ParamException("userId不能为空");
        }

        final String url = "https://api.fitness-app.example/user/followOneUser";

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("userId", request.getUserId());

        GsonRequest<FollowUserResponse> gsonRequest = new GsonRequest<FollowUserResponse>(sContext, url, params,
                FollowUserResponse.class, new Response.Listener<FollowUserResponse>() {
            @Override
            public void onResponse(FollowUserResponse response) {
                // errorInfo stays null for code 0, which is how the listener tells success apart
                // from a server-side refusal within onResponse.
                BizErrorInfo errorInfo = null;
                if(response.getCode() != 0){
                    // A non-zero code becomes BizErrorInfo and is reported with the url and
                    // request before the listener is called.
                    errorInfo = BizErrorHelper.generateInfo(sContext, response);
                    BizErrorHelper.reportError(sContext, UserInfoBiz.class, url, request, errorInfo);
                }

                if (netListener != null) {
                    netListener.onResponse(response, errorInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are converted and reported the same way, then handed to
                // onErrorResponse instead of onResponse.
                NetErrorInfo errorInfo = NetErrorHelper.generateInfo(sContext, volleyError);
                NetErrorHelper.reportError(sContext, UserInfoBiz.class, url, request, errorInfo);

                if (netListener != null) {
                    netListener.onErrorResponse(errorInfo);
                }
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    public void unfollowUser(final UnfollowUserRequest request, final NetListener netListener) throws ParamException {
        // Same checks, in the same order, and the same NetListener contract as followUser, sent to
        // the unfollow path instead.
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (TextUtils.isEmpty(request.getUserId())) {
            throw new ParamException("userId不能为空");
        }

        final String url = "https://api.fitness-app.example/user/cancelFollowOneUser";

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("userId", request.getUserId());

        GsonRequest<UnfollowUserResponse> gsonRequest = new GsonRequest<UnfollowUserResponse>(sContext, url, params, UnfollowUserResponse.class,
                new Response.Listener<UnfollowUserResponse>() {
                    @Override
                    public void onResponse(UnfollowUserResponse response) {
                        BizErrorInfo errorInfo = null;
                        if(response.getCode() != 0){
                            errorInfo = BizErrorHelper.generateInfo(sContext, response);
                            BizErrorHelper.reportError(sContext, UserInfoBiz.class, url, request, errorInfo);
                        }

                        if (netListener != null) {
                            netListener.onResponse(response, errorInfo);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                NetErrorInfo errorInfo = NetErrorHelper.generateInfo(sContext, volleyError);
                NetErrorHelper.reportError(sContext, UserInfoBiz.class, url, request, errorInfo);

                if (netListener != null) {
                    netListener.onErrorResponse(errorInfo);
                }
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    public void queryNewFriends(@NonNull final QueryNewFriendsRequest request) throws ParamException {
        // Token plus page and pageSize of at least 1; its handler merges pages by the user id
        // found inside each item's data object.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }

        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        final String url = "https://api.fitness-app.example/service/listMyFollowedMessage";

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryNewFriendsResponse> gsonRequest = new GsonRequest<QueryNewFriendsResponse>(sContext, url, params,
                QueryNewFriendsResponse.class, new Response.Listener<QueryNewFriendsResponse>() {
            @Override
            public void onResponse(QueryNewFriendsResponse response) {
                QueryNewFriendsBackEvent event = EventUtils.genBackEvent(sContext, QueryNewFriendsBackEvent.class, url, request, response);
                EventBus.getDefault().post(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryNewFriendsForeEvent event = EventUtils.genNetErrorForeEvent(sContext,
                        UserInfoBiz.class, QueryNewFriendsForeEvent.class, volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 点赞的人
     */
    public void queryLikeMembers(@NonNull final QueryLikeMembersRequest request) throws ParamException {
        // Same paging checks as the other lists; note the reply is delivered as
        // QueryLikeContentsBackEvent and then QueryLikeContentsForeEvent, which is the type
        // subscribers must listen for.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }

        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        final String url = "https://api.fitness-app.example/service/listMylikeMessage";

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryLikeMembersResponse> gsonRequest = new GsonRequest<QueryLikeMembersResponse>(sContext, url, params,
                QueryLikeMembersResponse.class, new Response.Listener<QueryLikeMembersResponse>() {
            @Override
            public void onResponse(QueryLikeMembersResponse response) {
                QueryLikeContentsBackEvent event = EventUtils.genBackEvent(sContext, QueryLikeContentsBackEvent.class, url, request, response);
                EventBus.getDefault().post(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryLikeContentsForeEvent event = EventUtils.genNetErrorForeEvent(sContext,
                        UserInfoBiz.class, QueryLikeContentsForeEvent.class, volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    public void queryRouRouRadio(@NonNull final QueryRouRouRadioRequest request) throws ParamException {
        // Same paging checks; its handler merges pages by the url inside each item's data rather
        // than by a user id.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }

        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        final String url = "https://api.fitness-app.example/service/getMessage";

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryRouRouRadioResponse> gsonRequest = new GsonRequest<QueryRouRouRadioResponse>(sContext, url, params,
                QueryRouRouRadioResponse.class, new Response.Listener<QueryRouRouRadioResponse>() {
            @Override
            public void onResponse(QueryRouRouRadioResponse response) {
                QueryRouRouRadioBackEvent event = EventUtils.genBackEvent(sContext, QueryRouRouRadioBackEvent.class, url, request, response);
                EventBus.getDefault().post(event);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryRouRouRadioForeEvent event = EventUtils.genNetErrorForeEvent(sContext,
                        UserInfoBiz.class, QueryRouRouRadioForeEvent.class, volleyError, url, request);
                EventBus.getDefault().post(event);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }


    public void queryMeasureContent(@NonNull final QueryMeasureContentRequest request) throws ParamException{
        // Token-only query with no paging; its handler keeps the request's held list whenever the
        // reply's list is empty or absent.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        final String url = "https://api.fitness-app.example/task/getCheckContent";

        Map<String , String> params = new HashMap<String, String>();
        params.put("token" , request.getToken());

        GsonRequest<QueryMeasureContentResponse> gsonRequest = new GsonRequest<QueryMeasureContentResponse>(sContext , url , params ,
                QueryMeasureContentResponse.class , new Response.Listener<QueryMeasureContentResponse>() {
            @Override
            public void onResponse(QueryMeasureContentResponse response) {
                QueryMeasureContentBackEvent backEvent = EventUtils.genBackEvent(sContext , QueryMeasureContentBackEvent.class , url , request , response);
                EventBus.getDefault().post(backEvent);
            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryMeasureContentForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext ,
                        UserInfoBiz.class , QueryMeasureContentForeEvent.class , volleyError , url , request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest , null);
    }

    public void queryMeasureSuggest(@NonNull final QueryMeasureSuggestRequest request , final String url) throws ParamException{
        // The caller supplies the url and its ending selects the behaviour: a path ending in
        // /task/saveCheckResult requires and sends all seven answers, one ending in
        // /task/getCheckResult requires only the token, and any other ending is sent without
        // checks.
        if (url.endsWith("/task/saveCheckResult")) {
            // Save checks run in this order: token, age, foods, height, sport, target weight,
            // thing, weight; the first empty value throws.
            if (TextUtils.isEmpty(request.getToken())) {
                throw new ParamException("token不能为空");
            }
            if (TextUtils.isEmpty(request.getAge())) {
                throw new ParamException("年龄不能为空");
            }
            if (TextUtils.isEmpty(request.getFoods())) {
                throw new ParamException("最喜欢的食物不能为空");
            }
            if (TextUtils.isEmpty(request.getHeight())) {
                throw new ParamException("身高不能为空");
            }
            if (TextUtils.isEmpty(request.getSport())) {
                throw new ParamException("最喜欢的运动");
            }
            if (TextUtils.isEmpty(request.getTargetWeight())) {
                throw new ParamException("目标体重不能为空");
            }
            if (TextUtils.isEmpty(request.getThing())) {
                throw new ParamException("担心的事不能为空");
            }
            if (TextUtils.isEmpty(request.getWeight())) {
                throw new ParamException("体重不能为空");
            }
        }else if (url.endsWith("/task/getCheckResult")) {
            if (TextUtils.isEmpty(request.getToken())) {
                throw new ParamException("token不能为空");
            }
        }

        Map<String , String> params = new HashMap<String, String>();
        params.put("token" , request.getToken());
        // Save calls carry the seven answers beside the token, get calls the token alone, so one
        // response type and one handler serve both.
        if (url.endsWith("/task/saveCheckResult")) {
            params.put("height", request.getHeight());
            params.put("targetWeight", request.getTargetWeight());
            params.put("age", request.getAge());
            params.put("weight", request.getWeight());
            params.put("foods", request.getFoods());
            params.put("sport", request.getSport());
            params.put("thing", request.getThing());
        }
        GsonRequest<QueryMeasureSuggestResponse> gsonRequest = new GsonRequest<QueryMeasureSuggestResponse>(sContext , url , params ,
                QueryMeasureSuggestResponse.class , new Response.Listener<QueryMeasureSuggestResponse>() {
            @Override
            public void onResponse(QueryMeasureSuggestResponse response) {
                // Both paths land in onEventAsync(QueryMeasureSuggestBackEvent), so a subscriber
                // tells save from get only through the request or url on the event.
                QueryMeasureSuggestBackEvent backEvent = EventUtils.genBackEvent(sContext ,
                        QueryMeasureSuggestBackEvent.class , url , request , response);
                EventBus.getDefault().post(backEvent);
            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryMeasureSuggestForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext ,
                        UserInfoBiz.class , QueryMeasureSuggestForeEvent.class , volleyError , url , request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest , null);
    }

    public void queryOneMonthPunchList(@NonNull final QueryWeekPunchListRequest request) throws ParamException {
        // Takes the week punch-list request and posts the week punch-list events; token plus page
        // and pageSize of at least 1 are required.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }

        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        final String url = "https://api.fitness-app.example/plan/weekRankingList";

        Map<String , String> params = new HashMap<String, String>();
        params.put("token" , request.getToken());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryWeekPunchListResponse> gsonRequest = new GsonRequest<QueryWeekPunchListResponse>(sContext , url , params ,
                QueryWeekPunchListResponse.class , new Response.Listener<QueryWeekPunchListResponse>() {
            @Override
            public void onResponse(QueryWeekPunchListResponse response) {
                // Merged in onEventAsync(QueryWeekPunchListBackEvent) by each entry's id.
                QueryWeekPunchListBackEvent backEvent = EventUtils.genBackEvent(sContext , QueryWeekPunchListBackEvent.class ,
                        url , request , response);
                EventBus.getDefault().post(backEvent);
            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                QueryWeekPunchListForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext ,
                        UserInfoBiz.class , QueryWeekPunchListForeEvent.class , volleyError , url , request);
                EventBus.getDefault().post(foreEvent);

            }
        });
        sRequestManager.add(gsonRequest , null);
    }


    /**
     * Runs on a background thread for each SaveAvatarBackEvent: copies it into a fore event,
     * stores the server's avatar on code 0, and otherwise switches to a business-error fore event.
     */
    public void onEventAsync(SaveAvatarBackEvent backEvent) {
        SaveAvatarForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, SaveAvatarForeEvent.class, backEvent);

        SaveAvatarResponse response = (SaveAvatarResponse) foreEvent.getResponse();

        // Code 0 counts as success throughout this class; any other code becomes a business error.
        if (response.getCode() == 0) {
            PreferenceUtils.setAvatar(RootApp.getContext(), response.getAvatar());
        } else {
            // The reassignment matters: the event returned here, not the original, is the one
            // posted below.
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        // Posted on both branches, so each back event yields exactly one fore event for
        // subscribers.
        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(DeletePostBackEvent backEvent) {
        // No local state changes for a deletion; the code alone decides between the plain fore
        // event and the error one.
        DeletePostForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, DeletePostForeEvent.class, backEvent);

        BaseResponse response = foreEvent.getResponse();

        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(SaveNickNameBackEvent backEvent) {
        // On success the locally stored nickname is taken from the request, since the response is
        // not read for it.
        SaveNickNameForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, SaveNickNameForeEvent.class, backEvent);

        SaveNickNameRequest request = (SaveNickNameRequest) foreEvent.getRequest();
        SaveNickNameResponse response = (SaveNickNameResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            PreferenceUtils.setNickName(RootApp.getContext(), request.getNickname());
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(SaveUserInfoBackEvent backEvent) {
        // On code 0 only sex, height and the two weights are copied from the request into
        // preferences; the other fields the request sent are not stored here.
        SaveUserInfoForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, SaveUserInfoForeEvent.class, backEvent);

        SaveUserInfoRequest request = (SaveUserInfoRequest) foreEvent.getRequest();
        BaseResponse response = foreEvent.getResponse();

        if (response.getCode() == 0) {
            // the saved archive becomes the local one
            PreferenceUtils.setInt(sContext, "sex", request.getSex(), false);
            PreferenceUtils.setInt(sContext, "height", request.getHeight(), false);
            PreferenceUtils.setFloat(sContext, "current_weight", request.getCurrentWeight(), false);
            PreferenceUtils.setFloat(sContext, "target_weight", request.getTargetWeight(), false);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryUserInfoBackEvent backEvent) {
        // Writes the returned profile into preferences on code 0; a code-0 reply with null data
        // still posts a normal fore event while storing nothing.
        QueryUserInfoForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryUserInfoForeEvent.class, backEvent);
        QueryUserInfoRequest request = (QueryUserInfoRequest) foreEvent.getRequest();
        QueryUserInfoResponse response = (QueryUserInfoResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            QueryUserInfoResponse.Data data = response.getData();
            if (data != null) {
                // Compares the stored user id with the requested one: a match writes the user's
                // own keys, and any other requested id writes the other_-prefixed keys.
                if (PreferenceUtils.getUserId(RootApp.getContext()).equals(request.getUserId())) {
                    PreferenceUtils.setNickName(RootApp.getContext(), data.getNickName());
                    PreferenceUtils.setAvatar(RootApp.getContext(), data.getAvatar());
                    PreferenceUtils.setContentsNum(RootApp.getContext(), data.getContentsNum());
                    PreferenceUtils.setTagsNum(RootApp.getContext(), data.getTagsNum());
                    PreferenceUtils.setCollectionsNum(RootApp.getContext(), data.getCollectionsNum());
                    PreferenceUtils.setInt(RootApp.getContext(), "last_days", data.getLastDays(), false);
                    PreferenceUtils.setRegisterTime(RootApp.getContext(), data.getRegisterTime());
                    // BooleanUtils.isTrue turns the reply's flag into a plain boolean before it is
                    // stored.
                    PreferenceUtils.setBoolean(RootApp.getContext(), "is_overseer", BooleanUtils.isTrue(data.getOverseer()), false);
                    PreferenceUtils.setBoolean(RootApp.getContext(), "is_worker", BooleanUtils.isTrue(data.getWorker()), false);
                    PreferenceUtils.setInt(RootApp.getContext(), "followers_num", data.getFollowersNum(), false);
                    PreferenceUtils.setInt(RootApp.getContext(), "followings_num", data.getFollowingsNum(), false);
                    PreferenceUtils.setString(RootApp.getContext(), "personal_statement",data.getPersonalStatement(),false);
                    PreferenceUtils.setInt(RootApp.getContext(), "user_point",data.getUserPoint(),false);
                    PreferenceUtils.setString(RootApp.getContext(), "group_role",data.getGroupRole(),false);
                    PreferenceUtils.setString(RootApp.getContext(), "group_type",data.getGroupType(),false);
                    PreferenceUtils.setString(RootApp.getContext(), "user_group_id",data.getGroupId(),false);
                    // Sex arrives as a string: a non-empty value goes through Integer.parseInt,
                    // and an empty one stores the fixed value -9999999.
                    String sex = data.getSex();
                    if(!TextUtils.isEmpty(sex))
                    PreferenceUtils.setInt(sContext, "sex",Integer.parseInt(sex),false);
                    else
                    PreferenceUtils.setInt(sContext, "sex", -9999999,false);

                    // Height is cut to its first three characters before parsing: "175.5" becomes
                    // "175" and is stored as 175, while "168" is kept whole; an empty height
                    // stores -9999999.
                    String height = data.getHeight();
                    if(!TextUtils.isEmpty(height)) {
                        if(height.length() > 3)
                            height = height.substring(0, 3);
                        PreferenceUtils.setInt(sContext, "height", Integer.parseInt(height), false);
                    }else
                        PreferenceUtils.setInt(sContext, "height",-9999999,false);

                    // Weight is parsed as a float, e.g. "62.4" stores 62.4f; an empty value stores
                    // -0.999999f instead.
                    String currentWeight = data.getCurrentWeight();
                    if(!TextUtils.isEmpty(currentWeight))
                    PreferenceUtils.setFloat(sContext, "current_weight",Float.parseFloat(currentWeight),false);
                    else
                    PreferenceUtils.setFloat(sContext,  "current_weight",-0.999999f,false);
                    // BMI has no empty-value branch; the parsed value is stored and then decides
                    // the is_measure flag.
                    float bmi = Float.parseFloat(data.getBMI());
                    PreferenceUtils.setFloat(sContext,  "bmi",bmi,false);
                    // A BMI of exactly -1 stores is_measure as false; any other value, e.g. 22.5,
                    // stores true.
                    if(bmi == -1.0f)
                        PreferenceUtils.setBoolean(sContext , "is_measure" , false , false);
                    else
                        PreferenceUtils.setBoolean(sContext , "is_measure" , true , false);
                    PreferenceUtils.setInt(sContext, "user_level",data.getGradeLevel(),false);
                } else {
                    // other_user_id records whose profile the other_ keys now hold, since a query
                    // for a different user overwrites the whole set.
                    PreferenceUtils.setString(RootApp.getContext(), "other_user_id", request.getUserId(), false);
                    PreferenceUtils.setString(RootApp.getContext(), "other_nick_name", data.getNickName(), false);
                    PreferenceUtils.setString(RootApp.getContext(), "other_avatar", data.getAvatar(), false);
                    PreferenceUtils.setInt(RootApp.getContext(), "other_contents_num", data.getContentsNum(), false);
                    PreferenceUtils.setInt(RootApp.getContext(), "other_tags_num", data.getTagsNum(), false);
                    PreferenceUtils.setInt(RootApp.getContext(), "other_collections_num", data.getCollectionsNum(), false);
                    PreferenceUtils.setInt(RootApp.getContext(), "other_last_days", data.getLastDays(), false);
                    PreferenceUtils.setBoolean(RootApp.getContext(), "other_is_overseer", BooleanUtils.isTrue(data.getOverseer()), false);
                    PreferenceUtils.setBoolean(RootApp.getContext(), "other_is_worker", BooleanUtils.isTrue(data.getWorker()), false);
                    PreferenceUtils.setInt(RootApp.getContext(), "other_follower_num", data.getFollowersNum(), false);
                    PreferenceUtils.setInt(RootApp.getContext(), "other_following_num", data.getFollowingsNum(), false);
                    // Relation and the IM user name are stored only for another user, while the
                    // own branch writes register time and group id instead.
                    PreferenceUtils.setInt(RootApp.getContext(), "other_relation", data.getRelation(), false);
                    PreferenceUtils.setString(RootApp.getContext() , "other_personal_statement",data.getPersonalStatement(),false);
                    PreferenceUtils.setString(RootApp.getContext() , "other_wukong_open_id",data.getHxUserName(),false);
                    PreferenceUtils.setInt(RootApp.getContext(), "other_user_point",data.getUserPoint(),false);
                    PreferenceUtils.setString(RootApp.getContext(), "other_group_role",data.getGroupRole(),false);
                    PreferenceUtils.setString(RootApp.getContext(), "other_group_type",data.getGroupType(),false);
                    String sex = data.getSex();
                    if(!TextUtils.isEmpty(sex))
                    PreferenceUtils.setInt(sContext, "other_sex",Integer.parseInt(sex),false);
                    else
                    PreferenceUtils.setInt(sContext, "other_sex", -9999999,false);

                    // The same three-character height truncation as the own branch, stored under
                    // other_height.
                    String height = data.getHeight();
                    if(!TextUtils.isEmpty(height)) {
                        if(height.length() > 3)
                            height = height.substring(0, 3);
                        PreferenceUtils.setInt(sContext, "other_height", Integer.parseInt(height), false);
                    }else
                        PreferenceUtils.setInt(sContext, "other_height",-9999999,false);

                    String currentWeight = data.getCurrentWeight();
                    if(!TextUtils.isEmpty(currentWeight))
                    PreferenceUtils.setFloat(sContext, "other_current_weight",Float.parseFloat(currentWeight),false);
                    else
                    PreferenceUtils.setFloat(sContext,  "other_current_weight",-0.999999f,false);
                    // Stored as other_bmi; unlike the own branch, no is_measure flag is derived
                    // for another user.
                    float bmi = Float.parseFloat(data.getBMI());
                    PreferenceUtils.setFloat(sContext , "other_bmi",bmi,false);
                    PreferenceUtils.setInt(sContext, "other_user_level",data.getGradeLevel(),false);
                }
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryFollowingsBackEvent backEvent) {
        // Merges the fetched page into the relations the request holds and reports the result with
        // the server's total.
        QueryFollowingsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryFollowingsForeEvent.class, backEvent);

        QueryFollowingsRequest request = (QueryFollowingsRequest) foreEvent.getRequest();
        QueryFollowingsResponse response = (QueryFollowingsResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            // existRelations is the request's own list, so the in-place set and addAll below
            // change the caller's list as well as the one posted.
            List<Relation> existRelations = request.getRelations();

            QueryFollowingsResponse.Data data = response.getData();
            if (data != null && data.getRelations() != null) {
                List<Relation> newRelations = data.getRelations();

                // A refresh discards what was held and takes the server's list as it came.
                if (request.isRefresh()) {
                    existRelations = newRelations;
                } else {
                    // The copy collects the new items still unmatched; matched ones are removed
                    // from it so only users not yet held get appended.
                    List<Relation> copyNewRelations = new ArrayList<Relation>(newRelations);

                    // Worked case: held [A, B] and page [B', C] give B' replacing B at index 1,
                    // the copy shrinking to [C], and the result [A, B', C].
                    for (int x = 0, existSize = existRelations.size(); x < existSize; ++x) {
                        for (int y = 0, newSize = newRelations.size(); y < newSize; ++y) {
                            Relation existRelation = existRelations.get(x);
                            Relation newRelation = newRelations.get(y);

                            // Matching is by user id, so an updated entry for a user already held
                            // keeps that user's old position instead of moving to the end.
                            if (newRelation.getUserId().equals(existRelation.getUserId())) {
                                existRelations.set(x, newRelation);
                                copyNewRelations.remove(newRelation);
                            }
                        }
                    }

                    // Unmatched items are appended in the order the server sent them.
                    existRelations.addAll(copyNewRelations);
                }

                int total = data.getTotal();

                foreEvent.setTotal(total);
                foreEvent.setRelations(existRelations);
            } else {
                // With no data or no list, the held list is passed back unchanged and the total
                // falls back to its size, e.g. 40 held gives a total of 40.
                foreEvent.setTotal(existRelations.size());
                foreEvent.setRelations(existRelations);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryFollowersBackEvent backEvent) {
        // Same refresh-or-merge by user id as the followings handler, applied to the follower
        // list.
        QueryFollowersForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryFollowersForeEvent.class, backEvent);

        QueryFollowersRequest request = (QueryFollowersRequest) foreEvent.getRequest();
        QueryFollowerResponse response = (QueryFollowerResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            List<Relation> existRelations = request.getRelations();

            QueryFollowerResponse.Data data = response.getData();
            if (data != null && data.getRelations() != null) {
                List<Relation> newRelations = data.getRelations();

                if (request.isRefresh()) {
                    existRelations = newRelations;
                } else {
                    List<Relation> copyNewRelations = new ArrayList<Relation>(newRelations);

                    for (int x = 0, existSize = existRelations.size(); x < existSize; ++x) {
                        for (int y = 0, newSize = newRelations.size(); y < newSize; ++y) {
                            Relation existRelation = existRelations.get(x);
                            Relation newRelation = newRelations.get(y);

                            if (newRelation.getUserId().equals(existRelation.getUserId())) {
                                existRelations.set(x, newRelation);
                                copyNewRelations.remove(newRelation);
                            }
                        }
                    }

                    existRelations.addAll(copyNewRelations);
                }

                int total = data.getTotal();

                foreEvent.setTotal(total);
                foreEvent.setRelations(existRelations);
            } else {
                foreEvent.setTotal(existRelations.size());
                foreEvent.setRelations(existRelations);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryRecommendMembersBackEvent backEvent) {
        // Same refresh-or-merge scheme keyed by user id, applied to the recommended members.
        QueryRecommendMembersForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryRecommendMembersForeEvent.class, backEvent);

        QueryRecommendMembersRequest request = (QueryRecommendMembersRequest) foreEvent.getRequest();
        QueryRecommendMembersResponse response = (QueryRecommendMembersResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            List<RecommendMember> existRecommendMembers = request.getRecommendMembers();

            QueryRecommendMembersResponse.Data data = response.getData();
            if (data != null && data.getRecommendMembers() != null) {
                List<RecommendMember> newRecommendMembers = data.getRecommendMembers();

                if (request.isRefresh()) {
                    existRecommendMembers = newRecommendMembers;
                } else {
                    List<RecommendMember> copyNewRecommendMembers = new ArrayList<RecommendMember>(newRecommendMembers);

                    for (int i = 0, existSize = existRecommendMembers.size(); i < existSize; ++i) {
                        // The held id is read once per outer step, then compared with every item
                        // of the new page.
                        String existUserId = existRecommendMembers.get(i).getUserId();

                        for (int j = 0, newSize = newRecommendMembers.size(); j < newSize; ++j) {
                            RecommendMember newRecommendMember = newRecommendMembers.get(j);

                            if (existUserId.equals(newRecommendMember.getUserId())) {
                                existRecommendMembers.set(i, newRecommendMember);
                                copyNewRecommendMembers.remove(newRecommendMember);
                            }
                        }
                    }

                    existRecommendMembers.addAll(copyNewRecommendMembers);
                }

                // getCount, not getTotal, supplies the total for this reply type.
                int total = data.getCount();

                foreEvent.setTotal(total);
                foreEvent.setRecommendMembers(existRecommendMembers);
            } else {
                foreEvent.setTotal(existRecommendMembers.size());
                foreEvent.setRecommendMembers(existRecommendMembers);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }


    public void onEventAsync(QueryWukongOpenIdBackEvent backEvent) {
        // Only the code is inspected; the response rides on the fore event for subscribers to
        // read.
        QueryWukongOpenIdForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryWukongOpenIdForeEvent.class, backEvent);

        BaseResponse response = backEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(InitUserIconBackEvent backEvent) {
        // Only the code is judged; unlike the avatar handler, nothing is stored locally.
        InitUserIconForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, InitUserIconForeEvent.class, backEvent);

        InitUserIconReponse response = (InitUserIconReponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }


    public void onEventAsync(QueryNewFriendsBackEvent backEvent) {
        // Merges new-friend pages by the user id found inside each item's data object.
        QueryNewFriendsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryNewFriendsForeEvent.class, backEvent);

        QueryNewFriendsRequest request = (QueryNewFriendsRequest) foreEvent.getRequest();
        QueryNewFriendsResponse response = (QueryNewFriendsResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            List<NewFriend> existNewFriends = request.getNewFriends();

            QueryNewFriendsResponse.Data data = response.getData();
            if (data != null && data.getNewFriends() != null) {
                List<NewFriend> newNewFriends = data.getNewFriends();

                if (request.isRefresh()) {
                    existNewFriends = newNewFriends;
                } else {
                    List<NewFriend> copyNewFriends = new ArrayList<NewFriend>(newNewFriends);

                    for (int i = 0, existSize = existNewFriends.size(); i < existSize; ++i) {
                        // Example: held [u1, u2] and page [u2', u3] give [u1, u2', u3], reported
                        // with the server's total.
                        String existUserId = existNewFriends.get(i).getData().getUserId();

                        for (int j = 0, newSize = newNewFriends.size(); j < newSize; ++j) {
                            NewFriend newNewFriend = newNewFriends.get(j);

                            if (existUserId.equals(newNewFriend.getData().getUserId())) {
                                existNewFriends.set(i, newNewFriend);
                                copyNewFriends.remove(newNewFriend);
                            }
                        }
                    }

                    existNewFriends.addAll(copyNewFriends);
                }

                foreEvent.setTotal(data.getTotal());
                foreEvent.setNewFriends(existNewFriends);
            } else {
                foreEvent.setTotal(existNewFriends.size());
                foreEvent.setNewFriends(existNewFriends);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryLikeContentsBackEvent backEvent) {
        // Merges like-message pages keyed by the trigger id in each item's like data rather than
        // by a user id.
        QueryLikeContentsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryLikeContentsForeEvent.class, backEvent);

        QueryLikeMembersRequest request = (QueryLikeMembersRequest) foreEvent.getRequest();
        QueryLikeMembersResponse response = (QueryLikeMembersResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            List<LikeContent> existLikeContents = request.getLikeContents();

            QueryLikeMembersResponse.Data data = response.getData();
            if (data != null && data.getLikeContents() != null) {
                List<LikeContent> newLikeContents = data.getLikeContents();

                if (request.isRefresh()) {
                    existLikeContents = newLikeContents;
                } else {
                    List<LikeContent> copyNewLikeContents = new ArrayList<LikeContent>(newLikeContents);

                    for (int i = 0, existSize = existLikeContents.size(); i < existSize; ++i) {
                        // An item whose trigger id matches a held one replaces it in place; the
                        // rest are appended after the held items.
                        String existContentId = existLikeContents.get(i).getLikeData().getTriggerId();

                        for (int j = 0, newSize = newLikeContents.size(); j < newSize; ++j) {
                            LikeContent newLikeMember = newLikeContents.get(j);

                            if (existContentId.equals(newLikeMember.getLikeData().getTriggerId())) {
                                existLikeContents.set(i, newLikeMember);
                                copyNewLikeContents.remove(newLikeMember);
                            }
                        }
                    }

                    existLikeContents.addAll(copyNewLikeContents);
                }

                foreEvent.setTotal(data.getTotal());
                foreEvent.setLikeContents(existLikeContents);
            } else {
                foreEvent.setTotal(existLikeContents.size());
                foreEvent.setLikeContents(existLikeContents);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryRouRouRadioBackEvent backEvent) {
        // Items are matched by the url in their data; a matching item replaces the held one at its
        // position.
        QueryRouRouRadioForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryRouRouRadioForeEvent.class, backEvent);

        QueryRouRouRadioRequest request = (QueryRouRouRadioRequest) foreEvent.getRequest();
        QueryRouRouRadioResponse response = (QueryRouRouRadioResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            List<RouRouRadio> existRouRouRadios = request.getRouRouRadios();

            QueryRouRouRadioResponse.Data data = response.getData();
            if (data != null && data.getRouRouRadios() != null) {
                List<RouRouRadio> newRouRouRadios = data.getRouRouRadios();

                if (request.isRefresh()) {
                    existRouRouRadios = newRouRouRadios;
                } else {
                    List<RouRouRadio> copyNewRouRouRadios = new ArrayList<RouRouRadio>(newRouRouRadios);

                    for (int i = 0, existSize = existRouRouRadios.size(); i < existSize; ++i) {
                        String existUrl = existRouRouRadios.get(i).getData().getUrl();

                        for (int j = 0, newSize = newRouRouRadios.size(); j < newSize; ++j) {
                            RouRouRadio newRouRouRadio = newRouRouRadios.get(j);

                            if (existUrl.equals(newRouRouRadio.getData().getUrl())) {
                                existRouRouRadios.set(i, newRouRouRadio);
                                copyNewRouRouRadios.remove(newRouRouRadio);
                            }
                        }
                    }

                    existRouRouRadios.addAll(copyNewRouRouRadios);
                }

                foreEvent.setTotal(data.getTotal());
                foreEvent.setRouRouRadios(existRouRouRadios);
            } else {
                foreEvent.setTotal(existRouRouRadios.size());
                foreEvent.setRouRouRadios(existRouRouRadios);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryMeasureContentBackEvent backEvent) {
        // No paging or merge: a non-empty reply list replaces the held list wholesale, while an
        // empty or absent one leaves the request's list as the result.
        QueryMeasureContentForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryMeasureContentForeEvent.class, backEvent);

        QueryMeasureContentRequest request = (QueryMeasureContentRequest) foreEvent.getRequest();
        QueryMeasureContentResponse response = (QueryMeasureContentResponse) foreEvent.getResponse();

        List<MeasureContent> existMeasureContent = request.getMeasureContents();
        if (response.getCode() ==  0) {
            List<MeasureContent> newMeasureContent = response.getData();
            // size() != 0 means an empty reply is treated like no reply, so the previously held
            // contents stay in the fore event.
            if (newMeasureContent != null && newMeasureContent.size() != 0) {
                foreEvent.setMeasureContents(newMeasureContent);
            } else {
                foreEvent.setMeasureContents(existMeasureContent);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }
    public void onEventAsync(QueryMeasureSuggestBackEvent backEvent) {
        // Picks the reply's data when present and otherwise the data the request already held;
        // serves both the save and the get path.
        QueryMeasureSuggestForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryMeasureSuggestForeEvent.class, backEvent);

        QueryMeasureSuggestRequest request = (QueryMeasureSuggestRequest) foreEvent.getRequest();
        QueryMeasureSuggestResponse response = (QueryMeasureSuggestResponse) foreEvent.getResponse();

        QueryMeasureSuggestResponse.Data existMeasureSuggest = request.getData();
        if (response.getCode() ==  0) {
            QueryMeasureSuggestResponse.Data newMeasureSuggest = response.getData();
            if (newMeasureSuggest != null) {
                foreEvent.setData(newMeasureSuggest);
            } else {
                foreEvent.setData(existMeasureSuggest);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryWeekPunchListBackEvent backEvent) {
        // Same refresh-or-merge scheme, matching punch entries by id.
        QueryWeekPunchListForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryWeekPunchListForeEvent.class, backEvent);

        QueryWeekPunchListRequest request = (QueryWeekPunchListRequest) foreEvent.getRequest();
        QueryWeekPunchListResponse response = (QueryWeekPunchListResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            List<QueryWeekPunchListResponse.PunchInfo> existOneWeekPunchLists = request.getPunchInfos();

            QueryWeekPunchListResponse.Data data = response.getData();
            if (data != null && data.getInfo()  != null) {
                List<QueryWeekPunchListResponse.PunchInfo> newOneWeekPunchLists = data.getInfo();

                if (request.isRefresh()) {
                    existOneWeekPunchLists = newOneWeekPunchLists;
                } else {
                    List<QueryWeekPunchListResponse.PunchInfo> copyNewOneWeekPunchLists = new ArrayList<QueryWeekPunchListResponse.PunchInfo>(newOneWeekPunchLists);

                    for (int i = 0, existSize = existOneWeekPunchLists.size(); i < existSize; ++i) {
                        // The key compared is each entry's getId().
                        String existUrl = existOneWeekPunchLists.get(i).getId();

                        for (int j = 0, newSize = newOneWeekPunchLists.size(); j < newSize; ++j) {
                            QueryWeekPunchListResponse.PunchInfo newOneWeekPunchList = newOneWeekPunchLists.get(j);

                            if (existUrl.equals(newOneWeekPunchList.getId())) {
                                existOneWeekPunchLists.set(i, newOneWeekPunchList);
                                copyNewOneWeekPunchLists.remove(newOneWeekPunchList);
                            }
                        }
                    }

                    existOneWeekPunchLists.addAll(copyNewOneWeekPunchLists);
                }

                // The total comes from the reply whenever it had a list; otherwise the held size
                // is used below.
                foreEvent.setTotal(data.getTotal());
                foreEvent.setPunchInfos(existOneWeekPunchLists);
            } else {
                foreEvent.setTotal(existOneWeekPunchLists.size());
                foreEvent.setPunchInfos(existOneWeekPunchLists);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);

    }
    /**
     * Fore event for the punch list: the merged entries plus the server's total, or the held size
     * when the reply had no list.
     */
    public static class QueryWeekPunchListForeEvent extends BaseForeEvent {

        private int mTotal;

        private List<QueryWeekPunchListResponse.PunchInfo> mPunchInfos;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
        public List<QueryWeekPunchListResponse.PunchInfo> getPunchInfos() {
            return mPunchInfos;
        }

        public void setPunchInfos(List<QueryWeekPunchListResponse.PunchInfo> punchInfos) {
            mPunchInfos = punchInfos;
        }
    }

    /**
     * Marker type; its only role is to route the reply to the matching onEventAsync overload.
     */
    public static class QueryWeekPunchListBackEvent extends BaseBackEvent {

    }

    /**
     * Carries the reply's suggestion data or, when the reply had none, the data the request
     * already held.
     */
    public static class QueryMeasureSuggestForeEvent extends BaseForeEvent {

        private QueryMeasureSuggestResponse.Data mData;

        public QueryMeasureSuggestResponse.Data getData() {
            return mData;
        }

        public void setData(QueryMeasureSuggestResponse.Data data) {
            mData = data;
        }
    }

    public static class QueryMeasureSuggestBackEvent extends BaseBackEvent {

    }

    public static class QueryMeasureContentForeEvent extends BaseForeEvent {
        /**
         * The list field is public as well as behind the getter and setter; both reach the same
         * reference.
         */
        public List<MeasureContent> mMeasureContents;

        public List<MeasureContent> getMeasureContents() {
            return mMeasureContents;
        }

        public void setMeasureContents(List<MeasureContent> measureContents) {
            mMeasureContents = measureContents;
        }
    }

    public static class QueryMeasureContentBackEvent extends BaseBackEvent {

    }

    /**
     * Merged radio items and the total to show, filled only on the code-0 path.
     */
    public static class QueryRouRouRadioForeEvent extends BaseForeEvent {

        private int mTotal;

        private List<RouRouRadio> mRouRouRadios;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<RouRouRadio> getRouRouRadios() {
            return mRouRouRadios;
        }

        public void setRouRouRadios(List<RouRouRadio> rouRouRadios) {
            mRouRouRadios = rouRouRadios;
        }
    }

    public static class QueryRouRouRadioBackEvent extends BaseBackEvent {

    }


    /**
     * Fore event for the like-message list; it carries the merged items and the total.
     */
    public static class QueryLikeContentsForeEvent extends BaseForeEvent {

        private int mTotal;

        private List<LikeContent> mLikeContents;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        /**
         * getmTotal and setmTotal read and write the same field as getTotal and setTotal.
         */
        public int getmTotal() {
            return mTotal;
        }

        public void setmTotal(int mTotal) {
            this.mTotal = mTotal;
        }

        public List<LikeContent> getLikeContents() {
            return mLikeContents;
        }

        public void setLikeContents(List<LikeContent> likeContents) {
            mLikeContents = likeContents;
        }
    }

    public static class QueryLikeContentsBackEvent extends BaseBackEvent {

    }

    /**
     * Merged new-friend items plus the server's total, or the held size when the reply had no
     * list.
     */
    public static class QueryNewFriendsForeEvent extends BaseForeEvent {

        private int mTotal;

        private List<NewFriend> mNewFriends;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<NewFriend> getNewFriends() {
            return mNewFriends;
        }

        public void setNewFriends(List<NewFriend> newFriends) {
            mNewFriends = newFriends;
        }
    }

    public static class QueryNewFriendsBackEvent extends BaseBackEvent {

    }

    /**
     * The total here is filled from the reply's count field, not from a total field.
     */
    public static class QueryRecommendMembersForeEvent extends BaseForeEvent {

        private int mTotal;

        private List<RecommendMember> mRecommendMembers;

        public List<RecommendMember> getRecommendMembers() {
            return mRecommendMembers;
        }

        public void setRecommendMembers(List<RecommendMember> recommendMembers) {
            mRecommendMembers = recommendMembers;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }

    public static class QueryRecommendMembersBackEvent extends BaseBackEvent {

    }

    /**
     * Follower relations after the merge and the total to show.
     */
    public static class QueryFollowersForeEvent extends BaseForeEvent {

        private int mTotal;

        private List<Relation> mRelations;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<Relation> getRelations() {
            return mRelations;
        }

        public void setRelations(List<Relation> relations) {
            mRelations = relations;
        }
    }

    public static class QueryFollowersBackEvent extends BaseBackEvent {

    }

    /**
     * Following relations after the merge and the total to show.
     */
    public static class QueryFollowingsForeEvent extends BaseForeEvent {

        private int mTotal;

        private List<Relation> mRelations;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<Relation> getRelations() {
            return mRelations;
        }

        public void setRelations(List<Relation> relations) {
            mRelations = relations;
        }
    }

    public static class QueryFollowingsBackEvent extends BaseBackEvent {

    }

    /**
     * No extra fields: the profile reply is consumed through the preferences its handler writes,
     * and the parsed response stays reachable through getResponse.
     */
    public static class QueryUserInfoForeEvent extends BaseForeEvent {

    }

    public static class QueryUserInfoBackEvent extends BaseBackEvent {

    }

    /**
     * Carries nothing beyond the base event; the response holds the result.
     */
    public static class QueryWukongOpenIdForeEvent extends BaseForeEvent {

    }

    public static class QueryWukongOpenIdBackEvent extends BaseBackEvent {

    }

    /**
     * Carries nothing beyond the base event; success or error alone tells the caller the outcome.
     */
    public static class DeletePostForeEvent extends BaseForeEvent {

    }

    public static class DeletePostBackEvent extends BaseBackEvent {

    }

    /**
     * Besides the BaseForeEvent API, it answers in the forms its older screens read: eventType
     * (one of the EVENT_* values), isSupported() and getMessage().
     */
    public static class SaveUserInfoForeEvent extends BaseForeEvent {

        /**
         * Values for eventType, set through the setSuccess and setNetError overrides.
         */
        public static final int EVENT_SAVE_USER_INFO_OK = 0;
        public static final int EVENT_SAVE_USER_INFO_NETWORK_EXCEPTION = 1;
        public static final int EVENT_SAVE_USER_INFO_ERROR = 2;

        /**
         * Starts as the error value, so an event on which neither setter was called reads as an
         * error.
         */
        public int eventType = EVENT_SAVE_USER_INFO_ERROR;

        @Override
        public void setSuccess(boolean success) {
            // Keeps eventType in step with the base flag: true gives OK and false gives ERROR,
            // replacing any earlier value, including NETWORK_EXCEPTION if this runs after
            // setNetError.
            super.setSuccess(success);
            eventType = success ? EVENT_SAVE_USER_INFO_OK : EVENT_SAVE_USER_INFO_ERROR;
        }

        @Override
        public void setNetError(NetErrorInfo netError) {
            super.setNetError(netError);
            // A null error leaves eventType as it was; only a non-null one switches it to
            // NETWORK_EXCEPTION.
            if (netError != null) {
                eventType = EVENT_SAVE_USER_INFO_NETWORK_EXCEPTION;
            }
        }

        public boolean isSupported() {
            // Same answer as isSuccess, under the name those screens call.
            return isSuccess();
        }

        public String getMessage() {
            // A network error's message takes precedence over a business error's; with neither
            // set, the result is null.
            if (getNetError() != null) {
                return getNetError().getMessage();
            }
            if (getBizError() != null) {
                return getBizError().getMessage();
            }
            return null;
        }
    }

    public static class SaveUserInfoBackEvent extends BaseBackEvent {

    }

    public static class SaveNickNameForeEvent extends BaseForeEvent {

    }

    public static class SaveNickNameBackEvent extends BaseBackEvent {

    }

    public static class SaveAvatarForeEvent extends BaseForeEvent {

    }

    /**
     * Fore event for the combined avatar-and-profile upload; nothing beyond the base event.
     */
    public static class InitUserIconForeEvent extends BaseForeEvent {}

    public static class InitUserIconBackEvent extends BaseBackEvent {
    }

    /**
     * Marker routing the avatar reply to onEventAsync(SaveAvatarBackEvent).
     */
    public static class SaveAvatarBackEvent extends BaseBackEvent {

    }

    /**
     * 查询其他用户信息及其评议 (the older profile page, OtherUserActivity). Its path is named by no code of the
     * app; it sits beside the topic screens' own user paths on their host.
     */
    public void queryOtherUserInfo(final com.melverio.android.rourou.biz.type.request.QueryOtherUserInfoRequest request) throws ParamException {
        if (request == null) {
            // Checks run in order: null request, empty userId, then null held discussions; the
            // first failure throws ParamException.
            throw new ParamException("request不能为空");
        }
        if (TextUtils.isEmpty(request.getUserId())) {
            throw new ParamException("userId不能为空");
        }
        // The held discussions must be non-null because a paging reply copies them before merging.
        if (request.getDiscussions() == null) {
            throw new ParamException("discussions不能为空");
        }

        final String url = "https://203.0.113.10/user/getOtherUserInfo";

        Map<String, String> params = new HashMap<String, String>();
        // The token is not part of this request; whatever token preferences hold at call time is
        // sent.
        params.put("token", PreferenceUtils.getToken(sContext));
        params.put("userId", request.getUserId());
        // Page and pageSize are sent unchecked, unlike the lists that reject values below 1.
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<com.melverio.android.rourou.biz.type.response.QueryOtherUserInfoResponse> gsonRequest =
                new GsonRequest<com.melverio.android.rourou.biz.type.response.QueryOtherUserInfoResponse>(sContext, url, params,
                        com.melverio.android.rourou.biz.type.response.QueryOtherUserInfoResponse.class,
                        new Response.Listener<com.melverio.android.rourou.biz.type.response.QueryOtherUserInfoResponse>() {
            @Override
            public void onResponse(com.melverio.android.rourou.biz.type.response.QueryOtherUserInfoResponse response) {
                // The back event goes to onEventAsync(QueryOtherUserInfoBackEvent) below; a Volley
                // error skips it and posts the error fore event directly.
                EventBus.getDefault().post(EventUtils.genBackEvent(sContext, QueryOtherUserInfoBackEvent.class, url, request, response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(sContext, UserInfoBiz.class,
                        QueryOtherUserInfoForeEvent.class, volleyError, url, request));
            }
        });

        sRequestManager.add(gsonRequest, null);
    }

    /** A refresh replaces the list; a further page replaces the discussions it holds again and adds the new ones. */
    public void onEventAsync(QueryOtherUserInfoBackEvent backEvent) {
        QueryOtherUserInfoForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryOtherUserInfoForeEvent.class, backEvent);
        com.melverio.android.rourou.biz.type.request.QueryOtherUserInfoRequest request =
                (com.melverio.android.rourou.biz.type.request.QueryOtherUserInfoRequest) foreEvent.getRequest();
        com.melverio.android.rourou.biz.type.response.QueryOtherUserInfoResponse response =
                (com.melverio.android.rourou.biz.type.response.QueryOtherUserInfoResponse) foreEvent.getResponse();

        // A code-0 reply with no data counts as a business error here, whereas the other list
        // handlers post the held list for that case.
        if (response.getCode() == 0 && response.getData() != null) {
            // An absent discussion list is treated as an empty page, so a refresh then yields an
            // empty list and a further page leaves the held list unchanged.
            List<com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion> newDiscussions =
                    response.getData().getDiscussions() != null ? response.getData().getDiscussions()
                            : new ArrayList<com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion>();
            List<com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion> discussions;
            if (request.isRefresh()) {
                // Copied into a new list so the event does not share the reply's own list.
                discussions = new ArrayList<com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion>(newDiscussions);
            } else {
                // Working on a copy leaves the request's held list untouched, unlike the other
                // merges in this class, which change it in place.
                discussions = new ArrayList<com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion>(request.getDiscussions());
                for (com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion discussion : newDiscussions) {
                    boolean held = false;
                    // Each new discussion is checked against the growing list, so a repeated id
                    // later in the same page replaces the earlier copy instead of being added
                    // twice. Example: held [d1, d2] and page [d2', d3] give [d1, d2', d3].
                    for (int i = 0; i < discussions.size(); i++) {
                        if (discussions.get(i).getId().equals(discussion.getId())) {
                            discussions.set(i, discussion);
                            held = true;
                        }
                    }
                    if (!held) {
                        discussions.add(discussion);
                    }
                }
            }
            // The total always comes from the reply, even when the page carried no discussions.
            foreEvent.setTotal(response.getData().getTotal());
            foreEvent.setDiscussions(discussions);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, UserInfoBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Discussions after the refresh or merge, plus the total the reply reported.
     */
    public static class QueryOtherUserInfoForeEvent extends BaseForeEvent {

        private int mTotal;

        private List<com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion> mDiscussions;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion> getDiscussions() {
            return mDiscussions;
        }

        public void setDiscussions(List<com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion> discussions) {
            mDiscussions = discussions;
        }
    }

    /**
     * Marker routing the reply to onEventAsync(QueryOtherUserInfoBackEvent).
     */
    public static class QueryOtherUserInfoBackEvent extends BaseBackEvent {

    }
}
