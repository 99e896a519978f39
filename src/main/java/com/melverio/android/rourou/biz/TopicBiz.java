/*
 * Sends the app's topic, discussion, tag, test and daily-record requests to a server and turns
 * each reply into an event for subscribers. Each public request method checks its request object,
 * throws ParamException on the first missing or out-of-range field, builds a parameter map, and
 * queues a GsonRequest on the shared RequestManager with a success and an error listener that both
 * get this object and the request. discussTopic instead posts a multipart body through
 * HttpClientManager, and queryTest only posts an event. The singleton registers on the default
 * EventBus. Each onEventAsync handler builds a fore event from its back event through EventUtils,
 * merges or marks data when the response code is 0, swaps in an error fore event otherwise, and
 * posts the result. Several fore events carry lists or maps that are the caller's own collections,
 * changed in place.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.text.TextUtils;

import com.melverio.android.rourou.biz.type.request.CancelFollowTopicRequest;
import com.melverio.android.rourou.biz.type.request.CancelTopTopicRequest;
import com.melverio.android.rourou.biz.type.request.CreateTopicRequest;
import com.melverio.android.rourou.biz.type.request.DiscussTopicRequest;
import com.melverio.android.rourou.biz.type.request.FollowTopicRequest;
import com.melverio.android.rourou.biz.type.request.QueryDiscussionDetailRequest;
import com.melverio.android.rourou.biz.type.request.QueryDiscussionRequest;
import com.melverio.android.rourou.biz.type.request.QueryHotTopicRequest;
import com.melverio.android.rourou.biz.type.request.QueryMyCreatedTopicNumRequest;
import com.melverio.android.rourou.biz.type.request.QueryMyDiscussionRequest;
import com.melverio.android.rourou.biz.type.request.QueryMyTopicRequest;
import com.melverio.android.rourou.biz.type.request.QueryNewestDiscussionRequest;
import com.melverio.android.rourou.biz.type.request.QueryNewestTopicRequest;
import com.melverio.android.rourou.biz.type.request.QueryRankingRequest;
import com.melverio.android.rourou.biz.type.request.QueryRecommendDiscussionRequest;
import com.melverio.android.rourou.biz.type.request.QueryRecordHabitRequest;
import com.melverio.android.rourou.biz.type.request.QueryRecordWeightRequest;
import com.melverio.android.rourou.biz.type.request.QueryTestContentRequest;
import com.melverio.android.rourou.biz.type.request.QueryTestRecommendRequest;
import com.melverio.android.rourou.biz.type.request.QueryTestRequest;
import com.melverio.android.rourou.biz.type.request.QueryTopHotTopicRequest;
import com.melverio.android.rourou.biz.type.request.QueryTopicInfoRequest;
import com.melverio.android.rourou.biz.type.request.SaveRecordHabitRequest;
import com.melverio.android.rourou.biz.type.request.SaveRecordWeightRequest;
import com.melverio.android.rourou.biz.type.request.TagDiscussionRequest;
import com.melverio.android.rourou.biz.type.request.TopTopicRequest;
import com.melverio.android.rourou.biz.type.response.CancelFollowTopicResponse;
import com.melverio.android.rourou.biz.type.response.CancelTopTopicResponse;
import com.melverio.android.rourou.biz.type.response.CreateTopicResponse;
import com.melverio.android.rourou.biz.type.response.DiscussTopicResponse;
import com.melverio.android.rourou.biz.type.response.FollowTopicResponse;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionDetailResponse;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;
import com.melverio.android.rourou.biz.type.response.QueryHotTopicResponse;
import com.melverio.android.rourou.biz.type.response.QueryMyCreatedTopicNumResponse;
import com.melverio.android.rourou.biz.type.response.QueryMyDiscussionResponse;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import com.melverio.android.rourou.biz.type.response.QueryNewestDiscussionResponse;
import com.melverio.android.rourou.biz.type.response.QueryNewestTopicResponse;
import com.melverio.android.rourou.biz.type.response.QueryRankingResponse;
import com.melverio.android.rourou.biz.type.response.QueryRecommendDiscussionResponse;
import com.melverio.android.rourou.biz.type.response.QueryRecordHabitResponse;
import com.melverio.android.rourou.biz.type.response.QueryRecordWeightResponse;
import com.melverio.android.rourou.biz.type.response.QueryTestContentResponse;
import com.melverio.android.rourou.biz.type.response.QueryTestRecommendResponse;
import com.melverio.android.rourou.biz.type.response.QueryTopHotTopicResponse;
import com.melverio.android.rourou.biz.type.response.QueryTopicInfoResponse;
import com.melverio.android.rourou.biz.type.response.SaveRecordHabitResponse;
import com.melverio.android.rourou.biz.type.response.SaveRecordWeightResponse;
import com.melverio.android.rourou.biz.type.response.TagDiscussionResponse;
import com.melverio.android.rourou.biz.type.response.TopTopicResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.HttpClientManager;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.EventUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CreateTopicSuccessListener;
import unnamed.TopTopicSuccessListener;
import unnamed.TopTopicErrorListener;
import unnamed.CancelTopTopicSuccessListener;
import unnamed.CancelTopTopicErrorListener;
import unnamed.FollowTopicSuccessListener;
import unnamed.FollowTopicErrorListener;
import unnamed.CancelFollowTopicSuccessListener;
import unnamed.CancelFollowTopicErrorListener;
import unnamed.QueryTopHotTopicSuccessListener;
import unnamed.QueryTopHotTopicErrorListener;
import unnamed.CreateTopicErrorListener;
import unnamed.QueryHotTopicSuccessListener;
import unnamed.QueryHotTopicErrorListener;
import unnamed.QueryNewestTopicSuccessListener;
import unnamed.QueryNewestTopicErrorListener;
import unnamed.QueryMyCreatedTopicNumSuccessListener;
import unnamed.QueryMyCreatedTopicNumErrorListener;
import unnamed.QueryTopicInfoSuccessListener;
import unnamed.QueryTopicInfoErrorListener;
import unnamed.QueryTestContentSuccessListener;
import unnamed.QueryTestContentErrorListener;
import unnamed.DiscussTopicCallback;
import unnamed.QueryTestRecommendSuccessListener;
import unnamed.QueryTestRecommendErrorListener;
import unnamed.QueryRankingSuccessListener;
import unnamed.QueryRankingErrorListener;
import unnamed.QueryRecordWeightSuccessListener;
import unnamed.QueryRecordWeightErrorListener;
import unnamed.SaveRecordWeightSuccessListener;
import unnamed.SaveRecordWeightErrorListener;
import unnamed.QueryRecordHabitSuccessListener;
import unnamed.QueryRecordHabitErrorListener;
import unnamed.QueryMyTopicSuccessListener;
import unnamed.SaveRecordHabitSuccessListener;
import unnamed.SaveRecordHabitErrorListener;
import unnamed.TagDiscussionSuccessListener;
import unnamed.TagDiscussionErrorListener;
import unnamed.QueryDiscussionDetailSuccessListener;
import unnamed.QueryDiscussionDetailErrorListener;
import unnamed.QueryNewestDiscussionSuccessListener;
import unnamed.QueryNewestDiscussionErrorListener;
import unnamed.QueryRecommendDiscussionSuccessListener;
import unnamed.QueryRecommendDiscussionErrorListener;
import unnamed.QueryMyTopicErrorListener;
import unnamed.QueryDiscussionSuccessListener;
import unnamed.QueryDiscussionErrorListener;
import unnamed.QueryMyDiscussionSuccessListener;
import unnamed.QueryMyDiscussionErrorListener;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Discussion;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse.Tag;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse.Topic;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionDetailResponse.Data;

/**
 * 彖贴模块业务类
 *
 */
public class TopicBiz {

    /**
     * Holds the simple class name, computed once when the class is loaded.
     */
    public static final String TAG = TopicBiz.class.getSimpleName();

    /**
     * Marked volatile so that a thread reading a non-null instance outside the lock in getInstance
     * also sees the static fields written before the assignment. Without it, double-checked
     * locking could publish an object whose managers are not yet visible.
     */
    private static volatile TopicBiz instance;

    /**
     * Set once by the first getInstance call and shared by every request method and handler. A
     * later getInstance call with a different Context leaves it unchanged. Request methods pass it
     * to GsonRequest, and handlers pass it to EventUtils and PreferenceUtils.
     */
    private static Context context;

    /**
     * Receives every GsonRequest built here. It is assigned in getInstance before the instance is
     * published, so any method reached through the instance finds it set.
     */
    private static RequestManager requestManager;
    /**
     * Only discussTopic uses it. That call's body may carry an image stream, which the Map<String,
     * String> taken by GsonRequest cannot hold.
     */
    private static HttpClientManager httpClientManager;

    /**
     * Returns the Context captured by the first getInstance call, or null if getInstance has not
     * run yet.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Private, so getInstance is the only way to obtain an object, and that path also does the
     * EventBus registration the handlers rely on.
     */
    private TopicBiz() {

    }

    /**
     * Uses double-checked locking. The unsynchronized null test keeps later calls lock-free, and
     * the second test inside the lock stops two racing first callers from each building and
     * registering an object. Only the first call's context argument is kept; later arguments are
     * ignored.
     */
    public static TopicBiz getInstance(Context context) {
        if (instance == null) {
            synchronized (TopicBiz.class) {
                if (instance == null) {
                    // The static fields are filled before instance is assigned, so the volatile
                    // write below publishes them together with the object.
                    TopicBiz.context = context;
                    requestManager = RequestManager.getInstance(context);
                    httpClientManager = HttpClientManager.getInstance(context);
                    TopicBiz biz = new TopicBiz();
                    // Registering makes EventBus deliver each back event type to the matching
                    // onEventAsync method below. In greenrobot EventBus those methods run on a
                    // background thread, apart from the posting thread. Nothing in this class
                    // unregisters the object.
                    EventBus.getDefault().register(biz);
                    // Assigned last, after registration, so no caller can obtain the object before
                    // its handlers are live.
                    instance = biz;
                }
            }
        }
        return instance;
    }

    /**
     * 新建彖贴
     * @param createTopicRequest
     * @throws ParamException
     */
    public void createTopic(CreateTopicRequest createTopicRequest) throws ParamException {
        // The checks run in this order and stop at the first failure. A request missing both token
        // and title therefore reports only the token. TextUtils.isEmpty treats null and "" alike.
        if (createTopicRequest == null) {
            throw new ParamException("request不能为空");
        }

        String token = createTopicRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String title = createTopicRequest.getTitle();
        if (TextUtils.isEmpty(title)) {
            throw new ParamException("title不能为空");
        }

        String desc = createTopicRequest.getDesc();
        if (TextUtils.isEmpty(desc)) {
            throw new ParamException("desc不能为空");
        }

        String url = "https://203.0.113.10/note/PostSubject";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("title", title);
        // The request's desc goes out under the key "content", not "desc". The server names differ
        // from the request getters here and in most calls below.
        params.put("content", desc);

        // 2、netRequest，处理请求
        GsonRequest<CreateTopicResponse> netRequest = new GsonRequest<CreateTopicResponse>(context, url, params, CreateTopicResponse.class,
                new CreateTopicSuccessListener(this, createTopicRequest),
                new CreateTopicErrorListener(this, createTopicRequest));
        // Queuing is the last step. Any validation failure above surfaces as ParamException before
        // anything reaches the queue, so a caller that catches it knows nothing was sent.
        requestManager.add(netRequest, null);
    }

