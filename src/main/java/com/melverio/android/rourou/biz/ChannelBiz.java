/*
 * Validates request objects for channel and post operations and copies their fields into form
 * parameters. Each call then goes on the shared request manager, or on the async HTTP client for
 * the image upload, with success and error listeners built from this instance and the request.
 * Results come back as the nested BackEvent classes on the default EventBus. There the matching
 * onEventAsync handler builds the fore event, swaps in an error event when the response code is
 * non-zero, reshapes list data and posts the result. getInstance must run first, because it stores
 * the context and managers that every request method reads.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.text.TextUtils;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.Channel;
import com.melverio.android.rourou.biz.data.ChannelTypeEnum;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Reply;
import com.melverio.android.rourou.biz.type.request.CollectContentRequest;
import com.melverio.android.rourou.biz.type.request.FollowChannelRequest;
import com.melverio.android.rourou.biz.type.request.NewContentRequest;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryCarouselChannelsRequest;
import com.melverio.android.rourou.biz.type.request.QueryChannelInfoRequest;
import com.melverio.android.rourou.biz.type.request.QueryChannelsRequest;
import com.melverio.android.rourou.biz.type.request.QueryContentRequest;
import com.melverio.android.rourou.biz.type.request.QueryContentsRequest;
import com.melverio.android.rourou.biz.type.request.QueryFollowingContentsRequest;
import com.melverio.android.rourou.biz.type.request.QueryMoreChannelsRequest;
import com.melverio.android.rourou.biz.type.request.QueryNewestContentsRequest;
import com.melverio.android.rourou.biz.type.request.QuerySelectContentsRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserChannelsRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserCollectionsRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserContentsInChannelRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserContentsRequest;
import com.melverio.android.rourou.biz.type.request.TopChannelRequest;
import com.melverio.android.rourou.biz.type.request.UnfollowChannelRequest;
import com.melverio.android.rourou.biz.type.request.UntopChannelRequest;
import com.melverio.android.rourou.biz.type.response.CollectContentResponse;
import com.melverio.android.rourou.biz.type.response.FollowChannelResponse;
import com.melverio.android.rourou.biz.type.response.NewContentResponse;
import com.melverio.android.rourou.biz.type.response.NewReplyResponse;
import com.melverio.android.rourou.biz.type.response.QueryCarouselChannelsResponse;
import com.melverio.android.rourou.biz.type.response.QueryChannelInfoResponse;
import com.melverio.android.rourou.biz.type.response.QueryChannelsResponse;
import com.melverio.android.rourou.biz.type.response.QueryContentResponse;
import com.melverio.android.rourou.biz.type.response.QueryContentResponse.Data;
import com.melverio.android.rourou.biz.type.response.QueryContentsResponse;
import com.melverio.android.rourou.biz.type.response.QueryFollowingContentsResponse;
import com.melverio.android.rourou.biz.type.response.QueryMoreChannelsResponse;
import com.melverio.android.rourou.biz.type.response.QueryNewestContentsResponse;
import com.melverio.android.rourou.biz.type.response.QuerySelectContentsResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserChannelsResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserCollectionsResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserContentsInChannelResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserContentsResponse;
import com.melverio.android.rourou.biz.type.response.TopChannelResponse;
import com.melverio.android.rourou.biz.type.response.UnfollowChannelResponse;
import com.melverio.android.rourou.biz.type.response.UntopChannelResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.HttpClientManager;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.EventUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.NewContentResponseHandler;
import unnamed.QueryUserContentsInChannelListener;
import unnamed.QueryUserContentsInChannelErrorListener;
import unnamed.QueryUserCollectionsListener;
import unnamed.QueryUserCollectionsErrorListener;
import unnamed.TopChannelListener;
import unnamed.TopChannelErrorListener;
import unnamed.UntopChannelListener;
import unnamed.UntopChannelErrorListener;
import unnamed.FollowChannelListener;
import unnamed.FollowChannelErrorListener;
import unnamed.QueryChannelsListener;
import unnamed.UnfollowChannelListener;
import unnamed.UnfollowChannelErrorListener;
import unnamed.QueryCarouselChannelsListener;
import unnamed.QueryCarouselChannelsErrorListener;
import unnamed.QueryMoreChannelsListener;
import unnamed.QueryMoreChannelsErrorListener;
import unnamed.QueryChannelInfoListener;
import unnamed.QueryChannelInfoErrorListener;
import unnamed.NewReplyListener;
import unnamed.NewReplyErrorListener;
import unnamed.QueryChannelsErrorListener;
import unnamed.QueryContentListener;
import unnamed.QueryContentErrorListener;
import unnamed.QueryNewestContentsListener;
import unnamed.QueryNewestContentsErrorListener;
import unnamed.QueryFollowingContentsListener;
import unnamed.QueryFollowingContentsErrorListener;
import unnamed.QuerySelectContentsListener;
import unnamed.QuerySelectContentsErrorListener;
import unnamed.CollectContentListener;
import unnamed.CollectContentErrorListener;
import unnamed.QueryUserChannelsListener;
import unnamed.QueryUserChannelsErrorListener;
import unnamed.QueryContentsListener;
import unnamed.QueryContentsErrorListener;
import unnamed.QueryUserContentsListener;
import unnamed.QueryUserContentsErrorListener;

/**
 * 圈子业务
 */
public class ChannelBiz {
    public static final String TAG = "ChannelBiz";
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * reference before the static setup and the constructor have become visible to it.
     */
    private static volatile ChannelBiz sInstance;
    /**
     * Shared queue for every GsonRequest built in this class. It is assigned once inside
     * getInstance before any instance exists, so instance methods never see it null.
     */
    private static RequestManager sRequestManager;
    /**
     * Async HTTP client used only by newContent for its multipart upload. It is assigned alongside
     * the other statics on the first getInstance call.
     */
    private static HttpClientManager sHttpClientManager;
    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored. It
     * feeds resource strings, preferences, EventUtils and every GsonRequest, so whatever object is
     * passed first stays referenced for the life of the process.
     */
    private static Context sContext;

    /**
     * Private, so the only instance comes from getInstance. That is what guarantees the static
     * managers are set before any request method or event handler can run.
     */
    private ChannelBiz() {
    }