    /**
     * 评议彖贴
     * @param discussTopicRequest
     * @throws ParamException
     */
    public void discussTopic(DiscussTopicRequest discussTopicRequest) throws ParamException {
        // The guards follow the same order as createTopic: null request, then token, then topic
        // id, then content.
        if (discussTopicRequest == null) {
            throw new ParamException("request不能为空");
        }

        String token = discussTopicRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String topicId = discussTopicRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        String text = discussTopicRequest.getText();
        byte[] bytes = discussTopicRequest.getBytes();
        // At least one of text and image bytes is required. Text "" with a 10-byte image passes;
        // text "" with null or a zero-length array throws. Text alone, with no image, is also
        // accepted.
        if (TextUtils.isEmpty(text) && (bytes == null || bytes.length == 0)) {
            throw new ParamException("text和bytes不能同时为空");
        }

        String url = "https://203.0.113.10/note/revert";
        // Uses RequestParams from the async HTTP library rather than a string map, because the
        // body may include a file stream.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("sid", topicId);
        // content is put even when text is empty, since an image-only reply passes the check above
        // with empty text.
        params.put("content", text);
        // Adds the image part only for a non-empty array, the same test as the guard above. The
        // bytes are wrapped in an in-memory stream and sent under the file name image.jpeg with
        // type image/jpeg, whatever format they actually hold.
        if (bytes != null && bytes.length > 0) {
            InputStream inputStream = new ByteArrayInputStream(bytes);
            params.put("image", inputStream, "image.jpeg", "image/jpeg");
        }
        // The callback gets this object and the original request, the same pairing the GsonRequest
        // listeners receive elsewhere.
        httpClientManager.post(url, params, new DiscussTopicCallback(this, discussTopicRequest));
    }

    /**
     * 查询我的彖贴
     * @param queryMyTopicRequest
     * @throws ParamException
     */
    public void queryMyTopic(QueryMyTopicRequest queryMyTopicRequest) throws ParamException {
        // Only the token is required here. The request's topic map is not checked here, although
        // the QueryMyTopicBackEvent handler reads it and writes into it.
        if (queryMyTopicRequest == null) {
            throw new ParamException("request不能为空");
        }

        String token = queryMyTopicRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String url = "https://203.0.113.10/user/listInterest";
        Map<String, String> params = new HashMap<String, String>();
        // The token is the only parameter, so the server decides which topics belong to the
        // caller.
        params.put("token", token);

        // 2、netRequest，处理请求
        GsonRequest<QueryMyTopicResponse> netRequest = new GsonRequest<QueryMyTopicResponse>(context, url, params, QueryMyTopicResponse.class,
                new QueryMyTopicSuccessListener(this, queryMyTopicRequest),
                new QueryMyTopicErrorListener(this, queryMyTopicRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 根据彖贴id查询评论
     * @param queryDiscussionRequest
     * @throws ParamException
     */
    public void queryDiscussion(QueryDiscussionRequest queryDiscussionRequest) throws ParamException {
        if (queryDiscussionRequest == null) {
            throw new ParamException("request不能为空");
        }

        // A topic id is required because it is sent as "sid" to pick whose discussions to list.
        String topicId = queryDiscussionRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        // page and pageSize must each be at least 1. For example, page 0 or pageSize -5 throws
        // before anything is queued, and page 1 with pageSize 20 passes.
        int page = queryDiscussionRequest.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = queryDiscussionRequest.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // A null list is rejected but an empty one is accepted. The load-more branch of the
        // matching handler merges the new page into this very list, so it has to exist.
        List<QueryDiscussionResponse.Discussion> discussions = queryDiscussionRequest.getDiscussions();
        if (discussions == null) {
            throw new ParamException("discussions不能为空");
        }

        String url = "https://203.0.113.10/note/ListContentAndCommentBySubject";
        Map<String, String> params = new HashMap<String, String>();
        String token = queryDiscussionRequest.getToken();
        // The token is optional for this call. It is sent only when it is non-empty and not equal
        // to the literal "string_default", so the request still goes out without a usable token.
        if (!TextUtils.isEmpty(token) && !"string_default".equals(token)) {
            params.put("token", queryDiscussionRequest.getToken());
        }
        // These values are read again from the request rather than from the locals checked above;
        // both come from the same getters.
        params.put("sid", queryDiscussionRequest.getTopicId());
        params.put("page", String.valueOf(queryDiscussionRequest.getPage()));
        params.put("pageSize", String.valueOf(queryDiscussionRequest.getPageSize()));

        // 2、netRequest，处理请求
        GsonRequest<QueryDiscussionResponse> netRequest = new GsonRequest<QueryDiscussionResponse>(context, url, params, QueryDiscussionResponse.class,
                new QueryDiscussionSuccessListener(this, queryDiscussionRequest),
                new QueryDiscussionErrorListener(this, queryDiscussionRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 查询我的评论
     * @param queryMyDiscussionRequest
     * @throws ParamException
     */
    public void queryMyDiscussion(QueryMyDiscussionRequest queryMyDiscussionRequest) throws ParamException {
        if (queryMyDiscussionRequest == null) {
            throw new ParamException("request不能为空");
        }

        // Unlike queryDiscussion, the token is mandatory here, since it is the only thing that
        // says whose discussions to list.
        String token = queryMyDiscussionRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        // The same positive-integer rule for page and pageSize as the other paged queries: a value
        // of 0 or below throws.
        int page = queryMyDiscussionRequest.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = queryMyDiscussionRequest.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // Must be non-null for the same reason as in queryDiscussion: the handler appends the next
        // page into this list on load more.
        List<QueryDiscussionResponse.Discussion> discussions = queryMyDiscussionRequest.getDiscussions();
        if (discussions == null) {
            throw new ParamException("discussions不能为空");
        }

        String url = "https://203.0.113.10/user/publishAndCommentList";
        Map<String, String> params = new HashMap<String, String>();
        // No topic id is sent, so the server selects discussions by the token alone.
        params.put("token", queryMyDiscussionRequest.getToken());
        params.put("page", String.valueOf(queryMyDiscussionRequest.getPage()));
        params.put("pageSize", String.valueOf(queryMyDiscussionRequest.getPageSize()));

        // 2、netRequest，处理请求
        GsonRequest<QueryMyDiscussionResponse> netRequest = new GsonRequest<QueryMyDiscussionResponse>(context, url, params, QueryMyDiscussionResponse.class,
                new QueryMyDiscussionSuccessListener(this, queryMyDiscussionRequest),
                new QueryMyDiscussionErrorListener(this, queryMyDiscussionRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 彖贴置顶
     * @param topTopicRequest
     * @throws ParamException
     */
    public void topTopic(TopTopicRequest topTopicRequest) throws ParamException {
        if (topTopicRequest == null) {
            throw new ParamException("request不能为空");
        }

        // Both token and topic id are required; the topic id goes out as "sid", the same key the
        // other topic calls use.
        String token = topTopicRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String topicId = topTopicRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        String url = "https://203.0.113.10/user/topInterest";
        Map<String, String> params = new HashMap<String, String>();
        // Only the token and topic id are sent. No order or position value is part of this
        // request.
        params.put("token", topTopicRequest.getToken());
        params.put("sid", topTopicRequest.getTopicId());

        // 2、netRequest，处理请求
        GsonRequest<TopTopicResponse> netRequest = new GsonRequest<TopTopicResponse>(context, url, params, TopTopicResponse.class,
                new TopTopicSuccessListener(this, topTopicRequest),
                new TopTopicErrorListener(this, topTopicRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 取消彖贴置顶
     * @param cancelTopTopicRequest
     * @throws ParamException
     */
    public void cancelTopTopic(CancelTopTopicRequest cancelTopTopicRequest) throws ParamException {
        if (cancelTopTopicRequest == null) {
            throw new ParamException("request不能为空");
        }

        // Requires the same two fields as topTopic, so a caller can reuse one check for both
        // directions.
        String token = cancelTopTopicRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String topicId = cancelTopTopicRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        String url = "https://203.0.113.10/user/cancleSetTop";
        Map<String, String> params = new HashMap<String, String>();
        // Sends the same two keys as topTopic; only the endpoint differs.
        params.put("token", cancelTopTopicRequest.getToken());
        params.put("sid", cancelTopTopicRequest.getTopicId());

        // 2、netRequest，处理请求
        GsonRequest<CancelTopTopicResponse> netRequest = new GsonRequest<CancelTopTopicResponse>(context, url, params, CancelTopTopicResponse.class,
                new CancelTopTopicSuccessListener(this, cancelTopTopicRequest),
                new CancelTopTopicErrorListener(this, cancelTopTopicRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 关注彖贴
     * @param followTopicRequest
     * @throws ParamException
     */
    public void followTopic(FollowTopicRequest followTopicRequest) throws ParamException {
        if (followTopicRequest == null) {
            throw new ParamException("request不能为空");
        }

        // Requires token then topic id; a missing token is reported first even when both are
        // absent.
        String token = followTopicRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String topicId = followTopicRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        String url = "https://203.0.113.10/note/InterestForSubject";
        Map<String, String> params = new HashMap<String, String>();
        // token identifies the follower and sid the topic being followed.
        params.put("token", followTopicRequest.getToken());
        params.put("sid", followTopicRequest.getTopicId());

        // 2、netRequest，处理请求
        GsonRequest<FollowTopicResponse> netRequest = new GsonRequest<FollowTopicResponse>(context, url, params, FollowTopicResponse.class,
                new FollowTopicSuccessListener(this, followTopicRequest),
                new FollowTopicErrorListener(this, followTopicRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 取消关注彖贴
     * @param cancelFollowTopicRequest
     * @throws ParamException
     */
    public void cancelFollowTopic(CancelFollowTopicRequest cancelFollowTopicRequest) throws ParamException {
        if (cancelFollowTopicRequest == null) {
            throw new ParamException("request不能为空");
        }

        // The same required pair as followTopic, checked in the same order.
        String token = cancelFollowTopicRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String topicId = cancelFollowTopicRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        String url = "https://203.0.113.10/user/cacleInterest";
        Map<String, String> params = new HashMap<String, String>();
        // The parameter set matches followTopic exactly; only the endpoint differs.
        params.put("token", cancelFollowTopicRequest.getToken());
        params.put("sid", cancelFollowTopicRequest.getTopicId());

        // 2、netRequest，处理请求
        GsonRequest<CancelFollowTopicResponse> netRequest = new GsonRequest<CancelFollowTopicResponse>(context, url, params, CancelFollowTopicResponse.class,
                new CancelFollowTopicSuccessListener(this, cancelFollowTopicRequest),
                new CancelFollowTopicErrorListener(this, cancelFollowTopicRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 查询置顶热门彖贴
     * @param queryTopHotTopicRequest
     * @throws ParamException
     */
    public void queryTopHotTopic(QueryTopHotTopicRequest queryTopHotTopicRequest) throws ParamException {
        // Only the request object itself is checked. No field of it is read, though it is still
        // passed to both listeners.
        if (queryTopHotTopicRequest == null) {
            throw new ParamException("request不能为空");
        }

        String url = "https://203.0.113.10/note/listTopSubjects";
        // Left empty, so the call sends no parameters at all and the server's reply is the same
        // for every caller.
        Map<String, String> params = new HashMap<String, String>();

        // 2、netRequest，处理请求
        GsonRequest<QueryTopHotTopicResponse> netRequest = new GsonRequest<QueryTopHotTopicResponse>(context, url, params, QueryTopHotTopicResponse.class,
                new QueryTopHotTopicSuccessListener(this, queryTopHotTopicRequest),
                new QueryTopHotTopicErrorListener(this, queryTopHotTopicRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 网络请求热门彖贴
     * @param queryHotTopicRequest
     * @throws ParamException
     */
    public void queryHotTopicNet(QueryHotTopicRequest queryHotTopicRequest) throws ParamException {
        if (queryHotTopicRequest == null) {
            throw new ParamException("request不能为空");
        }

        // Paging values must be positive: page 0 throws, page 1 passes; the same holds for
        // pageSize.
        int page = queryHotTopicRequest.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = queryHotTopicRequest.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // The map must be non-null because the QueryHotTopicBackEvent handler puts each returned
        // topic into it by id, so pages build up in one map.
        HashMap<String, QueryMyTopicResponse.Topic> topics = queryHotTopicRequest.getTopics();
        if (topics == null) {
            throw new ParamException("topics不能为空");
        }

        String url = "https://203.0.113.10/note/listHotSubjects";
        Map<String, String> params = new HashMap<String, String>();
        // Sends only paging values; no token, so the list does not depend on who asks.
        params.put("page", String.valueOf(queryHotTopicRequest.getPage()));
        params.put("pageSize", String.valueOf(queryHotTopicRequest.getPageSize()));

        // 2、netRequest，处理请求
        GsonRequest<QueryHotTopicResponse> netRequest = new GsonRequest<QueryHotTopicResponse>(context, url, params, QueryHotTopicResponse.class,
                new QueryHotTopicSuccessListener(this, queryHotTopicRequest),
                new QueryHotTopicErrorListener(this, queryHotTopicRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 查询最新彖贴
     * @param queryNewestTopicRequest
     * @throws ParamException
     */
    public void queryNewestTopic(QueryNewestTopicRequest queryNewestTopicRequest) throws ParamException {
        if (queryNewestTopicRequest == null) {
            throw new ParamException("request不能为空");
        }

        // The same paging rule as queryHotTopicNet: both values must be 1 or more.
        int page = queryNewestTopicRequest.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = queryNewestTopicRequest.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // Required for the same reason as in queryHotTopicNet: the handler adds the new page's
        // topics into this map.
        HashMap<String, QueryMyTopicResponse.Topic> topics = queryNewestTopicRequest.getTopics();
        if (topics == null) {
            throw new ParamException("topics不能为空");
        }

        String url = "https://203.0.113.10/note/listSubjects";
        Map<String, String> params = new HashMap<String, String>();
        // Paging values are sent as decimal strings, for example page 2 and pageSize 10 become "2"
        // and "10".
        params.put("page", String.valueOf(queryNewestTopicRequest.getPage()));
        params.put("pageSize", String.valueOf(queryNewestTopicRequest.getPageSize()));

        // 2、netRequest，处理请求
        GsonRequest<QueryNewestTopicResponse> netRequest = new GsonRequest<QueryNewestTopicResponse>(context, url, params, QueryNewestTopicResponse.class,
                new QueryNewestTopicSuccessListener(this, queryNewestTopicRequest),
                new QueryNewestTopicErrorListener(this, queryNewestTopicRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 查询用户创建彖贴数
     * @param queryMyCreatedTopicNumRequest
     * @throws ParamException
     */
    public void queryMyCreatedTopicNum(QueryMyCreatedTopicNumRequest queryMyCreatedTopicNumRequest) throws ParamException {
        if (queryMyCreatedTopicNumRequest == null) {
            throw new ParamException("request不能为空");
        }

        // The token is required, since the count is for the token's owner.
        String token = queryMyCreatedTopicNumRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String url = "https://203.0.113.10/user/getUserSubjectCount";

        Map<String, String> params = new HashMap<String, String>();
        // The token is the only parameter.
        params.put("token", queryMyCreatedTopicNumRequest.getToken());

        // 2、netRequest，处理请求
        GsonRequest<QueryMyCreatedTopicNumResponse> netRequest = new GsonRequest<QueryMyCreatedTopicNumResponse>(context, url, params, QueryMyCreatedTopicNumResponse.class,
                new QueryMyCreatedTopicNumSuccessListener(this, queryMyCreatedTopicNumRequest),
                new QueryMyCreatedTopicNumErrorListener(this, queryMyCreatedTopicNumRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 查询彖贴详情
     * @param queryTopicInfoRequest
     * @throws ParamException
     */
    public void queryTopicInfo(QueryTopicInfoRequest queryTopicInfoRequest) throws ParamException {
        if (queryTopicInfoRequest == null) {
            throw new ParamException("request不能为空");
        }

        // This call needs no token; only the topic id is checked and sent.
        String topicId = queryTopicInfoRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        String url = "https://203.0.113.10/note/getNoteDesc";
        Map<String, String> params = new HashMap<String, String>();
        // The id goes out under "sid", the same key as in the other topic calls.
        params.put("sid", queryTopicInfoRequest.getTopicId());

        // 2、netRequest，处理请求
        GsonRequest<QueryTopicInfoResponse> netRequest = new GsonRequest<QueryTopicInfoResponse>(context, url, params, QueryTopicInfoResponse.class,
                new QueryTopicInfoSuccessListener(this, queryTopicInfoRequest),
                new QueryTopicInfoErrorListener(this, queryTopicInfoRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 查询问卷题目
     * @param queryTestContentRequest
     * @throws ParamException
     */
    public void queryTestContent(QueryTestContentRequest queryTestContentRequest) throws ParamException {
        if (queryTestContentRequest == null) {
            throw new ParamException("request不能为空");
        }

        // The topic id is required and sent as "sid".
        String topicId = queryTestContentRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        // The endpoint comes from the request instead of a constant, so each caller chooses where
        // the questions come from. An empty or null URL throws.
        String url = queryTestContentRequest.getTopicUrl();
        if (TextUtils.isEmpty(url)) {
            throw new ParamException("url不能为空");
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", queryTestContentRequest.getTopicId());

        // 2、netRequest，处理请求
        GsonRequest<QueryTestContentResponse> netRequest = new GsonRequest<QueryTestContentResponse>(context, url, params, QueryTestContentResponse.class,
                new QueryTestContentSuccessListener(this, url, queryTestContentRequest),
                new QueryTestContentErrorListener(this, url, queryTestContentRequest));
        // Unlike most calls here, both listeners also receive the url, next to this object and the
        // request.
        requestManager.add(netRequest, null);
    }

    /**
     * 查询问卷
     * @param queryTestRequest
     * @throws ParamException
     */
    public void queryTest(QueryTestRequest queryTestRequest) throws ParamException {
        if (queryTestRequest == null) {
            throw new ParamException("request不能为空");
        }

        // No network call is made. A new back event is posted straight to EventBus, and the
        // QueryTestBackEvent handler answers it with an empty QueryTestForeEvent. The request
        // object is only checked for null.
        QueryTestBackEvent queryTestBackEvent = new QueryTestBackEvent();
        EventBus.getDefault().post(queryTestBackEvent);
    }

    /**
     * 查询问卷推荐
     * @param queryTestRecommendRequest
     * @throws ParamException
     */
    public void queryTestRecommend(QueryTestRecommendRequest queryTestRecommendRequest) throws ParamException {
        if (queryTestRecommendRequest == null) {
            throw new ParamException("request不能为空");
        }

        // Both token and topic id are required, checked in that order.
        String token = queryTestRecommendRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String topicId = queryTestRecommendRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        String url = "https://203.0.113.10/questions/getListByValue";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", queryTestRecommendRequest.getToken());
        params.put("sid", queryTestRecommendRequest.getTopicId());
        // getValue is turned into text with String.valueOf and sent as "aid". It gets no range or
        // emptiness check.
        params.put("aid", String.valueOf(queryTestRecommendRequest.getValue()));

        // 2、netRequest，处理请求
        GsonRequest<QueryTestRecommendResponse> netRequest = new GsonRequest<QueryTestRecommendResponse>(context, url, params, QueryTestRecommendResponse.class,
                new QueryTestRecommendSuccessListener(this, queryTestRecommendRequest),
                new QueryTestRecommendErrorListener(this, queryTestRecommendRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 查询排名
     * @param queryRankingRequest
     * @throws ParamException
     */
    public void queryRanking(QueryRankingRequest queryRankingRequest) throws ParamException {
        if (queryRankingRequest == null) {
            throw new ParamException("request不能为空");
        }

        // The topic id is checked first, then the URL, so a request missing both reports the topic
        // id.
        String topicId = queryRankingRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        // As in queryTestContent, the endpoint is taken from the request, and an empty value
        // throws.
        String url = queryRankingRequest.getTopicUrl();
        if (TextUtils.isEmpty(url)) {
            throw new ParamException("url不能为空");
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", queryRankingRequest.getTopicId());

        // 2、netRequest，处理请求
        GsonRequest<QueryRankingResponse> netRequest = new GsonRequest<QueryRankingResponse>(context, url, params, QueryRankingResponse.class,
                new QueryRankingSuccessListener(this, url, queryRankingRequest),
                new QueryRankingErrorListener(this, url, queryRankingRequest));
        // Both listeners receive the url as well, the same way as queryTestContent.
        requestManager.add(netRequest, null);
    }

    /**
     * 查询用户每日记录
     * @param queryRecordWeightRequest
     * @throws ParamException
     */
    public void queryRecordWeight(QueryRecordWeightRequest queryRecordWeightRequest) throws ParamException {
        if (queryRecordWeightRequest == null) {
            throw new ParamException("request不能为空");
        }

        String token = queryRecordWeightRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        // The date is only tested for emptiness; its format is passed through as given under the
        // key "day".
        String date = queryRecordWeightRequest.getDate();
        if (TextUtils.isEmpty(date)) {
            throw new ParamException("date不能为空");
        }

        String url = "https://203.0.113.10/record/getdailyrecord";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", queryRecordWeightRequest.getToken());
        // The request's date becomes the "day" parameter; no other field is sent.
        params.put("day", queryRecordWeightRequest.getDate());

        // 2、netRequest，处理请求
        GsonRequest<QueryRecordWeightResponse> netRequest = new GsonRequest<QueryRecordWeightResponse>(context, url, params, QueryRecordWeightResponse.class,
                new QueryRecordWeightSuccessListener(this, queryRecordWeightRequest),
                new QueryRecordWeightErrorListener(this, queryRecordWeightRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 保存记录体重腰围
     * @param saveRecordWeightRequest
     * @throws ParamException
     */
    public void saveRecordWeight(SaveRecordWeightRequest saveRecordWeightRequest) throws ParamException {
        if (saveRecordWeightRequest == null) {
            throw new ParamException("request不能为空");
        }

        String token = saveRecordWeightRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        // Only token and date are validated; the measured values below are not.
        String date = saveRecordWeightRequest.getDate();
        if (TextUtils.isEmpty(date)) {
            throw new ParamException("date不能为空");
        }

        String url = "https://203.0.113.10/record/savedailyrecord";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", saveRecordWeightRequest.getToken());
        params.put("day", saveRecordWeightRequest.getDate());
        // Weight and waistline are sent as String.valueOf of whatever the getters return, with no
        // range check.
        params.put("weight", String.valueOf(saveRecordWeightRequest.getWeight()));
        params.put("waistline", String.valueOf(saveRecordWeightRequest.getWaistline()));

        // 2、netRequest，处理请求
        GsonRequest<SaveRecordWeightResponse> netRequest = new GsonRequest<SaveRecordWeightResponse>(context, url, params, SaveRecordWeightResponse.class,
                new SaveRecordWeightSuccessListener(this, saveRecordWeightRequest),
                new SaveRecordWeightErrorListener(this, saveRecordWeightRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 查询习惯记录
     * @param queryRecordHabitRequest
     * @throws ParamException
     */
    public void queryRecordHabit(QueryRecordHabitRequest queryRecordHabitRequest) throws ParamException {
        if (queryRecordHabitRequest == null) {
            throw new ParamException("request不能为空");
        }

        // Date is required here but the token is not checked for emptiness, unlike the other
        // record calls.
        String date = queryRecordHabitRequest.getDate();
        if (TextUtils.isEmpty(date)) {
            throw new ParamException("date不能为空");
        }

        String url = "https://203.0.113.10/record/listRecordCount";

        Map<String, String> params = new HashMap<String, String>();
        String token = queryRecordHabitRequest.getToken();
        // The token is left out only when it equals the literal "string_default". Unlike
        // queryDiscussion, there is no emptiness test before it is put into the map.
        if (!"string_default".equals(token)) {
            params.put("token", queryRecordHabitRequest.getToken());
        }
        params.put("day", queryRecordHabitRequest.getDate());

        // 2、netRequest，处理请求
        GsonRequest<QueryRecordHabitResponse> netRequest = new GsonRequest<QueryRecordHabitResponse>(context, url, params, QueryRecordHabitResponse.class,
                new QueryRecordHabitSuccessListener(this, queryRecordHabitRequest),
                new QueryRecordHabitErrorListener(this, queryRecordHabitRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 保存记录习惯
     * @param saveRecordHabitRequest
     * @throws ParamException
     */
    public void saveRecordHabit(SaveRecordHabitRequest saveRecordHabitRequest) throws ParamException {
        if (saveRecordHabitRequest == null) {
            throw new ParamException("request不能为空");
        }

        String token = saveRecordHabitRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        String date = saveRecordHabitRequest.getDate();
        if (TextUtils.isEmpty(date)) {
            throw new ParamException("date不能为空");
        }

        // Type and value are both required as non-empty strings; a habit record without either
        // throws.
        String type = saveRecordHabitRequest.getType();
        if (TextUtils.isEmpty(type)) {
            throw new ParamException("type不能为空");
        }

        String value = saveRecordHabitRequest.getValue();
        if (TextUtils.isEmpty(value)) {
            throw new ParamException("value不能为空");
        }

        String url = "https://203.0.113.10/record/saveVoteRecord";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", saveRecordHabitRequest.getToken());
        params.put("day", saveRecordHabitRequest.getDate());
        params.put("type", saveRecordHabitRequest.getType());
        // The request's value goes out under the key "text", and type is sent as given.
        params.put("text", saveRecordHabitRequest.getValue());

        // 2、netRequest，处理请求
        GsonRequest<SaveRecordHabitResponse> netRequest = new GsonRequest<SaveRecordHabitResponse>(context, url, params, SaveRecordHabitResponse.class,
                new SaveRecordHabitSuccessListener(this, saveRecordHabitRequest),
                new SaveRecordHabitErrorListener(this, saveRecordHabitRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 标记评论
     * @param tagDiscussionRequest
     * @throws ParamException
     */
    public void tagDiscussion(TagDiscussionRequest tagDiscussionRequest) throws ParamException {
        if (tagDiscussionRequest == null) {
            throw new ParamException("request不能为空");
        }

        String token = tagDiscussionRequest.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new ParamException("token不能为空");
        }

        // Tagging needs three ids in this order: token, topic id, then discussion id.
        String topicId = tagDiscussionRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        String discussionId = tagDiscussionRequest.getDiscussionId();
        if (TextUtils.isEmpty(discussionId)) {
            throw new ParamException("discussionId不能为空");
        }

        // The x coordinate must lie within 0 to 100 inclusive. For example, x = 0 and x = 100
        // pass, while x = -0.5 or x = 100.5 throws. The same bounds apply to y below.
        float x = tagDiscussionRequest.getX();
        if (x < 0 || x > 100) {
            throw new ParamException("X坐标非法");
        }

        float y = tagDiscussionRequest.getY();
        if (y < 0 || y > 100) {
            throw new ParamException("Y坐标非法");
        }

        String url = "https://203.0.113.10/note/commentNote";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", tagDiscussionRequest.getToken());
        params.put("sid", tagDiscussionRequest.getTopicId());
        params.put("postid", tagDiscussionRequest.getDiscussionId());
        // The text is sent without a check, so a tag may carry empty content.
        params.put("content", tagDiscussionRequest.getText());
        // Coordinates are sent as float text, for example 12.5f becomes "12.5".
        params.put("x", String.valueOf(tagDiscussionRequest.getX()));
        params.put("y", String.valueOf(tagDiscussionRequest.getY()));

        // 2、netRequest，处理请求
        GsonRequest<TagDiscussionResponse> netRequest = new GsonRequest<TagDiscussionResponse>(context, url, params, TagDiscussionResponse.class,
                new TagDiscussionSuccessListener(this, tagDiscussionRequest),
                new TagDiscussionErrorListener(this, tagDiscussionRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 查询评论详情
     * @param queryDiscussionDetailRequest
     * @throws ParamException
     */
    public void queryDiscussionDetail(QueryDiscussionDetailRequest queryDiscussionDetailRequest) throws ParamException {
        if (queryDiscussionDetailRequest == null) {
            throw new ParamException("request不能为空");
        }

        // Both ids are required and checked topic first, then discussion.
        String topicId = queryDiscussionDetailRequest.getTopicId();
        if (TextUtils.isEmpty(topicId)) {
            throw new ParamException("topicId不能为空");
        }

        String discussionId = queryDiscussionDetailRequest.getDiscussionId();
        if (TextUtils.isEmpty(discussionId)) {
            throw new ParamException("discussionId不能为空");
        }

        String url = "https://203.0.113.10/note/getPostdetail";
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", queryDiscussionDetailRequest.getTopicId());
        // The discussion id goes out as "postid", the same key tagDiscussion uses.
        params.put("postid", queryDiscussionDetailRequest.getDiscussionId());

        // 2、netRequest，处理请求
        GsonRequest<QueryDiscussionDetailResponse> netRequest = new GsonRequest<QueryDiscussionDetailResponse>(context, url, params, QueryDiscussionDetailResponse.class,
                new QueryDiscussionDetailSuccessListener(this, queryDiscussionDetailRequest),
                new QueryDiscussionDetailErrorListener(this, queryDiscussionDetailRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 查询最新评议
     * @param queryNewestDiscussionRequest
     * @throws ParamException
     */
    public void queryNewestDiscussion(QueryNewestDiscussionRequest queryNewestDiscussionRequest) throws ParamException {
        if (queryNewestDiscussionRequest == null) {
            throw new ParamException("request不能为空");
        }

        // The same paging rule as the other discussion lists: page and pageSize must be 1 or more.
        int page = queryNewestDiscussionRequest.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = queryNewestDiscussionRequest.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // Non-null is required because the handler's load-more branch merges the new page into
        // this list.
        List<QueryDiscussionResponse.Discussion> discussions = queryNewestDiscussionRequest.getDiscussions();
        if (discussions == null) {
            throw new ParamException("discussions不能为空");
        }

        String url = "https://203.0.113.10/poster/getHotPoster";

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(queryNewestDiscussionRequest.getPage()));
        // Sends paging values only, with no token or topic id.
        params.put("pageSize", String.valueOf(queryNewestDiscussionRequest.getPageSize()));

        // 2、netRequest，处理请求
        GsonRequest<QueryNewestDiscussionResponse> netRequest = new GsonRequest<QueryNewestDiscussionResponse>(context, url, params, QueryNewestDiscussionResponse.class,
                new QueryNewestDiscussionSuccessListener(this, queryNewestDiscussionRequest),
                new QueryNewestDiscussionErrorListener(this, queryNewestDiscussionRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * 获取推荐评议
     * @param queryRecommendDiscussionRequest
     * @throws ParamException
     */
    public void queryRecommendDiscussion(QueryRecommendDiscussionRequest queryRecommendDiscussionRequest) throws ParamException {
        if (queryRecommendDiscussionRequest == null) {
            throw new ParamException("request不能为空");
        }

        // Paging values below 1 throw, the same as in queryNewestDiscussion.
        int page = queryRecommendDiscussionRequest.getPage();
        if (page <= 0) {
            throw new ParamException("page必须是正整数");
        }

        int pageSize = queryRecommendDiscussionRequest.getPageSize();
        if (pageSize <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }

        // Required for the same merge-in-place reason as the other discussion lists.
        List<QueryDiscussionResponse.Discussion> discussions = queryRecommendDiscussionRequest.getDiscussions();
        if (discussions == null) {
            throw new ParamException("discussions不能为空");
        }

        String url = "https://203.0.113.10/poster/getEmboldened";

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(queryRecommendDiscussionRequest.getPage()));
        // The only parameters are the paging values.
        params.put("pageSize", String.valueOf(queryRecommendDiscussionRequest.getPageSize()));

        // 2、netRequest，处理请求
        GsonRequest<QueryRecommendDiscussionResponse> netRequest = new GsonRequest<QueryRecommendDiscussionResponse>(context, url, params, QueryRecommendDiscussionResponse.class,
                new QueryRecommendDiscussionSuccessListener(this, queryRecommendDiscussionRequest),
                new QueryRecommendDiscussionErrorListener(this, queryRecommendDiscussionRequest));
        requestManager.add(netRequest, null);
    }

    /**
     * Runs on an EventBus background thread. EventUtils builds the fore event from the back event,
     * and the request and response are then read from that fore event.
     */
    public void onEventAsync(final CreateTopicBackEvent createTopicBackEvent) {
        CreateTopicForeEvent createTopicForeEvent = EventUtils.genBizForeEvent(context, CreateTopicForeEvent.class, createTopicBackEvent);
        CreateTopicRequest request = (CreateTopicRequest) createTopicForeEvent.getRequest();
        CreateTopicResponse response = (CreateTopicResponse) createTopicForeEvent.getResponse();

        // A response code of 0 means success in every handler here; any other value, negative
        // included, takes the error path.
        int code = response.getCode();
        if (code == 0) {
            // On success a preference flag under the key "is_my_topic_need_refresh" is set to
            // true. No list is changed here.
            PreferenceUtils.setNeedRefresh(context, "is_my_topic_need_refresh", true);
        }
        else {
            // The object returned by genBizErrorForeEvent replaces the local one, so subscribers
            // get whatever that helper returns, not the event built above.
            createTopicForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, createTopicForeEvent);
        }

        // Posted on both paths, so each back event leads to exactly one fore event.
        EventBus.getDefault().post(createTopicForeEvent);
    }

    /**
     * Only the status is examined; the discussion's content is not merged into any local state.
     */
    public void onEventAsync(final DiscussTopicBackEvent discussTopicBackEvent) {
        DiscussTopicForeEvent discussTopicForeEvent = EventUtils.genBizForeEvent(context, DiscussTopicForeEvent.class, discussTopicBackEvent);
        DiscussTopicRequest request = (DiscussTopicRequest) discussTopicForeEvent.getRequest();
        DiscussTopicResponse response = (DiscussTopicResponse) discussTopicForeEvent.getResponse();

        int code = response.getCode();
        // A non-zero code replaces the event with the helper's error version; code 0 posts it
        // unchanged.
        if (code != 0) {
            discussTopicForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, discussTopicForeEvent);
        }

        EventBus.getDefault().post(discussTopicForeEvent);
    }

    public void onEventAsync(final QueryMyTopicBackEvent queryMyTopicBackEvent) {
        QueryMyTopicForeEvent queryMyTopicForeEvent = EventUtils.genBizForeEvent(context, QueryMyTopicForeEvent.class, queryMyTopicBackEvent);
        QueryMyTopicRequest request = (QueryMyTopicRequest) queryMyTopicForeEvent.getRequest();
        QueryMyTopicResponse response = (QueryMyTopicResponse) queryMyTopicForeEvent.getResponse();

        int code = response.getCode();
        if (code == 0) {
            // The map comes from the request, so it may already hold topics the caller knew about;
            // new entries are written into that same map.
            HashMap<String, QueryMyTopicResponse.Topic> topics = request.getTopics();
            QueryMyTopicResponse.Data data = response.getData();
            List<QueryMyTopicResponse.Topic> newTopics = data.getTopics();
            // Both lists are iterated without a null check, so this path relies on the response
            // carrying both.
            List<QueryMyTopicResponse.Topic> topTopics = data.getTopTopics();

            // Marks each returned topic that also appears in the pinned list. Example: new topics
            // [A, B, C] and pinned [B] set B's top flag and copy the pinned B's time onto it,
            // while A and C are left as sent.
            for (QueryMyTopicResponse.Topic newTopic : newTopics) {
                for (QueryMyTopicResponse.Topic topTopic : topTopics) {
                    // Ids are compared with equals, so each new topic needs a non-null id.
                    if (newTopic.getId().equals(topTopic.getId())) {
                        newTopic.setTop(true);
                        newTopic.setTime(topTopic.getTime());
                        // Stops at the first pinned match; a second pinned entry with the same id
                        // would not be consulted.
                        break;
                    }
                }
                // Every new topic is stored by id, pinned or not; an id already in the map is
                // overwritten by the newer object.
                topics.put(newTopic.getId(), newTopic);
            }

            // The whole merged map, including older entries from the request, is saved to
            // preferences before it is posted.
            PreferenceUtils.setMyTopic(context, topics);

            queryMyTopicForeEvent.setTopics(topics);
            // topSize is the length of the pinned list the server sent, not the number of matches
            // found. For example, pinned [B, X] against new [A, B] gives topSize 2, though only B
            // was marked.
            queryMyTopicForeEvent.setTopSize(topTopics.size());
        }
        else {
            queryMyTopicForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryMyTopicForeEvent);
        }

        EventBus.getDefault().post(queryMyTopicForeEvent);
    }

    public void onEventAsync(final QueryDiscussionBackEvent queryDiscussionBackEvent) {
        QueryDiscussionForeEvent queryDiscussionForeEvent = EventUtils.genBizForeEvent(context, QueryDiscussionForeEvent.class, queryDiscussionBackEvent);
        QueryDiscussionRequest request = (QueryDiscussionRequest) queryDiscussionForeEvent.getRequest();
        QueryDiscussionResponse response = (QueryDiscussionResponse) queryDiscussionForeEvent.getResponse();

        int code = response.getCode();
        if (code == 0) {
            List<QueryDiscussionResponse.Discussion> oldDiscussions = request.getDiscussions();
            QueryDiscussionResponse.Data data = response.getData();
            // total is passed on as the server reports it and is not recomputed from the merged
            // list.
            int total = data.getTotal();
            // When isRefresh is true the branch below is empty, so this page is passed on as is
            // and the old list is neither read nor changed.
            List<QueryDiscussionResponse.Discussion> newDiscussions = data.getDiscussions();

            // 刷新操作
            if (request.isRefresh()) {
            }
            // 加载更多操作
            else {
                // Load more starts from a copy of the new page, so matched entries can be removed
                // without touching the response's own list.
                List<QueryDiscussionResponse.Discussion> resultDiscussions = newDiscussions != null
                        ? new ArrayList<QueryDiscussionResponse.Discussion>(newDiscussions)
                        : new ArrayList<QueryDiscussionResponse.Discussion>();

                if (newDiscussions != null) {
                    // Merges the new page into the old list by id. Example: old [1, 2, 3] and new
                    // [3, 4] make old [1, 2, 3'] with 3 replaced in place, leave [4] to append,
                    // and end as [1, 2, 3', 4].
                    for (int i = 0; i < oldDiscussions.size(); i++) {
                        for (int j = 0; j < newDiscussions.size(); j++) {
                            QueryDiscussionResponse.Discussion oldDiscussion = oldDiscussions.get(i);
                            QueryDiscussionResponse.Discussion newDiscussion = newDiscussions.get(j);
                            // The old entry is fetched again on each inner step, so after a
                            // replacement the next new item with the same id also matches. Two new
                            // items with id 3 both leave the append list, and the last one stays
                            // in place.
                            if (newDiscussion.getId().equals(oldDiscussion.getId())) {
                                oldDiscussions.set(i, newDiscussion);
                                // remove(Object) relies on equals. Since resultDiscussions holds
                                // the same objects as newDiscussions, the matched object itself is
                                // found.
                                resultDiscussions.remove(newDiscussion);
                            }
                        }
                    }
                }

                // The leftover new items are appended to the request's own list, which is mutated
                // in place and then posted as the result.
                oldDiscussions.addAll(resultDiscussions);
                // From here on the posted list is the caller's old list, so a subscriber sees the
                // same object the request carried.
                newDiscussions = oldDiscussions;
            }

            queryDiscussionForeEvent.setTotal(total);
            queryDiscussionForeEvent.setDiscussions(newDiscussions);
        }
        else {
            // On failure nothing was merged, so the request's list stays as it was.
            queryDiscussionForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryDiscussionForeEvent);
        }

        EventBus.getDefault().post(queryDiscussionForeEvent);
    }

    public void onEventAsync(final QueryMyDiscussionBackEvent queryMyDiscussionBackEvent) {
        QueryMyDiscussionForeEvent queryMyDiscussionForeEvent = EventUtils.genBizForeEvent(context, QueryMyDiscussionForeEvent.class, queryMyDiscussionBackEvent);
        QueryMyDiscussionRequest request = (QueryMyDiscussionRequest) queryMyDiscussionForeEvent.getRequest();
        QueryMyDiscussionResponse response = (QueryMyDiscussionResponse) queryMyDiscussionForeEvent.getResponse();

        int code = response.getCode();
        if (code == 0) {
            // The response is read through QueryDiscussionResponse.Data, so this handler shares
            // the data shape of the topic discussion handler.
            List<QueryDiscussionResponse.Discussion> oldDiscussions = request.getDiscussions();
            QueryDiscussionResponse.Data data = response.getData();
            // total is taken from the reply for this page and set unchanged on the event.
            int total = data.getTotal();
            // On a refresh this list is posted directly; the caller's old list is not touched.
            List<QueryDiscussionResponse.Discussion> newDiscussions = data.getDiscussions();

            // 刷新操作
            if (request.isRefresh()) {
            }
            // 加载更多操作
            else {
                // For load more, a copy is made so matched items can be dropped while the
                // response's list stays intact.
                List<QueryDiscussionResponse.Discussion> resultDiscussions = newDiscussions != null
                        ? new ArrayList<QueryDiscussionResponse.Discussion>(newDiscussions)
                        : new ArrayList<QueryDiscussionResponse.Discussion>();

                if (newDiscussions != null) {
                    // The same id merge as the topic discussion handler: an old entry with a
                    // matching id is replaced in place, and only ids not seen before are appended
                    // at the end.
                    for (int i = 0; i < oldDiscussions.size(); i++) {
                        for (int j = 0; j < newDiscussions.size(); j++) {
                            QueryDiscussionResponse.Discussion oldDiscussion = oldDiscussions.get(i);
                            QueryDiscussionResponse.Discussion newDiscussion = newDiscussions.get(j);
                            if (newDiscussion.getId().equals(oldDiscussion.getId())) {
                                oldDiscussions.set(i, newDiscussion);
                                resultDiscussions.remove(newDiscussion);
                            }
                        }
                    }
                }

                // The request's list is extended in place and becomes the posted list.
                oldDiscussions.addAll(resultDiscussions);
                newDiscussions = oldDiscussions;
            }

            queryMyDiscussionForeEvent.setTotal(total);
            queryMyDiscussionForeEvent.setDiscussions(newDiscussions);
        }
        else {
            // An error leaves the caller's list as it was, since the merge only runs on code 0.
            queryMyDiscussionForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryMyDiscussionForeEvent);
        }

        EventBus.getDefault().post(queryMyDiscussionForeEvent);
    }

    /**
     * Only the status matters; a successful pin changes no local map or preference here.
     */
    public void onEventAsync(final TopTopicBackEvent topTopicBackEvent) {
        TopTopicForeEvent topTopicForeEvent = EventUtils.genBizForeEvent(context, TopTopicForeEvent.class, topTopicBackEvent);
        TopTopicRequest request = (TopTopicRequest) topTopicForeEvent.getRequest();
        TopTopicResponse response = (TopTopicResponse) topTopicForeEvent.getResponse();

        int code = response.getCode();
        // Code 0 posts the fore event as built; anything else swaps in the error version.
        if (code != 0) {
            topTopicForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, topTopicForeEvent);
        }

        EventBus.getDefault().post(topTopicForeEvent);
    }

    /**
     * Like the pin handler, this one converts only the status and stores nothing.
     */
    public void onEventAsync(final CancelTopTopicBackEvent cancelTopTopicBackEvent) {
        CancelTopTopicForeEvent cancelTopTopicForeEvent = EventUtils.genBizForeEvent(context, CancelTopTopicForeEvent.class, cancelTopTopicBackEvent);
        CancelTopTopicRequest request = (CancelTopTopicRequest) cancelTopTopicForeEvent.getRequest();
        CancelTopTopicResponse response = (CancelTopTopicResponse) cancelTopTopicForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            cancelTopTopicForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, cancelTopTopicForeEvent);
        }

        EventBus.getDefault().post(cancelTopTopicForeEvent);
    }

    /**
     * Follow results update no local data; the subscriber gets the fore event or its error
     * version.
     */
    public void onEventAsync(final FollowTopicBackEvent followTopicBackEvent) {
        FollowTopicForeEvent followTopicForeEvent = EventUtils.genBizForeEvent(context, FollowTopicForeEvent.class, followTopicBackEvent);
        FollowTopicRequest request = (FollowTopicRequest) followTopicForeEvent.getRequest();
        FollowTopicResponse response = (FollowTopicResponse) followTopicForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            followTopicForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, followTopicForeEvent);
        }

        EventBus.getDefault().post(followTopicForeEvent);
    }

    /**
     * The same status-only pattern as followTopic's handler.
     */
    public void onEventAsync(final CancelFollowTopicBackEvent cancelFollowTopicBackEvent) {
        CancelFollowTopicForeEvent cancelFollowTopicForeEvent = EventUtils.genBizForeEvent(context, CancelFollowTopicForeEvent.class, cancelFollowTopicBackEvent);
        CancelFollowTopicRequest request = (CancelFollowTopicRequest) cancelFollowTopicForeEvent.getRequest();
        CancelFollowTopicResponse response = (CancelFollowTopicResponse) cancelFollowTopicForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            cancelFollowTopicForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, cancelFollowTopicForeEvent);
        }

        EventBus.getDefault().post(cancelFollowTopicForeEvent);
    }

    public void onEventAsync(final QueryTopHotTopicBackEvent queryTopHotTopicBackEvent) {
        QueryTopHotTopicForeEvent queryTopHotTopicForeEvent = EventUtils.genBizForeEvent(context, QueryTopHotTopicForeEvent.class, queryTopHotTopicBackEvent);
        QueryTopHotTopicRequest request = (QueryTopHotTopicRequest) queryTopHotTopicForeEvent.getRequest();
        QueryTopHotTopicResponse response = (QueryTopHotTopicResponse) queryTopHotTopicForeEvent.getResponse();

        int code = response.getCode();
        if (code == 0) {
            // The server's list is passed on in the order received, with no merge into earlier
            // results.
            List<QueryMyTopicResponse.Topic> topics = response.getTopics();
            queryTopHotTopicForeEvent.setTopics(topics);
        }
        else {
            // On error no topics are set on the event.
            queryTopHotTopicForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryTopHotTopicForeEvent);
        }

        EventBus.getDefault().post(queryTopHotTopicForeEvent);
    }

    public void onEventAsync(final QueryHotTopicBackEvent queryHotTopicBackEvent) {
        QueryHotTopicForeEvent queryHotTopicForeEvent = EventUtils.genBizForeEvent(context, QueryHotTopicForeEvent.class, queryHotTopicBackEvent);
        QueryHotTopicRequest request = (QueryHotTopicRequest) queryHotTopicForeEvent.getRequest();
        QueryHotTopicResponse response = (QueryHotTopicResponse) queryHotTopicForeEvent.getResponse();

        int code = response.getCode();
        if (code == 0) {
            // The request's own map is the merge target, so topics from earlier pages stay in it.
            HashMap<String, QueryMyTopicResponse.Topic> topics = request.getTopics();
            QueryHotTopicResponse.Data data = response.getData();
            // The list is iterated without a null check, so a code-0 reply must include it.
            List<QueryMyTopicResponse.Topic> newTopics = data.getTopics();
            int total = data.getTotal();

            // Adds the page by id. Example: the map holds {1, 2} and the page brings [2, 3],
            // giving {1, 2', 3} with 2 replaced by the newer object.
            for (QueryMyTopicResponse.Topic newTopic : newTopics) {
                topics.put(newTopic.getId(), newTopic);
            }

            // total comes straight from the reply; the map's size may be smaller or larger after
            // overlapping pages.
            queryHotTopicForeEvent.setTotal(total);
            queryHotTopicForeEvent.setTopics(topics);
        }
        else {
            queryHotTopicForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryHotTopicForeEvent);
        }

        EventBus.getDefault().post(queryHotTopicForeEvent);
    }

    public void onEventAsync(final QueryNewestTopicBackEvent queryNewestTopicBackEvent) {
        QueryNewestTopicForeEvent queryNewestTopicForeEvent = EventUtils.genBizForeEvent(context, QueryNewestTopicForeEvent.class, queryNewestTopicBackEvent);
        QueryNewestTopicRequest request = (QueryNewestTopicRequest) queryNewestTopicForeEvent.getRequest();
        QueryNewestTopicResponse response = (QueryNewestTopicResponse) queryNewestTopicForeEvent.getResponse();

        int code = response.getCode();
        if (code == 0) {
            // Shares the merge approach of the hot topic handler: pages accumulate in the
            // request's map keyed by id.
            HashMap<String, QueryMyTopicResponse.Topic> topics = request.getTopics();
            QueryNewestTopicResponse.Data data = response.getData();
            List<QueryMyTopicResponse.Topic> newTopics = data.getTopics();
            int total = data.getTotal();

            // A repeated id overwrites the earlier topic, so the map never holds two entries for
            // one id.
            for (QueryMyTopicResponse.Topic newTopic : newTopics) {
                topics.put(newTopic.getId(), newTopic);
            }

            // total is the server's figure for this reply, not the number of entries in the map.
            queryNewestTopicForeEvent.setTotal(total);
            queryNewestTopicForeEvent.setTopics(topics);
        }
        else {
            queryNewestTopicForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryNewestTopicForeEvent);
        }

        EventBus.getDefault().post(queryNewestTopicForeEvent);
    }

    public void onEventAsync(final QueryMyCreatedTopicNumBackEvent queryMyCreatedTopicNumBackEvent) {
        QueryMyCreatedTopicNumForeEvent queryMyCreatedTopicNumForeEvent = EventUtils.genBizForeEvent(context, QueryMyCreatedTopicNumForeEvent.class, queryMyCreatedTopicNumBackEvent);
        QueryMyCreatedTopicNumRequest request = (QueryMyCreatedTopicNumRequest) queryMyCreatedTopicNumForeEvent.getRequest();
        QueryMyCreatedTopicNumResponse response = (QueryMyCreatedTopicNumResponse) queryMyCreatedTopicNumForeEvent.getResponse();

        queryMyCreatedTopicNumForeEvent.setRequest(request);
        queryMyCreatedTopicNumForeEvent.setResponse(response);

        int code = response.getCode();
        if (code == 0) {
            // The count is read from the reply and used twice, so the stored value and the posted
            // value always agree.
            int num = response.getNum();
            // Saved to preferences before posting, so the count can be read again later without
            // another request.
            PreferenceUtils.setMyCreatedTopicNum(context, num);
            queryMyCreatedTopicNumForeEvent.setNum(num);
        }
        else {
            queryMyCreatedTopicNumForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryMyCreatedTopicNumForeEvent);
        }

        EventBus.getDefault().post(queryMyCreatedTopicNumForeEvent);
    }

    /**
     * Only the status is checked; any topic details stay inside the response carried by the event.
     */
    public void onEventAsync(final QueryTopicInfoBackEvent queryTopicInfoBackEvent) {
        QueryTopicInfoForeEvent queryTopicInfoForeEvent = EventUtils.genBizForeEvent(context, QueryTopicInfoForeEvent.class, queryTopicInfoBackEvent);
        QueryTopicInfoRequest request = (QueryTopicInfoRequest) queryTopicInfoForeEvent.getRequest();
        QueryTopicInfoResponse response = (QueryTopicInfoResponse) queryTopicInfoForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            queryTopicInfoForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryTopicInfoForeEvent);
        }

        EventBus.getDefault().post(queryTopicInfoForeEvent);
    }

    /**
     * EventUtils is not used here, so no request or response is attached to the event this handler
     * posts.
     */
    public void onEventAsync(final QueryTestBackEvent queryTestBackEvent) {
        QueryTestForeEvent queryTestForeEvent = new QueryTestForeEvent();

        // Always posts, with no status check, since there is no response to check.
        EventBus.getDefault().post(queryTestForeEvent);
    }

    /**
     * Status-only: a non-zero code swaps in the error event, and the question data stays in the
     * response.
     */
    public void onEventAsync(final QueryTestContentBackEvent queryTestContentBackEvent) {
        QueryTestContentForeEvent queryTestContentForeEvent = EventUtils.genBizForeEvent(context, QueryTestContentForeEvent.class, queryTestContentBackEvent);
        QueryTestContentRequest request = (QueryTestContentRequest) queryTestContentForeEvent.getRequest();
        QueryTestContentResponse response = (QueryTestContentResponse) queryTestContentForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            queryTestContentForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryTestContentForeEvent);
        }

        EventBus.getDefault().post(queryTestContentForeEvent);
    }

    /**
     * The same status-only handling as the other test handlers.
     */
    public void onEventAsync(final QueryTestRecommendBackEvent queryTestRecommendBackEvent) {
        QueryTestRecommendForeEvent queryTestRecommendForeEvent = EventUtils.genBizForeEvent(context, QueryTestRecommendForeEvent.class, queryTestRecommendBackEvent);
        QueryTestRecommendRequest request = (QueryTestRecommendRequest) queryTestRecommendForeEvent.getRequest();
        QueryTestRecommendResponse response = (QueryTestRecommendResponse) queryTestRecommendForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            queryTestRecommendForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryTestRecommendForeEvent);
        }

        EventBus.getDefault().post(queryTestRecommendForeEvent);
    }

    /**
     * Ranking data is not copied onto the event; subscribers read it from the response, as with
     * the test handlers.
     */
    public void onEventAsync(final QueryRankingBackEvent queryRankingBackEvent) {
        QueryRankingForeEvent queryRankingForeEvent = EventUtils.genBizForeEvent(context, QueryRankingForeEvent.class, queryRankingBackEvent);
        QueryRankingRequest request = (QueryRankingRequest) queryRankingForeEvent.getRequest();
        QueryRankingResponse response = (QueryRankingResponse) queryRankingForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            queryRankingForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryRankingForeEvent);
        }

        EventBus.getDefault().post(queryRankingForeEvent);
    }

    /**
     * A failed query becomes the error fore event; a successful one is posted unchanged.
     */
    public void onEventAsync(final QueryRecordWeightBackEvent queryRecordWeightBackEvent) {
        QueryRecordWeightForeEvent queryRecordWeightForeEvent = EventUtils.genBizForeEvent(context, QueryRecordWeightForeEvent.class, queryRecordWeightBackEvent);
        QueryRecordWeightRequest request = (QueryRecordWeightRequest) queryRecordWeightForeEvent.getRequest();
        QueryRecordWeightResponse response = (QueryRecordWeightResponse) queryRecordWeightForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            queryRecordWeightForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryRecordWeightForeEvent);
        }

        EventBus.getDefault().post(queryRecordWeightForeEvent);
    }

    /**
     * A save result is only checked for code 0; nothing is cached locally.
     */
    public void onEventAsync(final SaveRecordWeightBackEvent saveRecordWeightBackEvent) {
        SaveRecordWeightForeEvent saveRecordWeightForeEvent = EventUtils.genBizForeEvent(context, SaveRecordWeightForeEvent.class, saveRecordWeightBackEvent);
        SaveRecordWeightRequest request = (SaveRecordWeightRequest) saveRecordWeightForeEvent.getRequest();
        SaveRecordWeightResponse response = (SaveRecordWeightResponse) saveRecordWeightForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            saveRecordWeightForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, saveRecordWeightForeEvent);
        }

        EventBus.getDefault().post(saveRecordWeightForeEvent);
    }

    /**
     * The same status-only conversion as the weight query handler.
     */
    public void onEventAsync(final QueryRecordHabitBackEvent queryRecordHabitBackEvent) {
        QueryRecordHabitForeEvent queryRecordHabitForeEvent = EventUtils.genBizForeEvent(context, QueryRecordHabitForeEvent.class, queryRecordHabitBackEvent);
        QueryRecordHabitRequest request = (QueryRecordHabitRequest) queryRecordHabitForeEvent.getRequest();
        QueryRecordHabitResponse response = (QueryRecordHabitResponse) queryRecordHabitForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            queryRecordHabitForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryRecordHabitForeEvent);
        }

        EventBus.getDefault().post(queryRecordHabitForeEvent);
    }

    /**
     * A successful save updates no local state here; subscribers refresh if they need to.
     */
    public void onEventAsync(final SaveRecordHabitBackEvent saveRecordHabitBackEvent) {
        SaveRecordHabitForeEvent saveRecordHabitForeEvent = EventUtils.genBizForeEvent(context, SaveRecordHabitForeEvent.class, saveRecordHabitBackEvent);
        SaveRecordHabitRequest request = (SaveRecordHabitRequest) saveRecordHabitForeEvent.getRequest();
        SaveRecordHabitResponse response = (SaveRecordHabitResponse) saveRecordHabitForeEvent.getResponse();

        int code = response.getCode();
        if (code != 0) {
            saveRecordHabitForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, saveRecordHabitForeEvent);
        }

        EventBus.getDefault().post(saveRecordHabitForeEvent);
    }

    public void onEventAsync(final TagDiscussionBackEvent tagDiscussionBackEvent) {
        TagDiscussionForeEvent tagDiscussionForeEvent = EventUtils.genBizForeEvent(context, TagDiscussionForeEvent.class, tagDiscussionBackEvent);
        TagDiscussionRequest request = (TagDiscussionRequest) tagDiscussionForeEvent.getRequest();
        TagDiscussionResponse response = (TagDiscussionResponse) tagDiscussionForeEvent.getResponse();

        int code = response.getCode();
        // error
        if (code != 0) {
            // On error neither the list nor the tags are changed, so the caller's data shows no
            // half-added tag.
            tagDiscussionForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, tagDiscussionForeEvent);
        }
        // success
        else {
            // 评议列表界面标记评议
            if (request.isDiscussionList()) {
                // List mode changes the caller's discussion list in place: the discussion at
                // discussionIndex gets the new tag, and the same list is set on the event.
                List<QueryDiscussionResponse.Discussion> discussions = request.getDiscussions();
                // The index is not checked; it must be within the list, or get throws
                // IndexOutOfBoundsException.
                int discussionIndex = request.getDiscussionIndex();
                QueryDiscussionResponse.Discussion discussion = discussions.get(discussionIndex);
                List<QueryDiscussionResponse.Tag> tags = discussion.getTags();

                // A discussion with no tags gets a new list, attached below with setTags; without
                // that call the new tag would not reach the discussion.
                if (tags == null) {
                    tags = new ArrayList<QueryDiscussionResponse.Tag>();
                }

                // The tag is built from the request and the user's stored avatar, id and nickname,
                // not from the response body.
                QueryDiscussionResponse.Tag tag = new QueryDiscussionResponse.Tag();
                tag.setAvatar(PreferenceUtils.getAvatar(context));
                tag.setUserId(PreferenceUtils.getUserId(context));
                tag.setNickName(PreferenceUtils.getNickName(context));
                tag.setTopicId(request.getTopicId());
                tag.setDiscussionId(request.getDiscussionId());
                tag.setX(request.getX());
                tag.setY(request.getY());
                tag.setText(request.getText());
                // The creation time is the current time as converted by TimeUtils.getPhpSeconds.
                tag.setCreateTime(TimeUtils.getPhpSeconds(TimeUtils.getCurMillis()));

                // Appended without sorting in this branch, so the new tag sits last in the
                // discussion's list.
                tags.add(tag);
                discussion.setTags(tags);

                // The index and list are set back on the event so subscribers know which item
                // changed.
                tagDiscussionForeEvent.setDiscussionIndex(discussionIndex);
                tagDiscussionForeEvent.setDiscussions(discussions);
            }
            // 评议详情界面自行标记评议
            else {
                // Detail mode takes its tag list from the request, not from a discussion.
                List<QueryDiscussionResponse.Tag> tags = request.getTags();

                if (tags == null) {
                    tags = new ArrayList<QueryDiscussionResponse.Tag>();
                }

                QueryDiscussionResponse.Tag tag = new QueryDiscussionResponse.Tag();
                tag.setAvatar(PreferenceUtils.getAvatar(context));
                tag.setUserId(PreferenceUtils.getUserId(context));
                tag.setNickName(PreferenceUtils.getNickName(context));
                tag.setTopicId(request.getTopicId());
                tag.setDiscussionId(request.getDiscussionId());
                tag.setX(request.getX());
                tag.setY(request.getY());
                tag.setText(request.getText());
                tag.setCreateTime(TimeUtils.getPhpSeconds(TimeUtils.getCurMillis()));

                // The tag is added before sorting, so it ends up wherever Tag's compareTo places
                // it. Collections.sort requires Tag to be Comparable and is stable, so equal tags
                // keep their order. The list branch above does not sort.
                tags.add(tag);

                // 排序
                Collections.sort(tags);
                // Only tags is set in this branch; discussions and discussionIndex keep their
                // defaults of null and 0.
                tagDiscussionForeEvent.setTags(tags);
            }
        }

        EventBus.getDefault().post(tagDiscussionForeEvent);
    }

    public void onEventAsync(final QueryDiscussionDetailBackEvent queryDiscussionDetailBackEvent) {
        QueryDiscussionDetailForeEvent queryDiscussionDetailForeEvent = EventUtils.genBizForeEvent(context, QueryDiscussionDetailForeEvent.class, queryDiscussionDetailBackEvent);
        QueryDiscussionDetailRequest request = (QueryDiscussionDetailRequest) queryDiscussionDetailForeEvent.getRequest();
        QueryDiscussionDetailResponse response = (QueryDiscussionDetailResponse) queryDiscussionDetailForeEvent.getResponse();

        int code = response.getCode();
        // success
        if (code == 0) {
            QueryDiscussionDetailResponse.Data data = response.getData();
            // The tags come from the reply's data object, which must be non-null on a code-0
            // reply.
            List<QueryDiscussionResponse.Tag> tags = data.getTags();

            // Sorts only when the list exists; a null list is stored back as null.
            if (tags != null) {
                // 排序
                Collections.sort(tags);
            }

            // Sets the same list back, so the sorted order is in place when the data reaches
            // subscribers.
            data.setTags(tags);
            queryDiscussionDetailForeEvent.setData(data);
        }
        // error
        else {
            queryDiscussionDetailForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryDiscussionDetailForeEvent);
        }

        EventBus.getDefault().post(queryDiscussionDetailForeEvent);
    }

    public void onEventAsync(final QueryNewestDiscussionBackEvent queryNewestDiscussionBackEvent) {
        QueryNewestDiscussionForeEvent queryNewestDiscussionForeEvent = EventUtils.genBizForeEvent(context, QueryNewestDiscussionForeEvent.class, queryNewestDiscussionBackEvent);
        QueryNewestDiscussionRequest request = (QueryNewestDiscussionRequest) queryNewestDiscussionForeEvent.getRequest();
        QueryNewestDiscussionResponse response = (QueryNewestDiscussionResponse) queryNewestDiscussionForeEvent.getResponse();

        int code = response.getCode();
        if (code == 0) {
            // The request's list is the merge target for load more, the same as in the topic
            // discussion handler.
            List<QueryDiscussionResponse.Discussion> oldDiscussions = request.getDiscussions();
            QueryDiscussionResponse.Data data = response.getData();
            int total = data.getTotal();
            // On a refresh this list is posted directly and the old list is ignored.
            List<QueryDiscussionResponse.Discussion> newDiscussions = data.getDiscussions();

            // 刷新操作
            if (request.isRefresh()) {
            }
            // 加载更多操作
            else {
                // The copy lets matched items be dropped while the response's own list is kept
                // whole.
                List<QueryDiscussionResponse.Discussion> resultDiscussions = newDiscussions != null
                        ? new ArrayList<QueryDiscussionResponse.Discussion>(newDiscussions)
                        : new ArrayList<QueryDiscussionResponse.Discussion>();

                if (newDiscussions != null) {
                    // The same id merge as the other discussion handlers: an old item with a
                    // matching id is replaced in place, and only new ids go to the end.
                    for (int i = 0; i < oldDiscussions.size(); i++) {
                        for (int j = 0; j < newDiscussions.size(); j++) {
                            QueryDiscussionResponse.Discussion oldDiscussion = oldDiscussions.get(i);
                            QueryDiscussionResponse.Discussion newDiscussion = newDiscussions.get(j);
                            if (newDiscussion.getId().equals(oldDiscussion.getId())) {
                                oldDiscussions.set(i, newDiscussion);
                                resultDiscussions.remove(newDiscussion);
                            }
                        }
                    }
                }

                // The caller's list grows in place and is the list this handler posts.
                oldDiscussions.addAll(resultDiscussions);
                newDiscussions = oldDiscussions;
            }

            queryNewestDiscussionForeEvent.setTotal(total);
            queryNewestDiscussionForeEvent.setDiscussions(newDiscussions);
        }
        else {
            queryNewestDiscussionForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryNewestDiscussionForeEvent);
        }

        EventBus.getDefault().post(queryNewestDiscussionForeEvent);
    }

    public void onEventAsync(final QueryRecommendDiscussionBackEvent queryRecommendDiscussionBackEvent) {
        QueryRecommendDiscussionForeEvent queryRecommendDiscussionForeEvent = EventUtils.genBizForeEvent(context, QueryRecommendDiscussionForeEvent.class, queryRecommendDiscussionBackEvent);
        QueryRecommendDiscussionRequest request = (QueryRecommendDiscussionRequest) queryRecommendDiscussionForeEvent.getRequest();
        QueryRecommendDiscussionResponse response = (QueryRecommendDiscussionResponse) queryRecommendDiscussionForeEvent.getResponse();

        int code = response.getCode();
        if (code == 0) {
            // The request's list is the one extended on load more.
            List<QueryDiscussionResponse.Discussion> oldDiscussions = request.getDiscussions();
            QueryDiscussionResponse.Data data = response.getData();
            int total = data.getTotal();
            // On a refresh this page replaces the result outright.
            List<QueryDiscussionResponse.Discussion> newDiscussions = data.getDiscussions();

            // 刷新操作
            if (request.isRefresh()) {
            }
            // 加载更多操作
            else {
                // The copy means removing matches never alters the response's own list.
                List<QueryDiscussionResponse.Discussion> resultDiscussions = newDiscussions != null
                        ? new ArrayList<QueryDiscussionResponse.Discussion>(newDiscussions)
                        : new ArrayList<QueryDiscussionResponse.Discussion>();

                if (newDiscussions != null) {
                    // The same id merge as the other discussion handlers. For example, old [5, 6]
                    // and new [6, 7] end as [5, 6', 7].
                    for (int i = 0; i < oldDiscussions.size(); i++) {
                        for (int j = 0; j < newDiscussions.size(); j++) {
                            QueryDiscussionResponse.Discussion oldDiscussion = oldDiscussions.get(i);
                            QueryDiscussionResponse.Discussion newDiscussion = newDiscussions.get(j);
                            if (newDiscussion.getId().equals(oldDiscussion.getId())) {
                                oldDiscussions.set(i, newDiscussion);
                                resultDiscussions.remove(newDiscussion);
                            }
                        }
                    }
                }

                // The leftovers are appended to the caller's list, which is then posted.
                oldDiscussions.addAll(resultDiscussions);
                newDiscussions = oldDiscussions;
            }

            queryRecommendDiscussionForeEvent.setTotal(total);
            queryRecommendDiscussionForeEvent.setDiscussions(newDiscussions);
        }
        else {
            queryRecommendDiscussionForeEvent = EventUtils.genBizErrorForeEvent(context, TopicBiz.class, queryRecommendDiscussionForeEvent);
        }

        EventBus.getDefault().post(queryRecommendDiscussionForeEvent);
    }

    /**
     * 查询话题讨论
     */
    public static class QueryDiscussionForeEvent extends BaseForeEvent {

        /**
         * total is set apart from discussions and defaults to 0. Nothing here keeps it equal to the
         * list size.
         */
        private int total;
        /**
         * After a load-more reply this is the request's own old list, now extended, so it is
         * shared with whoever built the request.
         */
        private List<QueryDiscussionResponse.Discussion> discussions;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<QueryDiscussionResponse.Discussion> getDiscussions() {
            return discussions;
        }

        public void setDiscussions(List<QueryDiscussionResponse.Discussion> discussions) {
            this.discussions = discussions;
        }

    }

    /**
     * 查询习惯记录
     */
    public static class QueryRecordHabitForeEvent extends BaseForeEvent {

    }

    /**
     * 参与话题
     */
    public static class DiscussTopicBackEvent extends BaseBackEvent {
    }

    /**
     * 取消置顶话题的前台事件
     */
    public static class CancelTopTopicForeEvent extends BaseForeEvent {
    }

    /**
     * 查询习惯记录的响应事件
     */
    public static class QueryRecordHabitBackEvent extends BaseBackEvent {
    }

    /**
     * 保存体重
     */
    public static class SaveRecordWeightForeEvent extends BaseForeEvent {
    }

    /**
     * 获取我创建的话题数量的前台事件
     */
    public static class QueryMyCreatedTopicNumForeEvent extends BaseForeEvent {

        /**
         * num defaults to 0, so an unset count reads the same as zero topics.
         */
        private int num;

        /**
         * Set only on a code-0 reply, to the same value the handler saves to preferences.
         */
        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }

    /**
     * 保存体重的响应事件
     */
    public static class SaveRecordWeightBackEvent extends BaseBackEvent {
    }

    /**
     * 查询测试
     */
    public static class QueryTestForeEvent extends BaseForeEvent {

    }

    /**
     * 查询热门话题的响应事件
     */
    public static class QueryHotTopicBackEvent extends BaseBackEvent {
    }

    /**
     * 查询为你推荐话题讨论的前台事件
     */
    public static class QueryRecommendDiscussionForeEvent extends BaseForeEvent {

        /**
         * Copied from the server's total in each reply, while discussions grows by merging pages,
         * so the two can differ.
         */
        private int total;
        /**
         * On load more this holds the request's list after the merge; on a refresh it holds the
         * reply's list.
         */
        private List<QueryDiscussionResponse.Discussion> discussions;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, and it is null until setDiscussions is called.
         */
        public List<QueryDiscussionResponse.Discussion> getDiscussions() {
            return discussions;
        }

        public void setDiscussions(List<QueryDiscussionResponse.Discussion> discussions) {
            this.discussions = discussions;
        }

    }

    /**
     * 查询体重记录
     */
    public static class QueryRecordWeightForeEvent extends BaseForeEvent {

    }

    /**
     * 查询最新话题讨论的响应事件
     */
    public static class QueryNewestDiscussionBackEvent extends BaseBackEvent {
    }

    /**
     * 保存习惯记录
     */
    public static class SaveRecordHabitForeEvent extends BaseForeEvent {
    }

    /**
     * 查询测试的响应事件
     */
    public static class QueryTestBackEvent extends BaseBackEvent {

    }

    /**
     * 给某篇讨论打标签的前台事件
     */
    public static class TagDiscussionForeEvent extends BaseForeEvent {

        /**
         * Discussions and tags are held by reference, and neither setter copies them.
         */
        private List<QueryDiscussionResponse.Discussion> discussions;
        private int discussionIndex;// 被打标签的discussion索引
        private List<QueryDiscussionResponse.Tag> tags;

        public List<QueryDiscussionResponse.Discussion> getDiscussions() {
            return discussions;
        }

        public void setDiscussions(List<QueryDiscussionResponse.Discussion> discussions) {
            this.discussions = discussions;
        }

        /**
         * Set only by the list-mode tag handler, to the index it updated; detail mode leaves it at
         * 0.
         */
        public int getDiscussionIndex() {
            return discussionIndex;
        }

        /**
         * Nothing checks the index against discussions. It must be inside the list's bounds when read,
         * and it is 0 if never set.
         */
        public void setDiscussionIndex(int discussionIndex) {
            this.discussionIndex = discussionIndex;
        }

        /**
         * Set only in detail mode, to the sorted list that includes the new tag.
         */
        public List<QueryDiscussionResponse.Tag> getTags() {
            return tags;
        }

        public void setTags(List<QueryDiscussionResponse.Tag> tags) {
            this.tags = tags;
        }

    }

    /**
     * 创建话题-前台事件
     */
    public static class CreateTopicForeEvent extends BaseForeEvent {
    }

    /**
     * 查询讨论详情的响应事件
     */
    public static class QueryDiscussionDetailBackEvent extends BaseBackEvent {
    }

    /**
     * 获取头部热门话题的响应事件
     */
    public static class QueryTopHotTopicBackEvent extends BaseBackEvent {
    }

    /**
     * 取消关注话题-服务器返回
     */
    public static class CancelFollowTopicBackEvent extends BaseBackEvent {
    }

    /**
     * 关注话题-服务器返回
     */
    public static class FollowTopicBackEvent extends BaseBackEvent {
    }

    /**
     * 创建话题-服务器返回
     */
    public static class CreateTopicBackEvent extends BaseBackEvent {
    }

    /**
     * 查询排行
     */
    public static class QueryRankingForeEvent extends BaseForeEvent {
    }

    /**
     * 查询最新话题讨论
     */
    public static class QueryNewestDiscussionForeEvent extends BaseForeEvent {

        /**
         * total defaults to 0 and discussions to null until they are set, so readers must handle null
         * before iterating.
         */
        private int total;
        /**
         * On load more this is the caller's own list after the merge, not a new list.
         */
        private List<QueryDiscussionResponse.Discussion> discussions;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<QueryDiscussionResponse.Discussion> getDiscussions() {
            return discussions;
        }

        public void setDiscussions(List<QueryDiscussionResponse.Discussion> discussions) {
            this.discussions = discussions;
        }
    }

    /**
     * 取消置顶话题的响应事件
     */
    public static class CancelTopTopicBackEvent extends BaseBackEvent {
    }

    /**
     * 查询体重记录的响应事件
     */
    public static class QueryRecordWeightBackEvent extends BaseBackEvent {

    }

    /**
     * 获取头部热门话题的前台事件
     */
    public static class QueryTopHotTopicForeEvent extends BaseForeEvent {

        /**
         * A List rather than a map, so the topics keep the order in which they were set.
         */
        private List<QueryMyTopicResponse.Topic> topics;

        /**
         * Returns the list in the order the server sent it.
         */
        public List<QueryMyTopicResponse.Topic> getTopics() {
            return topics;
        }

        public void setTopics(List<QueryMyTopicResponse.Topic> topics) {
            this.topics = topics;
        }

    }

    /**
     * 查询我的话题讨论的响应事件
     */
    public static class QueryMyDiscussionBackEvent extends BaseBackEvent {

    }

    /**
     * 查询最新话题的响应事件
     */
    public static class QueryNewestTopicBackEvent extends BaseBackEvent {
    }

    /**
     * 取消关注话题-前台事件
     */
    public static class CancelFollowTopicForeEvent extends BaseForeEvent {
    }

    /**
     * 置顶话题的响应事件
     */
    public static class TopTopicBackEvent extends BaseBackEvent {
    }

    /**
     * 参与话题-前台事件
     */
    public static class DiscussTopicForeEvent extends BaseForeEvent {
    }

    /**
     * 置顶话题
     */
    public static class TopTopicForeEvent extends BaseForeEvent {

    }

    /**
     * 获取话题的前台事件
     */
    public static class QueryMyTopicForeEvent extends BaseForeEvent {

        /**
         * HashMap keeps no order, so topSize only counts the pinned topics. It does not say which
         * entries they are.
         */
        private HashMap<String, QueryMyTopicResponse.Topic> topics;
        /**
         * Holds the length of the pinned list from the reply.
         */
        private int topSize;// 置顶话题的个数

        /**
         * The same HashMap the request supplied, now holding old and new topics; the handler also
         * saved it to preferences.
         */
        public HashMap<String, QueryMyTopicResponse.Topic> getTopics() {
            return topics;
        }

        public void setTopics(HashMap<String, QueryMyTopicResponse.Topic> topics) {
            this.topics = topics;
        }

        /**
         * Equals the size of the reply's pinned list, set only on a code-0 reply.
         */
        public int getTopSize() {
            return topSize;
        }

        public void setTopSize(int topSize) {
            this.topSize = topSize;
        }

    }

    /**
     * 查询话题讨论的响应事件
     */
    public static class QueryDiscussionBackEvent extends BaseBackEvent {
    }

    /**
     * 获取我创建的话题数量的响应事件
     */
    public static class QueryMyCreatedTopicNumBackEvent extends BaseBackEvent {
    }

    /**
     * 查询测试结果推荐的响应事件
     */
    public static class QueryTestRecommendBackEvent extends BaseBackEvent {
    }

    /**
     * 查询我的话题的响应事件
     */
    public static class QueryMyTopicBackEvent extends BaseBackEvent {
    }

    /**
     * 查询我的话题讨论的前台事件
     */
    public static class QueryMyDiscussionForeEvent extends BaseForeEvent {

        /**
         * Taken from the reply each time and not recomputed from discussions.
         */
        private int total;
        /**
         * Shares the list object with the request whenever the handler took the load-more path.
         */
        private List<QueryDiscussionResponse.Discussion> discussions;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the list the setter stored, not a copy, so any change a reader makes also shows in
         * this event.
         */
        public List<QueryDiscussionResponse.Discussion> getDiscussions() {
            return discussions;
        }

        public void setDiscussions(List<QueryDiscussionResponse.Discussion> discussions) {
            this.discussions = discussions;
        }

    }

    /**
     * 查询测试结果推荐
     */
    public static class QueryTestRecommendForeEvent extends BaseForeEvent {

    }

    /**
     * 获取测试内容的响应事件
     */
    public static class QueryTestContentBackEvent extends BaseBackEvent {

    }

    /**
     * Topics sit in a HashMap, which keeps no iteration order, so display order cannot come from
     * iterating it.
     */
    public static class QueryHotTopicForeEvent extends BaseForeEvent {

        /**
         * The server's total from the latest reply, independent of how many entries the map holds.
         */
        private int total;
        /**
         * Set to the request's own map after the new page was added to it, so it accumulates
         * across pages keyed by id.
         */
        private HashMap<String, QueryMyTopicResponse.Topic> topics;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public HashMap<String, QueryMyTopicResponse.Topic> getTopics() {
            return topics;
        }

        public void setTopics(HashMap<String, QueryMyTopicResponse.Topic> topics) {
            this.topics = topics;
        }
    }

    /**
     * 保存习惯记录的响应事件
     */
    public static class SaveRecordHabitBackEvent extends BaseBackEvent {
    }

    /**
     * 获取测试内容
     */
    public static class QueryTestContentForeEvent extends BaseForeEvent {

    }

    /**
     * 查询推荐话题讨论的响应事件
     */
    public static class QueryRecommendDiscussionBackEvent extends BaseBackEvent {
    }

    /**
     * Same shape as the hot topic event. topics is a HashMap, so iterating it gives no fixed order.
     */
    public static class QueryNewestTopicForeEvent extends BaseForeEvent {

        /**
         * The server's count from the latest reply; it is not the size of the map below.
         */
        private int total;
        /**
         * The request's map after the page's topics were added, with repeated ids overwritten.
         */
        private HashMap<String, QueryMyTopicResponse.Topic> topics;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public HashMap<String, QueryMyTopicResponse.Topic> getTopics() {
            return topics;
        }

        public void setTopics(HashMap<String, QueryMyTopicResponse.Topic> topics) {
            this.topics = topics;
        }
    }

    /**
     * 查询排行的响应事件
     */
    public static class QueryRankingBackEvent extends BaseBackEvent {
    }

    /**
     * 获取话题信息
     */
    public static class QueryTopicInfoForeEvent extends BaseForeEvent {

    }

    /**
     * Holds the discussion detail payload; data stays null until setData is called.
     */
    public static class QueryDiscussionDetailForeEvent extends BaseForeEvent {

        private QueryDiscussionDetailResponse.Data data;

        /**
         * When present, the tags inside have already been sorted by the handler.
         */
        public QueryDiscussionDetailResponse.Data getData() {
            return data;
        }

        public void setData(QueryDiscussionDetailResponse.Data data) {
            this.data = data;
        }

    }

    /**
     * 给讨论打标签的响应事件
     */
    public static class TagDiscussionBackEvent extends BaseBackEvent {
    }

    /**
     * 关注话题-前台事件
     */
    public static class FollowTopicForeEvent extends BaseForeEvent {
    }

    /**
     * 获取话题信息的响应事件
     */
    public static class QueryTopicInfoBackEvent extends BaseBackEvent {

    }
}