    /**
     * Returns null until getInstance has run once; after that it always returns the context from
     * that first call.
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free. The
     * second check inside the lock stops two racing first callers from each building and
     * registering an instance. The context argument only matters on the very first successful
     * call.
     */
    public static ChannelBiz getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ChannelBiz.class) {
                if (sInstance == null) {
                    // The statics are filled before sInstance is written, and the volatile write
                    // publishes them together. A thread that reads a non-null sInstance therefore
                    // also sees these managers and the context.
                    sContext = context;
                    sRequestManager = RequestManager.getInstance(sContext);
                    sHttpClientManager = HttpClientManager.getInstance(sContext);
                    ChannelBiz biz = new ChannelBiz();
                    // Registering subscribes the onEventAsync methods below. EventBus runs each of
                    // them on a background thread, so they may do blocking work but must not touch
                    // views. Only one instance is ever built, so registration happens exactly
                    // once.
                    EventBus.getDefault().register(biz);
                    // Written last so the instance is never visible before it is registered on the
                    // bus.
                    sInstance = biz;
                }
            }
        }

        return sInstance;
    }

    /**
     * Uploads a new post with an image. Token, channel id and a non-empty byte array are required;
     * the text content is sent as given and is not checked. The response handler built at the end
     * receives this instance and the request.
     */
    public void newContent(NewContentRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String channelId = request.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            throw new ParamException("channelId不能为空");
        }

        // Both null and a zero-length array are rejected, so the image part attached below always
        // has at least one byte.
        byte[] bytes = request.getBytes();
        if (bytes == null || bytes.length == 0) {
            throw new ParamException("bytes不能为空");
        }

        byte[] img = request.getBytes();

        // 2.请求网络
        String url = "https://203.0.113.10/note/revert";
        // Unlike the other calls, this one uses RequestParams from the async HTTP library. An
        // input stream put into it is sent as a multipart file part rather than a plain form
        // field.
        RequestParams params = new RequestParams();
        params.put("token", token);
        // The channel id travels under the key sid here and in every other channel-scoped call in
        // this class.
        params.put("sid", channelId);
        params.put("content", request.getContent());
        // The bytes are wrapped in a stream and labelled with a fixed file name and a JPEG content
        // type, whatever format they actually hold.
        params.put("image", new ByteArrayInputStream(img), "image.jpeg", "image/jpeg");
        // The response handler gets this instance and the request, the same pairing every listener
        // in this class receives.
        sHttpClientManager.post(url, params, new NewContentResponseHandler(this, request));
    }

    /**
     * Loads the current user's channel list; only the token is required. The
     * QueryChannelsBackEvent handler later regroups the result with headers and a divider.
     */
    public void queryChannels(QueryChannelsRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/group/listMyChannel";

        // Map keys are the form field names sent for this call. The same token key appears in
        // every token-bearing request below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);

        // The class argument names the type the response body is read into. The success and error
        // listeners each get this instance and the request.
        GsonRequest<QueryChannelsResponse> gsonRequest = new GsonRequest<QueryChannelsResponse>(
                sContext, url, map, QueryChannelsResponse.class, new QueryChannelsListener(this, request),
                new QueryChannelsErrorListener(this, request));
        // The second argument is passed as null by every call in this class.
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Lists the channels a given user has published in. Only the token is validated.
     */
    public void queryUserChannels(QueryUserChannelsRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/user/publishSubjectList";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // userId is not validated, and a HashMap accepts a null value, so a missing id is put into
        // the parameters as null.
        map.put("userId", request.getUserId());

        GsonRequest<QueryUserChannelsResponse> gsonRequest = new GsonRequest<QueryUserChannelsResponse>(
                sContext, url, map, QueryUserChannelsResponse.class, new QueryUserChannelsListener(this, request),
                new QueryUserChannelsErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Pages through the posts of one channel. The contents list must be non-null because the
     * QueryContentsBackEvent handler merges a load-more page into that same list in place.
     */
    public void queryContents(QueryContentsRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String channelId = request.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            throw new ParamException("channelId不能为空");
        }

        // Pages are counted from 1: zero and negative values throw, and so does any non-positive
        // page size.
        int page = request.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = request.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // Only null is rejected; an empty list is accepted and simply means nothing has been shown
        // yet.
        List<Content> contents = request.getContents();
        if (contents == null) {
            throw new ParamException("contents不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/note/ListContentAndCommentBySubject";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sid", channelId);
        // Numbers go out as decimal strings; for example page 2 with pageSize 20 becomes "2" and
        // "20".
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));

        GsonRequest<QueryContentsResponse> gsonRequest = new GsonRequest<QueryContentsResponse>(
                sContext, url, map, QueryContentsResponse.class, new QueryContentsListener(this, request),
                new QueryContentsErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Pages through one user's posts. The checks match queryContents except that no channel id is
     * needed, and userId is sent unchecked.
     */
    public void queryUserContents(QueryUserContentsRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        int page = request.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = request.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // Required for the in-place merge done by the QueryUserContentsBackEvent handler.
        List<Content> contents = request.getContents();
        if (contents == null) {
            throw new ParamException("contents不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/user/publishAndCommentList";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("userId", request.getUserId());
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));

        GsonRequest<QueryUserContentsResponse> gsonRequest = new GsonRequest<QueryUserContentsResponse>(
                sContext, url, map, QueryUserContentsResponse.class, new QueryUserContentsListener(this, request),
                new QueryUserContentsErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Pages through one user's posts within one channel. Neither the user id nor the channel id is
     * validated here; both go into the map exactly as the getters return them.
     */
    public void queryUserContentsInChannel(QueryUserContentsInChannelRequest request)
            throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        int page = request.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = request.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // Required for the in-place merge done by the QueryUserContentsInChannelBackEvent handler.
        List<Content> contents = request.getContents();
        if (contents == null) {
            throw new ParamException("contents不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/user/publishListBySubject";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("userId", request.getUserId());
        map.put("sid", request.getChannelId());
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));

        GsonRequest<QueryUserContentsInChannelResponse> gsonRequest = new GsonRequest<QueryUserContentsInChannelResponse>(
                sContext, url, map, QueryUserContentsInChannelResponse.class,
                new QueryUserContentsInChannelListener(this, request),
                new QueryUserContentsInChannelErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Pages through the posts a user has collected. It applies the same page checks and non-null
     * list rule as the other paged content queries.
     */
    public void queryUserCollections(QueryUserCollectionsRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        int page = request.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = request.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // Required for the in-place merge done by the QueryUserCollectionsBackEvent handler.
        List<Content> contents = request.getContents();
        if (contents == null) {
            throw new ParamException("contents不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/user/listUserSetGoods";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("userId", request.getUserId());
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));

        GsonRequest<QueryUserCollectionsResponse> gsonRequest = new GsonRequest<QueryUserCollectionsResponse>(
                sContext, url, map, QueryUserCollectionsResponse.class, new QueryUserCollectionsListener(this, request),
                new QueryUserCollectionsErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Pins a channel for the current user; token and channel id are required. Its handler only
     * checks the response code.
     */
    public void topChannel(TopChannelRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String channelId = request.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            throw new ParamException("channelId不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/user/topInterest";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sid", channelId);

        GsonRequest<TopChannelResponse> gsonRequest = new GsonRequest<TopChannelResponse>(sContext,
                url, map, TopChannelResponse.class, new TopChannelListener(this, request),
                new TopChannelErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Reverses topChannel with the same required fields. The final modifier on the parameter
     * changes nothing about the call.
     */
    public void untopChannel(final UntopChannelRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String channelId = request.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            throw new ParamException("channelId不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/user/cancleSetTop";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sid", channelId);

        GsonRequest<UntopChannelResponse> gsonRequest = new GsonRequest<UntopChannelResponse>(
                sContext, url, map, UntopChannelResponse.class, new UntopChannelListener(this, request),
                new UntopChannelErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Follows a channel; token and channel id are required. Its handler only checks the response
     * code.
     */
    public void followChannel(FollowChannelRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String channelId = request.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            throw new ParamException("channelId不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/note/InterestForSubject";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sid", channelId);

        GsonRequest<FollowChannelResponse> gsonRequest = new GsonRequest<FollowChannelResponse>(
                sContext, url, map, FollowChannelResponse.class, new FollowChannelListener(this, request),
                new FollowChannelErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Stops following a channel; apart from the endpoint and the listener types it matches
     * followChannel. Callers must use the name with its leading capital exactly as declared.
     */
    public void UnfollowChannel(UnfollowChannelRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String channelId = request.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            throw new ParamException("channelId不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/user/cacleInterest";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sid", channelId);

        GsonRequest<UnfollowChannelResponse> gsonRequest = new GsonRequest<UnfollowChannelResponse>(
                sContext, url, map, UnfollowChannelResponse.class, new UnfollowChannelListener(this, request),
                new UnfollowChannelErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Fetches the carousel channels. Only the request object itself is checked; no token or other
     * field is sent, so the parameter map stays empty.
     */
    public void queryCarouselChannels(QueryCarouselChannelsRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/note/listTopSubjects";

        Map<String, String> map = new HashMap<String, String>();

        GsonRequest<QueryCarouselChannelsResponse> gsonRequest = new GsonRequest<QueryCarouselChannelsResponse>(
                sContext, url, map, QueryCarouselChannelsResponse.class, new QueryCarouselChannelsListener(this, request),
                new QueryCarouselChannelsErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Pages through further channels. The token is not validated and may go in as null. The
     * channels list must exist because the QueryMoreChannelsBackEvent handler merges a load-more
     * page into it.
     */
    public void queryMoreChannels(QueryMoreChannelsRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        int page = request.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = request.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        List<Channel> channels = request.getChannels();
        if (channels == null) {
            throw new ParamException("channels不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/note/listHotSubjects";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", request.getToken());
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));

        GsonRequest<QueryMoreChannelsResponse> gsonRequest = new GsonRequest<QueryMoreChannelsResponse>(
                sContext, url, map, QueryMoreChannelsResponse.class, new QueryMoreChannelsListener(this, request),
                new QueryMoreChannelsErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Loads a channel's description by channel id alone; no token is sent.
     */
    public void queryChannelInfo(QueryChannelInfoRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String channelId = request.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            throw new ParamException("channelId不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/note/getNoteDesc";

        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", channelId);

        GsonRequest<QueryChannelInfoResponse> gsonRequest = new GsonRequest<QueryChannelInfoResponse>(
                sContext, url, map, QueryChannelInfoResponse.class, new QueryChannelInfoListener(this, request),
                new QueryChannelInfoErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Posts a reply pinned at a point on a post. x and y must lie in 0 to 100 inclusive, so 0 and
     * 100 pass while -1 or 100.5 throws. The reply text itself is not validated.
     */
    public void newReply(NewReplyRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String channelId = request.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            throw new ParamException("channelId不能为空");
        }

        String contentId = request.getContentId();
        if (TextUtils.isEmpty(contentId)) {
            throw new ParamException("contentId不能为空");
        }

        // Coordinates are read once and the same values are both checked and sent, so what passes
        // validation is exactly what goes out.
        float x = request.getX();
        if (x < 0 || x > 100) {
            throw new ParamException("X坐标非法");
        }

        float y = request.getY();
        if (y < 0 || y > 100) {
            throw new ParamException("Y坐标非法");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/note/commentNote";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sid", channelId);
        // The post id goes under postid, all lower case, the same key queryContent uses.
        map.put("postid", contentId);
        map.put("content", request.getText());
        // String.valueOf on a float is used, so 37.5f is sent as "37.5" and 50f as "50.0".
        map.put("x", String.valueOf(x));
        map.put("y", String.valueOf(y));

        GsonRequest<NewReplyResponse> gsonRequest = new GsonRequest<NewReplyResponse>(sContext, url,
                map, NewReplyResponse.class, new NewReplyListener(this, request), new NewReplyErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Loads a single post with its replies. Token, channel id and post id are all required.
     */
    public void queryContent(QueryContentRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String channelId = request.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            throw new ParamException("channelId不能为空");
        }

        String contentId = request.getContentId();
        if (TextUtils.isEmpty(contentId)) {
            throw new ParamException("contentId不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/note/getPostdetail";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sid", channelId);
        map.put("postid", contentId);

        GsonRequest<QueryContentResponse> gsonRequest = new GsonRequest<QueryContentResponse>(
                sContext, url, map, QueryContentResponse.class, new QueryContentListener(this, request),
                new QueryContentErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Pages through a post feed that takes no channel id. It uses the same page checks and
     * non-null contents rule as the other paged content queries.
     */
    public void queryNewestContents(QueryNewestContentsRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        int page = request.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = request.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        List<Content> contents = request.getContents();
        if (contents == null) {
            throw new ParamException("contents不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/poster/getHotPoster";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));

        GsonRequest<QueryNewestContentsResponse> gsonRequest = new GsonRequest<QueryNewestContentsResponse>(
                sContext, url, map, QueryNewestContentsResponse.class, new QueryNewestContentsListener(this, request),
                new QueryNewestContentsErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Same checks and parameters as queryNewestContents; only the endpoint and the listener types
     * differ.
     */
    public void queryFollowingContents(QueryFollowingContentsRequest request)
            throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        int page = request.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = request.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        List<Content> contents = request.getContents();
        if (contents == null) {
            throw new ParamException("contents不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/poster/ListMyFollowedPoster";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));

        GsonRequest<QueryFollowingContentsResponse> gsonRequest = new GsonRequest<QueryFollowingContentsResponse>(
                sContext, url, map, QueryFollowingContentsResponse.class, new QueryFollowingContentsListener(this, request),
                new QueryFollowingContentsErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Same checks and parameters as queryNewestContents; only the endpoint and the listener types
     * differ.
     */
    public void querySelectContents(QuerySelectContentsRequest request) throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        int page = request.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = request.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        List<Content> contents = request.getContents();
        if (contents == null) {
            throw new ParamException("contents不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/poster/getEmboldened";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));

        GsonRequest<QuerySelectContentsResponse> gsonRequest = new GsonRequest<QuerySelectContentsResponse>(
                sContext, url, map, QuerySelectContentsResponse.class, new QuerySelectContentsListener(this, request),
                new QuerySelectContentsErrorListener(this, request));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Collects a post. It is the only method here that takes a caller-supplied NetListener, which
     * goes to both the success and the error listener. No onEventAsync handler in this class deals
     * with its result.
     */
    public void collectContent(CollectContentRequest request, NetListener listener)
            throws ParamException {
        // 1.校验请求参数
        if (request == null) {
            throw new ParamException("request不能为空");
        }

        String token = request.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String channelId = request.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            throw new ParamException("channelId不能为空");
        }

        String contentId = request.getContentId();
        if (TextUtils.isEmpty(contentId)) {
            throw new ParamException("contentId不能为空");
        }

        // 2.请求网络
        String url = "https://203.0.113.10/note/collect";

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sid", channelId);
        // This endpoint's key is postId with a capital I, unlike the postid sent by newReply and
        // queryContent.
        map.put("postId", contentId);

        GsonRequest<CollectContentResponse> gsonRequest = new GsonRequest<CollectContentResponse>(
                sContext, url, map, CollectContentResponse.class, new CollectContentListener(this, request, listener),
                new CollectContentErrorListener(this, request, listener));
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Handles the upload result. EventUtils turns the back event into a fore event; any non-zero
     * code replaces it with an error event built against ChannelBiz, and either way exactly one
     * event is posted. Code 0 is the only success value in every handler here.
     */
    public void onEventAsync(ChannelBiz.NewContentBackEvent event) {
        ChannelBiz.NewContentForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.NewContentForeEvent.class, event);
        // The cast assumes the back event carried a NewContentResponse; any other type would throw
        // ClassCastException on this background thread.
        NewContentResponse response = (NewContentResponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Turns the raw channel list into a sectioned list in this order: optional group header, group
     * channels, optional common header, pinned common channels, optional divider, unpinned ones.
     * Positions come from counts alone, so they only line up if the server already returns group
     * channels first and pinned before unpinned. The list is never sorted here.
     */
    public void onEventAsync(ChannelBiz.QueryChannelsBackEvent event) {
        ChannelBiz.QueryChannelsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryChannelsForeEvent.class, event);
        QueryChannelsRequest request = (QueryChannelsRequest) foreEvent.getRequest();
        QueryChannelsResponse response = (QueryChannelsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // A copy is taken because headers and the divider are inserted into it, while the
            // original response list is stored untouched further down.
            List<Channel> channels = new ArrayList<Channel>(response.getChannels()); // 获取圈子列表数据
            // Collects only common and article channels for the separate preference entry written
            // at the end.
            List<Channel> commonChannels = new ArrayList<Channel>(); // 普通圈子，包括公开圈子和话题圈子

            // 统计各类圈子数量，分组头部需要加上提示头
            int i = 0, commonCount = 0, groupCount = 0, topCount = 0, untopCount = 0;
            // -1 tells the receiver there is no divider; it is overwritten only when one is
            // inserted.
            foreEvent.setIndex(-1);
            // Counts each channel by kind. group and superGroup fall through into one branch,
            // common and article into another. Any other type is counted as common and split by
            // its top flag, but is not added to commonChannels.
            for (Channel channel : channels) {
                ChannelTypeEnum type = ChannelTypeEnum.parseChannelType(channel.getType());
                switch (type) {
                    case group:
                        // 成员圈子
                    case superGroup:
                        // 老版超级成员圈子
                        groupCount++;
                        break;
                    case common:
                        // 公开圈子
                    case article:
                        // 话题圈子
                        commonCount++;
                        commonChannels.add(channel);
                        // Anything the helper does not report as true is counted as unpinned.
                        if (BooleanUtils.isTrue(channel.getTop())) {
                            // 置顶
                            topCount++;
                        } else {
                            // 不置顶
                            untopCount++;
                        }
                        break;
                    default:
                        commonCount++;
                        if (BooleanUtils.isTrue(channel.getTop())) {
                            topCount++;
                        } else {
                            untopCount++;
                        }
                        break;
                }
            }

            // 判断头部是否需要添加成员圈子提示头
            if (groupCount != 0) {
                // A synthetic entry of header type whose only fields set are type and title; it
                // exists purely so the list can show a section label.
                Channel headerChannel = new Channel();
                headerChannel.setType(ChannelTypeEnum.header.getCode());
                headerChannel.setTitle(sContext.getString(R.string.channel_header_group));
                // Inserted at position 0, which shifts every real channel down by one.
                channels.add(0, headerChannel);
            }

            // 判断头部是否需要添加普通提示头
            if (commonCount != 0) {
                Channel headerChannel = new Channel();
                headerChannel.setType(ChannelTypeEnum.header.getCode());
                headerChannel.setTitle(sContext.getString(R.string.channel_header_common));
                // The common header sits after the group header and all group channels. With 3
                // group channels, the header is at 0 and the groups at 1 to 3, so i = 4; with no
                // group channels i is 0.
                i = (groupCount != 0) ? (groupCount + 1) : 0;
                channels.add(i, headerChannel);

                // 判断在这些非成员圈子分组中，是否即有置顶圈子并且也有不置顶圈子
                if (topCount != 0 && untopCount != 0) {
                    // 在置顶不置顶圈子中间增加一个分割线
                    Channel dividerChannel = new Channel();
                    dividerChannel.setType(ChannelTypeEnum.divider.getCode());
                    // The divider follows the common header and every pinned channel. Continuing
                    // the example with 2 pinned channels, i = 4 + 2 + 1 = 7: pinned ones sit at 5
                    // and 6 and the divider at 7.
                    i = i + topCount + 1;
                    channels.add(i, dividerChannel);
                    // The divider position is passed on so the receiver knows where the pinned
                    // channels end.
                    foreEvent.setIndex(i);
                }
            }

            // 设置返回数据
            PreferenceUtils.setChannels(sContext, response.getChannels());
            PreferenceUtils.setCommonChannels(sContext, commonChannels);
            // Receivers get the decorated list, synthetic header and divider entries included.
            foreEvent.setChannels(channels);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Passes the user's channel list through unchanged. A null list is replaced with an empty one
     * so receivers can iterate without a null check.
     */
    public void onEventAsync(ChannelBiz.QueryUserChannelBackEvent event) {
        ChannelBiz.QueryUserChannelForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryUserChannelForeEvent.class, event);
        QueryUserChannelsResponse response = (QueryUserChannelsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            List<Channel> channels = response.getChannels();
            if (channels == null) {
                channels = new ArrayList<Channel>();
            }
            foreEvent.setChannels(channels);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Builds the list the view shows. On refresh the server page replaces everything; on load-more
     * each new post whose id matches an existing one overwrites it in place, and the rest are
     * appended in server order. For example, existing [A, B] and page [B2, C], with B2 sharing B's
     * id, give [A, B2, C].
     */
    public void onEventAsync(ChannelBiz.QueryContentsBackEvent event) {
        ChannelBiz.QueryContentsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryContentsForeEvent.class, event);
        QueryContentsRequest request = (QueryContentsRequest) foreEvent.getRequest();
        QueryContentsResponse response = (QueryContentsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // This is the caller's own list taken from the request, so a load-more mutates it in
            // place and that same object is handed back.
            List<Content> contents = request.getContents(); // view需要展示的数据
            List<Content> newContents = response.getData().getContents(); // 服务器返回的数据
            if (request.isRefresh()) {
                // 下拉刷新
                contents = (newContents != null ? newContents : new ArrayList<Content>());
            } else {
                // 上拉加载
                List<Content> addedContents = newContents != null ? new ArrayList<Content>(newContents)
                        : new ArrayList<Content>();
                if (newContents != null) {
                    for (int i = 0; i < contents.size(); i++) {
                        for (int j = 0; j < newContents.size(); j++) {
                            Content oldContent = contents.get(i);
                            Content newContent = newContents.get(j);
                            // Ids are compared with equals, so two separate objects for the same
                            // post count as a match.
                            if (newContent.getId().equals(oldContent.getId())) {
                                // 已存在的用新的替换
                                contents.set(i, newContent);
                                // Removal is by object, and newContent is the very reference
                                // copied into addedContents, so the matched post leaves the append
                                // list.
                                addedContents.remove(newContent);
                            }
                        }
                    }
                }
                // Unmatched posts go to the end, keeping their order from the server page.
                contents.addAll(addedContents);
            }
            // The server's total count is forwarded unchanged alongside the merged list.
            foreEvent.setTotal(response.getData().getTotal());
            foreEvent.setContents(contents);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same refresh and merge rules as the QueryContentsBackEvent handler, applied to one user's
     * posts inside a channel.
     */
    public void onEventAsync(ChannelBiz.QueryUserContentsInChannelBackEvent event) {
        ChannelBiz.QueryUserContentsInChannelForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryUserContentsInChannelForeEvent.class, event);
        QueryUserContentsInChannelRequest request = (QueryUserContentsInChannelRequest) foreEvent.getRequest();
        QueryUserContentsInChannelResponse response = (QueryUserContentsInChannelResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // The request's own list; it is modified in place on load-more.
            List<Content> contents = request.getContents();
            List<Content> newContents = response.getData().getContents();
            if (request.isRefresh()) {
                // 下拉刷新
                contents = (newContents != null ? newContents : new ArrayList<Content>());
            } else {
                // 上拉加载
                List<Content> addedContents = newContents != null ? new ArrayList<Content>(newContents)
                        : new ArrayList<Content>();
                if (newContents != null) {
                    for (int i = 0; i < contents.size(); i++) {
                        for (int j = 0; j < newContents.size(); j++) {
                            Content oldContent = contents.get(i);
                            Content newContent = newContents.get(j);
                            if (newContent.getId().equals(oldContent.getId())) {
                                // 已存在的用新的替换
                                contents.set(i, newContent);
                                addedContents.remove(newContent);
                            }
                        }
                    }
                }
                // Posts not already shown are appended after the existing ones.
                contents.addAll(addedContents);
            }
            foreEvent.setTotal(response.getData().getTotal());
            foreEvent.setContents(contents);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same refresh and merge rules as the QueryContentsBackEvent handler, applied to one user's
     * posts across channels.
     */
    public void onEventAsync(ChannelBiz.QueryUserContentsBackEvent event) {
        ChannelBiz.QueryUserContentsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryUserContentsForeEvent.class, event);
        QueryUserContentsRequest request = (QueryUserContentsRequest) foreEvent.getRequest();
        QueryUserContentsResponse response = (QueryUserContentsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // The request's own list; it is modified in place on load-more.
            List<Content> contents = request.getContents();
            List<Content> newContents = response.getData().getContents();
            if (request.isRefresh()) {
                // 下拉刷新
                contents = (newContents != null ? newContents : new ArrayList<Content>());
            } else {
                // 上拉加载
                List<Content> addedContents = newContents != null ? new ArrayList<Content>(newContents)
                        : new ArrayList<Content>();
                if (newContents != null) {
                    for (int i = 0; i < contents.size(); i++) {
                        for (int j = 0; j < newContents.size(); j++) {
                            Content oldContent = contents.get(i);
                            Content newContent = newContents.get(j);
                            if (newContent.getId().equals(oldContent.getId())) {
                                // 已存在的用新的替换
                                contents.set(i, newContent);
                                addedContents.remove(newContent);
                            }
                        }
                    }
                }
                // Posts not already shown are appended after the existing ones.
                contents.addAll(addedContents);
            }
            foreEvent.setTotal(response.getData().getTotal());
            foreEvent.setContents(contents);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same refresh and merge rules as the QueryContentsBackEvent handler, applied to a user's
     * collected posts.
     */
    public void onEventAsync(ChannelBiz.QueryUserCollectionsBackEvent event) {
        ChannelBiz.QueryUserCollectionsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryUserCollectionsForeEvent.class, event);
        QueryUserCollectionsRequest request = (QueryUserCollectionsRequest) foreEvent.getRequest();
        QueryUserCollectionsResponse response = (QueryUserCollectionsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // The request's own list; it is modified in place on load-more.
            List<Content> contents = request.getContents();
            List<Content> newContents = response.getData().getContents();
            if (request.isRefresh()) {
                // 下拉刷新
                contents = (newContents != null ? newContents : new ArrayList<Content>());
            } else {
                // 上拉加载
                List<Content> addedContents = newContents != null ? new ArrayList<Content>(newContents)
                        : new ArrayList<Content>();
                if (newContents != null) {
                    for (int i = 0; i < contents.size(); i++) {
                        for (int j = 0; j < newContents.size(); j++) {
                            Content oldContent = contents.get(i);
                            Content newContent = newContents.get(j);
                            if (newContent.getId().equals(oldContent.getId())) {
                                // 已存在的用新的替换
                                contents.set(i, newContent);
                                addedContents.remove(newContent);
                            }
                        }
                    }
                }
                // Collected posts not already shown are appended after the existing ones.
                contents.addAll(addedContents);
            }
            foreEvent.setTotal(response.getData().getTotal());
            foreEvent.setContents(contents);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * The pin result carries no extra data, so only the code decides between a plain fore event
     * and an error event.
     */
    public void onEventAsync(ChannelBiz.TopChannelBackEvent event) {
        ChannelBiz.TopChannelForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.TopChannelForeEvent.class, event);
        TopChannelResponse response = (TopChannelResponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * The unpin result is handled like the pin result: only the code is checked.
     */
    public void onEventAsync(ChannelBiz.UntopChannelBackEvent event) {
        ChannelBiz.UntopChannelForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.UntopChannelForeEvent.class, event);
        UntopChannelResponse response = (UntopChannelResponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * The follow result is handled the same way: the code alone decides between success and error.
     */
    public void onEventAsync(ChannelBiz.FollowChannelBackEvent event) {
        ChannelBiz.FollowChannelForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.FollowChannelForeEvent.class, event);
        FollowChannelResponse response = (FollowChannelResponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * The unfollow result mirrors the follow handler; only the code is checked.
     */
    public void onEventAsync(ChannelBiz.UnfollowChannelBackEvent event) {
        ChannelBiz.UnfollowChannelForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.UnfollowChannelForeEvent.class, event);
        UnfollowChannelResponse response = (UnfollowChannelResponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * On success the carousel list is passed through as returned, with no null substitution and no
     * reordering.
     */
    public void onEventAsync(ChannelBiz.QueryCarouselChannelsBackEvent event) {
        ChannelBiz.QueryCarouselChannelsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryCarouselChannelsForeEvent.class, event);
        QueryCarouselChannelsResponse response = (QueryCarouselChannelsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            foreEvent.setChannels(response.getChannels());
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same merge as the content handlers but keyed by channel id. On refresh the server list is
     * taken as is, so a null page gives null channels rather than an empty list.
     */
    public void onEventAsync(ChannelBiz.QueryMoreChannelsBackEvent event) {
        ChannelBiz.QueryMoreChannelsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryMoreChannelsForeEvent.class, event);
        QueryMoreChannelsRequest request = (QueryMoreChannelsRequest) foreEvent.getRequest();
        QueryMoreChannelsResponse response = (QueryMoreChannelsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // The request's channel list; on load-more it is changed in place and returned.
            List<Channel> channels = request.getChannels(); // view需要展示的数据
            List<Channel> newChannels = response.getData().getChannels(); // 服务器返回的数据
            if (request.isRefresh()) {
                // 下拉刷新
                channels = newChannels;
            } else {
                // 上拉加载
                List<Channel> addedChannels = newChannels != null ? new ArrayList<Channel>(newChannels)
                        : new ArrayList<Channel>();
                if (newChannels != null) {
                    for (int i = 0; i < channels.size(); i++) {
                        for (int j = 0; j < newChannels.size(); j++) {
                            Channel oldChannel = channels.get(i);
                            Channel newChannel = newChannels.get(j);
                            if (newChannel.getId().equals(oldChannel.getId())) {
                                // 已存在的用新的替换
                                channels.set(i, newChannel);
                                addedChannels.remove(newChannel);
                            }
                        }
                    }
                }
                // New channels are appended after the existing ones in server order.
                channels.addAll(addedChannels);
            }
            foreEvent.setTotal(response.getData().getTotal());
            foreEvent.setChannels(channels);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Only the code is inspected. On success the channel description stays inside the response
     * that the fore event already carries.
     */
    public void onEventAsync(ChannelBiz.QueryChannelInfoBackEvent event) {
        ChannelBiz.QueryChannelInfoForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryChannelInfoForeEvent.class, event);
        QueryChannelInfoResponse response = (QueryChannelInfoResponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * On success the new reply is added locally instead of reloading: it is built from the stored
     * user profile and the request fields, appended and the list re-sorted. isContents chooses
     * whether the request carried a whole post list plus the index of the post replied to, or just
     * a reply list.
     */
    public void onEventAsync(ChannelBiz.NewReplyBackEvent event) {
        ChannelBiz.NewReplyForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.NewReplyForeEvent.class, event);
        NewReplyRequest request = (NewReplyRequest) foreEvent.getRequest();
        NewReplyResponse response = (NewReplyResponse) foreEvent.getResponse();
        if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        } else {
            // 帖子列表，则选中帖子的回复列表加上对应的回复
            if (request.isContents()) {
                List<Content> contents = request.getContents();
                // The index must be valid for the list; an out-of-range value throws
                // IndexOutOfBoundsException on this background thread.
                int contentIndex = request.getContentIndex();
                Content content = contents.get(contentIndex);
                List<Reply> replies = content.getReplies();
                if (replies == null) {
                    // A post with no replies gets a fresh list, which is why setReplies is called
                    // on the post afterwards.
                    replies = new ArrayList<Reply>();
                }

                Reply reply = new Reply();
                // Avatar, user id and nickname come from stored preferences, so the local reply
                // shows whoever is currently signed in.
                reply.setAvatar(PreferenceUtils.getAvatar(sContext));
                reply.setUserId(PreferenceUtils.getUserId(sContext));
                reply.setNickName(PreferenceUtils.getNickName(sContext));
                reply.setChannelId(request.getChannelId());
                reply.setContentId(request.getContentId());
                // The coordinates echo the request values, which were checked to lie in 0 to 100
                // when the reply was sent.
                reply.setX(request.getX());
                reply.setY(request.getY());
                reply.setText(request.getText());
                // The creation time is the current clock converted by TimeUtils; no timestamp from
                // the server response is read.
                reply.setCreateTime(TimeUtils.getPhpSeconds(TimeUtils.getCurMillis()));
                // The overseer flag comes from the is_overseer preference, default false, read
                // through RootApp's context rather than sContext.
                reply.setOverseer(BooleanUtils.getValue(PreferenceUtils.getBoolean(
                        RootApp.getContext(), "is_overseer", false)));
                replies.add(reply);
                // Sorting uses Reply's natural ordering, so the new reply lands wherever that
                // ordering places it rather than always last.
                Collections.sort(replies);
                content.setReplies(replies);

                // The index and the whole updated list go back so the receiver can refresh that
                // one item.
                foreEvent.setContentIndex(contentIndex);
                foreEvent.setContents(contents);
            } else {
                // 只有回复列表，直接加上回复
                List<Reply> replies = request.getReplies();
                if (replies == null) {
                    replies = new ArrayList<Reply>();
                }

                Reply reply = new Reply();
                reply.setAvatar(PreferenceUtils.getAvatar(sContext));
                reply.setUserId(PreferenceUtils.getUserId(sContext));
                reply.setNickName(PreferenceUtils.getNickName(sContext));
                reply.setChannelId(request.getChannelId());
                reply.setContentId(request.getContentId());
                reply.setX(request.getX());
                reply.setY(request.getY());
                reply.setText(request.getText());
                reply.setCreateTime(TimeUtils.getPhpSeconds(TimeUtils.getCurMillis()));
                reply.setOverseer(BooleanUtils.getValue(PreferenceUtils.getBoolean(
                        RootApp.getContext(), "is_overseer", false)));
                replies.add(reply);
                // Same natural ordering as the post-list branch, so both paths present replies
                // consistently.
                Collections.sort(replies);
                foreEvent.setReplies(replies);
            }
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * On success the post's replies are sorted by Reply's natural ordering before the data is
     * forwarded; a null reply list is left null.
     */
    public void onEventAsync(ChannelBiz.QueryContentBackEvent event) {
        ChannelBiz.QueryContentForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryContentForeEvent.class, event);
        QueryContentResponse response = (QueryContentResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            QueryContentResponse.Data data = response.getData();
            List<Reply> replies = data.getReplies();
            if (replies != null) {
                Collections.sort(replies);
            }
            data.setReplies(replies);
            foreEvent.setData(data);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same merge as the QueryContentsBackEvent handler, except that a refresh takes the server
     * page as is, so a null page gives null contents.
     */
    public void onEventAsync(ChannelBiz.QueryNewestContentsBackEvent event) {
        ChannelBiz.QueryNewestContentsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryNewestContentsForeEvent.class, event);
        QueryNewestContentsRequest request = (QueryNewestContentsRequest) foreEvent.getRequest();
        QueryNewestContentsResponse response = (QueryNewestContentsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // The request's own list; it is modified in place on load-more.
            List<Content> contents = request.getContents(); // view需要展示的数据
            List<Content> newContents = response.getData().getContents(); // 服务器返回的数据
            if (request.isRefresh()) {
                // 下拉刷新
                contents = newContents;
            } else {
                // 上拉加载
                List<Content> addedContents = newContents != null ? new ArrayList<Content>(newContents)
                        : new ArrayList<Content>();
                if (newContents != null) {
                    for (int i = 0; i < contents.size(); i++) {
                        for (int j = 0; j < newContents.size(); j++) {
                            Content oldContent = contents.get(i);
                            Content newContent = newContents.get(j);
                            if (newContent.getId().equals(oldContent.getId())) {
                                // 已存在的用新的替换
                                contents.set(i, newContent);
                                addedContents.remove(newContent);
                            }
                        }
                    }
                }
                contents.addAll(addedContents);
            }
            foreEvent.setTotal(response.getData().getTotal());
            foreEvent.setContents(contents);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same merge as the QueryContentsBackEvent handler, except that a refresh takes the server
     * page as is, so a null page gives null contents.
     */
    public void onEventAsync(ChannelBiz.QueryFollowingContentsBackEvent event) {
        ChannelBiz.QueryFollowingContentsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QueryFollowingContentsForeEvent.class, event);
        QueryFollowingContentsRequest request = (QueryFollowingContentsRequest) foreEvent.getRequest();
        QueryFollowingContentsResponse response = (QueryFollowingContentsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // The request's own list; it is modified in place on load-more.
            List<Content> contents = request.getContents();
            List<Content> newContents = response.getData().getContents();
            if (request.isRefresh()) {
                // 下拉刷新
                contents = newContents;
            } else {
                // 上拉加载
                List<Content> addedContents = newContents != null ? new ArrayList<Content>(newContents)
                        : new ArrayList<Content>();
                if (newContents != null) {
                    for (int i = 0; i < contents.size(); i++) {
                        for (int j = 0; j < newContents.size(); j++) {
                            Content oldContent = contents.get(i);
                            Content newContent = newContents.get(j);
                            if (newContent.getId().equals(oldContent.getId())) {
                                // 已存在的用新的替换
                                contents.set(i, newContent);
                                addedContents.remove(newContent);
                            }
                        }
                    }
                }
                contents.addAll(addedContents);
            }
            foreEvent.setTotal(response.getData().getTotal());
            foreEvent.setContents(contents);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same merge as the QueryContentsBackEvent handler, except that a refresh takes the server
     * page as is, so a null page gives null contents.
     */
    public void onEventAsync(ChannelBiz.QuerySelectContentsBackEvent event) {
        ChannelBiz.QuerySelectContentsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext,
                ChannelBiz.QuerySelectContentsForeEvent.class, event);
        QuerySelectContentsRequest request = (QuerySelectContentsRequest) foreEvent.getRequest();
        QuerySelectContentsResponse response = (QuerySelectContentsResponse) foreEvent.getResponse();
        if (response.getCode() == 0) {
            // The request's own list; it is modified in place on load-more.
            List<Content> contents = request.getContents();
            List<Content> newContents = response.getData().getContents();
            if (request.isRefresh()) {
                // 下拉刷新
                contents = newContents;
            } else {
                // 上拉加载
                List<Content> addedContents = newContents != null ? new ArrayList<Content>(newContents)
                        : new ArrayList<Content>();
                if (newContents != null) {
                    for (int i = 0; i < contents.size(); i++) {
                        for (int j = 0; j < newContents.size(); j++) {
                            Content oldContent = contents.get(i);
                            Content newContent = newContents.get(j);
                            if (newContent.getId().equals(oldContent.getId())) {
                                // 已存在的用新的替换
                                contents.set(i, newContent);
                                addedContents.remove(newContent);
                            }
                        }
                    }
                }
                contents.addAll(addedContents);
            }
            foreEvent.setTotal(response.getData().getTotal());
            foreEvent.setContents(contents);
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext,
                    ChannelBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Empty subclasses like this one exist only as distinct types, because EventBus chooses
     * subscribers by the class of the posted event.
     */
    public static class QueryChannelInfoForeEvent extends BaseForeEvent {

    }

    /**
     * Carries the merged post list and the server total to subscribers after a successful page
     * load.
     */
    public static class QuerySelectContentsForeEvent extends BaseForeEvent {
        private int mTotal;
        private List<Content> mContents;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            this.mContents = contents;
        }
    }

    /**
     * Received by the collections handler; the request and response are read back through the fore
     * event built from it.
     */
    public static class QueryUserCollectionsBackEvent extends BaseBackEvent {

    }

    /**
     * Carries the carousel channel list exactly as the server returned it.
     */
    public static class QueryCarouselChannelsForeEvent extends BaseForeEvent {
        private List<Channel> mChannels;

        public List<Channel> getChannels() {
            return mChannels;
        }

        public void setChannels(List<Channel> channels) {
            this.mChannels = channels;
        }
    }

    /**
     * Received by the handler that merges pages of channels.
     */
    public static class QueryMoreChannelsBackEvent extends BaseBackEvent {

    }

    /**
     * Received by the handler that sorts a single post's replies.
     */
    public static class QueryContentBackEvent extends BaseBackEvent {

    }

    /**
     * Carries the merged post list and the server total to subscribers.
     */
    public static class QueryNewestContentsForeEvent extends BaseForeEvent {
        private int mTotal;
        private List<Content> mContents;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            this.mContents = contents;
        }
    }

    /**
     * Carries the merged list of a user's posts in one channel together with the server total.
     */
    public static class QueryUserContentsInChannelForeEvent extends BaseForeEvent {
        private int mTotal;
        private List<Content> mContents;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            this.mContents = contents;
        }
    }

    /**
     * Received by the handler that replaces a null user channel list with an empty one.
     */
    public static class QueryUserChannelBackEvent extends BaseBackEvent {

    }

    public static class QueryCarouselChannelsBackEvent extends BaseBackEvent {

    }

    public static class QueryNewestContentsBackEvent extends BaseBackEvent {

    }

    /**
     * Received by the pin handler, which checks only the response code.
     */
    public static class TopChannelBackEvent extends BaseBackEvent {

    }

    /**
     * Received by the upload handler, which checks only the response code.
     */
    public static class NewContentBackEvent extends BaseBackEvent {

    }

    /**
     * Received by the handler that inserts headers and the divider into the channel list.
     */
    public static class QueryChannelsBackEvent extends BaseBackEvent {

    }

    public static class QueryContentsBackEvent extends BaseBackEvent {

    }

    public static class UntopChannelBackEvent extends BaseBackEvent {

    }

    public static class QuerySelectContentsBackEvent extends BaseBackEvent {

    }

    public static class FollowChannelForeEvent extends BaseForeEvent {

    }

    /**
     * Carries the merged post list and the server total to subscribers.
     */
    public static class QueryFollowingContentsForeEvent extends BaseForeEvent {
        private int mTotal;
        private List<Content> mContents;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            this.mContents = contents;
        }
    }

    public static class UntopChannelForeEvent extends BaseForeEvent {

    }

    /**
     * Carries the user's channel list; it is never null on success.
     */
    public static class QueryUserChannelForeEvent extends BaseForeEvent {
        private List<Channel> mChannels;

        public List<Channel> getChannels() {
            return mChannels;
        }

        public void setChannels(List<Channel> channels) {
            this.mChannels = channels;
        }
    }

    /**
     * Carries the merged channel list, which can be null after a refresh with a null page, and the
     * server total.
     */
    public static class QueryMoreChannelsForeEvent extends BaseForeEvent {
        private int mTotal;
        private List<Channel> mChannels;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<Channel> getChannels() {
            return mChannels;
        }

        public void setChannels(List<Channel> channels) {
            this.mChannels = channels;
        }
    }

    /**
     * Carries the merged list of collected posts and the server total.
     */
    public static class QueryUserCollectionsForeEvent extends BaseForeEvent {
        private int mTotal;
        private List<Content> mContents;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            this.mContents = contents;
        }
    }

    /**
     * Only one of the two lists is filled on success: contents together with contentIndex for the
     * post-list case, or replies for the reply-only case.
     */
    public static class NewReplyForeEvent extends BaseForeEvent {
        /**
         * Position of the replied-to post in mContents; it keeps its default of 0 in the
         * reply-only case.
         */
        private int mContentIndex;
        private List<Content> mContents;
        private List<Reply> mReplies;

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            this.mContents = contents;
        }

        public int getContentIndex() {
            return mContentIndex;
        }

        public void setContentIndex(int contentIndex) {
            this.mContentIndex = contentIndex;
        }

        public List<Reply> getReplies() {
            return mReplies;
        }

        public void setReplies(List<Reply> replies) {
            mReplies = replies;
        }
    }

    public static class NewContentForeEvent extends BaseForeEvent {

    }

    public static class UnfollowChannelBackEvent extends BaseBackEvent {

    }

    public static class FollowChannelBackEvent extends BaseBackEvent {

    }

    /**
     * Carries the sectioned channel list, synthetic entries included, and the divider position.
     */
    public static class QueryChannelsForeEvent extends BaseForeEvent {
        /**
         * Divider position in mChannels, or -1 when no divider was inserted.
         */
        private int mIndex;
        private List<Channel> mChannels;

        public int getIndex() {
            return mIndex;
        }

        public void setIndex(int index) {
            this.mIndex = index;
        }

        public List<Channel> getChannels() {
            return mChannels;
        }

        public void setChannels(List<Channel> channels) {
            this.mChannels = channels;
        }
    }

    /**
     * Carries the merged list of a user's posts and the server total.
     */
    public static class QueryUserContentsForeEvent extends BaseForeEvent {
        private int mTotal;
        private List<Content> mContents;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            this.mContents = contents;
        }
    }

    public static class QueryUserContentsBackEvent extends BaseBackEvent {

    }

    /**
     * Received by the handler that appends a locally built reply.
     */
    public static class NewReplyBackEvent extends BaseBackEvent {

    }

    public static class TopChannelForeEvent extends BaseForeEvent {

    }

    /**
     * Carries the merged list of a channel's posts and the server total.
     */
    public static class QueryContentsForeEvent extends BaseForeEvent {
        private int mTotal;
        private List<Content> mContents;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            this.mContents = contents;
        }
    }

    public static class QueryChannelInfoBackEvent extends BaseBackEvent {

    }

    public static class UnfollowChannelForeEvent extends BaseForeEvent {

    }

    public static class QueryFollowingContentsBackEvent extends BaseBackEvent {

    }

    /**
     * Holds the post data with its reply list already sorted by the handler.
     */
    public static class QueryContentForeEvent extends BaseForeEvent {
        private QueryContentResponse.Data mData;

        public QueryContentResponse.Data getData() {
            return mData;
        }

        public void setData(QueryContentResponse.Data data) {
            this.mData = data;
        }
    }

    public static class QueryUserContentsInChannelBackEvent extends BaseBackEvent {

    }
}
