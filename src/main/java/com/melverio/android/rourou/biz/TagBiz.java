/*
 * Sends tag and post requests to the server and delivers the replies as bus events, listener
 * callbacks or a preference cache. Each request method validates its request, throwing
 * ParamException on a missing token or bad paging value, and queues a Volley GsonRequest;
 * publishing instead posts multipart data through HttpClientManager. An event-style success posts
 * a BackEvent that this instance, registered on the default EventBus, handles on a background
 * thread: it maps nonzero codes to error events and merges new pages into the caller's lists
 * before posting a ForeEvent. Network failures post the error ForeEvent directly, and like,
 * collect, delete, top and report answer through a NetListener.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.Reply;
import com.melverio.android.rourou.biz.data.Tag;
import com.melverio.android.rourou.biz.type.request.CollectContentRequest;
import com.melverio.android.rourou.biz.type.request.DeletePostRequest;
import com.melverio.android.rourou.biz.type.request.InformContentRequest;
import com.melverio.android.rourou.biz.type.request.LikeContentRequest;
import com.melverio.android.rourou.biz.type.request.NewContentRequest;
import com.melverio.android.rourou.biz.type.request.NewReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryCommonTagsRequest;
import com.melverio.android.rourou.biz.type.request.QueryContentRequest;
import com.melverio.android.rourou.biz.type.request.QueryContentsByTagRequest;
import com.melverio.android.rourou.biz.type.request.QueryContentsByTaskRequest;
import com.melverio.android.rourou.biz.type.request.QueryFollowingContentsRequest;
import com.melverio.android.rourou.biz.type.request.QueryNewestPostRequest;
import com.melverio.android.rourou.biz.type.request.QueryRecommendedTagsRequest;
import com.melverio.android.rourou.biz.type.request.QuerySelectTagContentsRequest;
import com.melverio.android.rourou.biz.type.request.QuerySelectTagsRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserCollectionsRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserContentsByTagRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserContentsRequest;
import com.melverio.android.rourou.biz.type.request.QueryUserTagsRequest;
import com.melverio.android.rourou.biz.type.request.ToTopRequest;
import com.melverio.android.rourou.biz.type.response.CollectContentResponse;
import com.melverio.android.rourou.biz.type.response.DeletePostResponse;
import com.melverio.android.rourou.biz.type.response.InformContentResponse;
import com.melverio.android.rourou.biz.type.response.LikeContentResponse;
import com.melverio.android.rourou.biz.type.response.NewContentResponse;
import com.melverio.android.rourou.biz.type.response.NewReplyResponse;
import com.melverio.android.rourou.biz.type.response.QueryAutoCompleteTagsRequest;
import com.melverio.android.rourou.biz.type.response.QueryAutoCompleteTagsResponse;
import com.melverio.android.rourou.biz.type.response.QueryCommonTagsResponse;
import com.melverio.android.rourou.biz.type.response.QueryContentResponse;
import com.melverio.android.rourou.biz.type.response.QueryContentsByTagResponse;
import com.melverio.android.rourou.biz.type.response.QueryContentsByTaskResponse;
import com.melverio.android.rourou.biz.type.response.QueryFollowingContentsResponse;
import com.melverio.android.rourou.biz.type.response.QueryNewestPostResponse;
import com.melverio.android.rourou.biz.type.response.QueryRecommendedTagsResponse;
import com.melverio.android.rourou.biz.type.response.QuerySelectTagContentsResponse;
import com.melverio.android.rourou.biz.type.response.QuerySelectTagsResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserCollectionsResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserContentsByTagResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserContentsResponse;
import com.melverio.android.rourou.biz.type.response.QueryUserTagsResponse;
import com.melverio.android.rourou.biz.type.response.ToTopResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.HttpClientManager;
import com.melverio.android.rourou.net.NetErrorHelper;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.adapter.ContentAdapter;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.EventUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class TagBiz
{
    public static final String TAG = TagBiz.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance;
     * without it another thread could see the reference before the constructor's writes to the
     * static fields and mGson were visible.
     */
    private volatile static TagBiz sInstance;

    /**
     * Context captured by the first getInstance call. Every request, preference read and helper
     * call below uses it, and later getInstance calls with a different context do not replace it.
     */
    private static Context sContext;
    /**
     * Queue for the Volley GsonRequests built by every request method except newContent.
     */
    private static RequestManager sRequestManager;
    /**
     * Multipart client, used only by newContent, whose post can carry an image stream and a video
     * file.
     */
    private static HttpClientManager sHttpClientManager;

    /**
     * Shared Gson that writes the cached common tag list and reads it back in
     * queryCachedCommonTags.
     */
    private Gson mGson;

    /**
     * Private, so getInstance is the only way to build one. The static fields are filled before
     * the instance registers on the bus, so any onEventAsync handler that later runs finds the
     * context and managers already set.
     */
    private TagBiz(Context context)
    {
        sContext = context;
        sRequestManager = RequestManager.getInstance(context);
        sHttpClientManager = HttpClientManager.getInstance(context);
        mGson = new Gson();

        // Registration routes each BackEvent posted by the response listeners back into this
        // class's onEventAsync methods, which EventBus runs on a background thread rather than on
        // the thread that posted the event.
        EventBus.getDefault().register(this);
    }

    /**
     * Lazily creates the single instance. The outer null check skips locking once the instance
     * exists; the inner check, inside the lock, stops two threads that both saw null from each
     * building an instance and registering twice on the bus.
     */
    public static TagBiz getInstance(Context context)
    {
        if (sInstance == null)
        {
            synchronized (TagBiz.class)
            {
                if (sInstance == null)
                {
                    sInstance = new TagBiz(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetches the popular tag list only to cache it. The success listener writes the tags as JSON
     * under the preference key common_tags for queryCachedCommonTags to read later, and the error
     * listener does nothing, so no event or callback reaches the caller either way.
     */
    public void queryCommonTags(@NonNull QueryCommonTagsRequest request) throws ParamException
    {
        // TextUtils.isEmpty treats null and the empty string alike, so either one throws before
        // any network work starts.
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());

        // Passing the response class tells GsonRequest which type to build from the body and hand
        // to the listener below.
        GsonRequest<QueryCommonTagsResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/label/listHot", params, QueryCommonTagsResponse.class,
                new Response.Listener<QueryCommonTagsResponse>()
                {

                    @Override
                    public void onResponse(QueryCommonTagsResponse response)
                    {
                        // A reply without data or without tags leaves whatever was cached before
                        // in place instead of overwriting it.
                        if (response.getData() == null || response.getData().getTags() == null) return;

                        String json = mGson.toJson(response.getData().getTags());
                        PreferenceUtils.setString(sContext, "common_tags", json, false);  // cache the tags
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                    }
                });
        // Queuing is the only step that starts network work; the method returns at once and the
        // result arrives later through the listeners.
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Reads back the list that queryCommonTags stored. Callers always get a list, empty when
     * nothing has been cached yet.
     */
    public List<Tag> queryCachedCommonTags()
    {
        String json = PreferenceUtils.getString(sContext, "common_tags", false);
        // The value string_default is treated as nothing cached, for example before the first
        // successful queryCommonTags, and yields a new empty list instead of parsing it.
        if ("string_default".equals(json))
        {
            return new ArrayList<Tag>();
        }
        else
        {
            // The anonymous TypeToken subclass keeps the generic type List<Tag>, so Gson builds
            // Tag objects instead of generic maps.
            return mGson.fromJson(json, new TypeToken<List<Tag>>()
            {
            }.getType());
        }
    }

    /**
     * Requires both a token and a non-empty search string; an empty keyword throws before anything
     * is sent. The request is final because both listeners capture it and attach it to the event
     * they post.
     */
    public void queryAutoCompleteTags(@NonNull final QueryAutoCompleteTagsRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        if (TextUtils.isEmpty(request.getSearch())) throw new ParamException("tag搜索关键字不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("search", request.getSearch());

        GsonRequest<QueryAutoCompleteTagsResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/label/autoComplete", params, QueryAutoCompleteTagsResponse.class,
                new Response.Listener<QueryAutoCompleteTagsResponse>()
                {

                    @Override
                    public void onResponse(QueryAutoCompleteTagsResponse response)
                    {
                        // Success only wraps request and response in a back event; the empty-list
                        // fix and code check happen later in the matching onEventAsync handler,
                        // off the thread that delivered the response.
                        QueryAutoCompleteTagsBackEvent backEvent = EventUtils.genBackEvent(sContext,
                                QueryAutoCompleteTagsBackEvent.class, "https://api.service.example/label/autoComplete",
                                request, response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // On a Volley failure the async step is skipped: an error fore event is
                        // built directly from the VolleyError and posted, so subscribers receive
                        // it without any back event.
                        QueryAutoCompleteTagsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryAutoCompleteTagsForeEvent.class, error, "https://api.service.example/label/autoComplete",
                                request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Sends only the token. The reply is normalized in the recommended-tags handler, which
     * substitutes an empty list and a total of 0 when the server returns no tags.
     */
    public void queryRecommendedTags(@NonNull QueryRecommendedTagsRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空!");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());

        GsonRequest<QueryRecommendedTagsResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/service/listRecommendLabel", params, QueryRecommendedTagsResponse.class,
                new Response.Listener<QueryRecommendedTagsResponse>()
                {

                    @Override
                    public void onResponse(QueryRecommendedTagsResponse response)
                    {
                        QueryRecommendedTagsBackEvent backEvent = EventUtils.genBackEvent(sContext,
                                QueryRecommendedTagsBackEvent.class, "https://api.service.example/service/listRecommendLabel", request,
                                response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QueryRecommendedTagsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryRecommendedTagsForeEvent.class, error, "https://api.service.example/service/listRecommendLabel", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Publishes a post as multipart form data through HttpClientManager rather than Volley, so an
     * image and a video can travel with the text. Token and tag are required; content, label and
     * is_signIn are always sent, the remaining fields only when present. FileNotFoundException is
     * declared because RequestParams.put with a File can throw it.
     */
    public void newContent(@NonNull final NewContentRequest request) throws ParamException, FileNotFoundException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        if (TextUtils.isEmpty(request.getTag())) throw new ParamException("tag不能为空");

        RequestParams params = new RequestParams();
        params.put("token", request.getToken());
        params.put("content", request.getContent());
        params.put("label", request.getTag());
        params.put("is_signIn", request.getIsSignIn());
        // An image part is added only when bytes exist; a null or zero-length array sends no image
        // at all. The bytes are streamed under the file name image.jpeg with type image/jpeg.
        if (request.getBytes() != null && request.getBytes().length != 0)
        {
            params.put("image", new ByteArrayInputStream(request.getBytes()), "image.jpeg", "image/jpeg");
        }
        // notify is sent only for the value 1; any other number, 0 included, leaves the field out
        // instead of sending it.
        if (request.getNotify() == 1) params.put("notify", String.valueOf(1));
        if (!TextUtils.isEmpty(request.getIsNewbie())) params.put("is_newbie", request.getIsNewbie());
        if (!TextUtils.isEmpty(request.getIsText())) params.put("is_text", request.getIsText());
        if (!TextUtils.isEmpty(request.getTaskId())) params.put("task_id", request.getTaskId());
        // A video path that is empty or names a file that does not exist is dropped, and the post
        // still goes out without a video part.
        if (!TextUtils.isEmpty(request.getVideo()))
        {
            File file = new File(request.getVideo());
            if (file.exists())
            {
                params.put("video", file);
            }
        }

        sHttpClientManager.post("https://api.service.example/note/publish", params, new BaseJsonHttpResponseHandler<NewContentResponse>()
        {

            // Success only wraps the reply; the code check that decides between a normal and an
            // error fore event runs in the NewContentBackEvent handler.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                  NewContentResponse response)
            {
                NewContentBackEvent backEvent = EventUtils.genBackEvent(sContext, NewContentBackEvent.class, "https://api.service.example/note/publish", request,
                        response);

                EventBus.getDefault().post(backEvent);
            }

            // Failures arrive as an HTTP status code plus a Throwable rather than a VolleyError,
            // so this uses the genNetErrorForeEvent variant that takes those two values.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                                  NewContentResponse errorResponse)
            {
                NewContentForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                        NewContentForeEvent.class, statusCode, throwable, "https://api.service.example/note/publish", request);

                EventBus.getDefault().post(foreEvent);
            }

            // The handler calls this to turn the raw body into a NewContentResponse. isFailure is
            // ignored, so an error body is parsed the same way and handed to onFailure as
            // errorResponse.
            @Override
            protected NewContentResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable
            {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, NewContentResponse.class);
            }
        });
    }

    /**
     * Posts a reply at a position on a post. Token and content id are required, and x and y must
     * each lie in 0 to 100 inclusive: x = 100 passes, x = 101 or -1 throws. The reply text is not
     * checked. The request rides along in the back event so the handler can insert the new reply
     * locally.
     */
    public void newReply(@NonNull NewReplyRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        if (TextUtils.isEmpty(request.getContentId())) throw new ParamException("contentId不能为空");
        if (request.getX() < 0 || request.getX() > 100) throw new ParamException("X坐标非法");
        if (request.getY() < 0 || request.getY() > 100) throw new ParamException("Y坐标非法");


        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("pid", request.getContentId());
        params.put("content", request.getText());
        params.put("x", String.valueOf(request.getX()));
        params.put("y", String.valueOf(request.getY()));

        GsonRequest<NewReplyResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/note/comment", params, NewReplyResponse.class,
                new Response.Listener<NewReplyResponse>()
                {

                    @Override
                    public void onResponse(NewReplyResponse response)
                    {
                        NewReplyBackEvent backEvent = EventUtils.genBackEvent(sContext, NewReplyBackEvent.class, "https://api.service.example/note/comment",
                                request, response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        NewReplyForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                NewReplyForeEvent.class, error, "https://api.service.example/note/comment", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Listener-style call that posts no events. A reply whose code is not 0 counts as a business
     * failure: it is reported through BizErrorHelper and passed to the listener with its error
     * info. Network failures go to onErrorResponse with a NetErrorInfo. A null listener is
     * allowed; it only skips the callback, and the reporting still happens.
     */
    public void collectContent(@NonNull CollectContentRequest request, final NetListener netListener)
            throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        if (TextUtils.isEmpty(request.getContentId())) throw new ParamException("contentId不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("pid", request.getContentId());

        GsonRequest<CollectContentResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/note/store", params, CollectContentResponse.class,
                new Response.Listener<CollectContentResponse>()
                {

                    @Override
                    public void onResponse(CollectContentResponse response)
                    {
                        // Stays null when the code is 0, which is how the listener tells a good
                        // reply from a business error.
                        BizErrorInfo errorInfo = null;
                        if (response.getCode() != 0)
                        {
                            errorInfo = BizErrorHelper.generateInfo(sContext, response);
                            BizErrorHelper.reportError(sContext, TagBiz.class,
                                    "https://api.service.example/note/store", request, errorInfo);
                        }

                        if (netListener != null)
                        {
                            netListener.onResponse(response, errorInfo);
                        }
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // The error info is built once, so the same object is reported and then
                        // passed to the listener.
                        NetErrorInfo errorInfo = NetErrorHelper.generateInfo(sContext, error);
                        NetErrorHelper.reportError(sContext, TagBiz.class,
                                "https://api.service.example/note/store", request, errorInfo);

                        if (netListener != null)
                        {
                            netListener.onErrorResponse(errorInfo);
                        }
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Unlike the other paged queries, page is passed through exactly as the request returns it,
     * neither page nor pageSize is range-checked, and no content list is required, because the
     * newest-post handler does no merging.
     */
    public void queryNewestPost(@NonNull final QueryNewestPostRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("page", request.getPage());
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryNewestPostResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/discovery/latestPosts", params, QueryNewestPostResponse.class,
                new Response.Listener<QueryNewestPostResponse>()
                {

                    @Override
                    public void onResponse(QueryNewestPostResponse response)
                    {
                        QueryNewestPostBackEvent backEvent = EventUtils.genBackEvent(sContext,
                                QueryNewestPostBackEvent.class, "https://api.service.example/discovery/latestPosts", request, response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QueryNewestPostForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryNewestPostForeEvent.class, error, "https://api.service.example/discovery/latestPosts", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Loads one post by content id. The optional message id is sent as nid only when it is
     * non-empty; otherwise the key is left out entirely.
     */
    public void queryContent(@NonNull QueryContentRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        if (TextUtils.isEmpty(request.getContentId())) throw new ParamException("contentId不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("pid", request.getContentId());
        if (!TextUtils.isEmpty(request.getMessageId()))
        {
            params.put("nid", request.getMessageId());
        }

        GsonRequest<QueryContentResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/service/listNewPublishDetail", params, QueryContentResponse.class,
                new Response.Listener<QueryContentResponse>()
                {

                    @Override
                    public void onResponse(QueryContentResponse response)
                    {
                        QueryContentBackEvent backEvent = EventUtils.genBackEvent(sContext, QueryContentBackEvent.class,
                                "https://api.service.example/service/listNewPublishDetail", request, response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QueryContentForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryContentForeEvent.class, error, "https://api.service.example/service/listNewPublishDetail", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Paged query: page and pageSize must both be at least 1, and the request must carry the list
     * already shown, because the handler either merges the new page into it or, when no page comes
     * back, uses its size as the total.
     */
    public void queryFollowingContents(@NonNull final QueryFollowingContentsRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        // Pages count from 1, so page 0 or a negative page throws here instead of reaching the
        // server.
        if (request.getPage() <= 0) throw new ParamException("page必须是正整数");
        if (request.getPageSize() <= 0) throw new ParamException("pageSize必须是正整数");
        if (request.getContents() == null) throw new ParamException("contents不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryFollowingContentsResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/discovery/following", params, QueryFollowingContentsResponse.class,
                new Response.Listener<QueryFollowingContentsResponse>()
                {

                    @Override
                    public void onResponse(QueryFollowingContentsResponse response)
                    {
                        QueryFollowingContentsBackEvent backEvent = EventUtils.genBackEvent(sContext,
                                QueryFollowingContentsBackEvent.class, "https://api.service.example/discovery/following",
                                request, response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QueryFollowingContentsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryFollowingContentsForeEvent.class, error, "https://api.service.example/discovery/following", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Same paging rules as the following feed, plus a required user id. The handler merges the
     * returned page into the request's content list by id.
     */
    public void queryUserContents(@NonNull final QueryUserContentsRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        if (TextUtils.isEmpty(request.getUserId())) throw new ParamException("userId不能为空");
        if (request.getPage() <= 0) throw new ParamException("page必须是正整数");
        if (request.getPageSize() <= 0) throw new ParamException("pageSize必须是正整数");
        if (request.getContents() == null) throw new ParamException("contents不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("userId", request.getUserId());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryUserContentsResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/service/listPublishContentByUserId", params, QueryUserContentsResponse.class,
                new Response.Listener<QueryUserContentsResponse>()
                {

                    @Override
                    public void onResponse(QueryUserContentsResponse response)
                    {
                        QueryUserContentsBackEvent backEvent = EventUtils.genBackEvent(sContext,
                                QueryUserContentsBackEvent.class, "https://api.service.example/service/listPublishContentByUserId", request,
                                response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QueryUserContentsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryUserContentsForeEvent.class, error, "https://api.service.example/service/listPublishContentByUserId", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Fetches the tags a user has posted under. The handler merges them by name into the request's
     * own tag list unless the request is a refresh.
     */
    public void queryUserTags(@NonNull QueryUserTagsRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空!");
        if (TextUtils.isEmpty(request.getUserId())) throw new ParamException("userId不能为空!");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("userId", request.getUserId());

        GsonRequest<QueryUserTagsResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/service/listPublishLabelByUserId", params, QueryUserTagsResponse.class,
                new Response.Listener<QueryUserTagsResponse>()
                {

                    @Override
                    public void onResponse(QueryUserTagsResponse response)
                    {
                        QueryUserTagsBackEvent backEvent = EventUtils.genBackEvent(sContext, QueryUserTagsBackEvent.class,
                                "https://api.service.example/service/listPublishLabelByUserId", request, response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QueryUserTagsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryUserTagsForeEvent.class, error, "https://api.service.example/service/listPublishLabelByUserId", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * The tag id goes to the server under the key labelId. Paging and content-list rules match the
     * other paged content queries, and the reply is merged by id in the handler.
     */
    public void queryContentsByTag(@NonNull QueryContentsByTagRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空!");
        if (TextUtils.isEmpty(request.getTagId())) throw new ParamException("tagId不能为空!");
        if (request.getPage() <= 0) throw new ParamException("page必须是正整数");
        if (request.getPageSize() <= 0) throw new ParamException("pageSize必须是正整数");
        if (request.getContents() == null) throw new ParamException("内容列表不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("labelId", request.getTagId());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryContentsByTagResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/service/listPublishContentByLabel", params, QueryContentsByTagResponse.class,
                new Response.Listener<QueryContentsByTagResponse>()
                {

                    @Override
                    public void onResponse(QueryContentsByTagResponse response)
                    {
                        QueryContentsByTagBackEvent backEvent = EventUtils.genBackEvent(sContext,
                                QueryContentsByTagBackEvent.class, "https://api.service.example/service/listPublishContentByLabel", request,
                                response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QueryContentsByTagForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryContentsByTagForeEvent.class, error, "https://api.service.example/service/listPublishContentByLabel", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Paged query for one user's collected posts. The collections handler merges each page into
     * the caller's list by id and keeps that list when a page is empty.
     */
    public void queryUserCollections(@NonNull QueryUserCollectionsRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空!");
        if (TextUtils.isEmpty(request.getUserId())) throw new ParamException("userId不能为空!");
        if (request.getPage() <= 0) throw new ParamException("page必须是正整数");
        if (request.getPageSize() <= 0) throw new ParamException("pageSize必须是正整数");
        if (request.getContents() == null) throw new ParamException("内容列表不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("userId", request.getUserId());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryUserCollectionsResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/service/listOneUserPublishContentByCollect", params, QueryUserCollectionsResponse.class,
                new Response.Listener<QueryUserCollectionsResponse>()
                {

                    @Override
                    public void onResponse(QueryUserCollectionsResponse response)
                    {
                        QueryUserCollectionsBackEvent backEvent = EventUtils.genBackEvent(sContext,
                                QueryUserCollectionsBackEvent.class, "https://api.service.example/service/listOneUserPublishContentByCollect", request,
                                response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QueryUserCollectionsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryUserCollectionsForeEvent.class, error, "https://api.service.example/service/listOneUserPublishContentByCollect", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Filters by both user and tag, so token, user id and tag id are all required before the
     * paging checks run.
     */
    public void queryUserContentsByTag(@NonNull QueryUserContentsByTagRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空!");
        if (TextUtils.isEmpty(request.getUserId())) throw new ParamException("userId不能为空!");
        if (TextUtils.isEmpty(request.getTagId())) throw new ParamException("tagId不能为空!");
        if (request.getPage() <= 0) throw new ParamException("page必须是正整数");
        if (request.getPageSize() <= 0) throw new ParamException("pageSize必须是正整数");
        if (request.getContents() == null) throw new ParamException("内容列表不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("userId", request.getUserId());
        params.put("labelId", request.getTagId());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryUserContentsByTagResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/service/listOneUserPublishContentByLabel", params, QueryUserContentsByTagResponse.class,
                new Response.Listener<QueryUserContentsByTagResponse>()
                {

                    @Override
                    public void onResponse(QueryUserContentsByTagResponse response)
                    {
                        QueryUserContentsByTagBackEvent backEvent = EventUtils.genBackEvent(sContext,
                                QueryUserContentsByTagBackEvent.class, "https://api.service.example/service/listOneUserPublishContentByLabel", request,
                                response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QueryUserContentsByTagForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryUserContentsByTagForeEvent.class, error, "https://api.service.example/service/listOneUserPublishContentByLabel", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * The task id is sent under the key task_id, the same key newContent uses when a post belongs
     * to a task.
     */
    public void queryContentsByTask(@NonNull QueryContentsByTaskRequest request) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空!");
        if (TextUtils.isEmpty(request.getTaskId())) throw new ParamException("taskId不能为空!");
        if (request.getPage() <= 0) throw new ParamException("page必须是正整数");
        if (request.getPageSize() <= 0) throw new ParamException("pageSize必须是正整数");
        if (request.getContents() == null) throw new ParamException("内容列表不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("task_id", request.getTaskId());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryContentsByTaskResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/service/listPublishContentByTaskId", params, QueryContentsByTaskResponse.class,
                new Response.Listener<QueryContentsByTaskResponse>() {

                    @Override
                    public void onResponse(QueryContentsByTaskResponse response) {
                        QueryContentsByTaskBackEvent backEvent = EventUtils.genBackEvent(sContext,
                                QueryContentsByTaskBackEvent.class, "https://api.service.example/service/listPublishContentByTaskId", request,
                                response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        QueryContentsByTaskForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QueryContentsByTaskForeEvent.class, error, "https://api.service.example/service/listPublishContentByTaskId", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Listener-style delete keyed by post id, sent as pid. A nonzero code is reported and handed
     * to the listener as a business error; a network failure is reported and delivered as
     * NetErrorInfo. No local list is changed here.
     */
    public void deletePost(@NonNull DeletePostRequest request, final NetListener deleteListener) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        if (TextUtils.isEmpty(request.getPostId())) throw new ParamException("帖子id不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("pid", request.getPostId());

        GsonRequest<DeletePostResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/service/DelPoster", params, DeletePostResponse.class,
                new Response.Listener<DeletePostResponse>()
                {

                    @Override
                    public void onResponse(final DeletePostResponse response)
                    {
                        BizErrorInfo errorInfo = null;
                        if (response.getCode() != 0)
                        {
                            errorInfo = BizErrorHelper.generateInfo(sContext, response);
                            BizErrorHelper.reportError(sContext, TagBiz.class,
                                    "https://api.service.example/service/DelPoster", request, errorInfo);
                        }

                        if (deleteListener != null)
                        {
                            deleteListener.onResponse(response, errorInfo);
                        }
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        NetErrorInfo errorInfo = NetErrorHelper.generateInfo(sContext, error);
                        NetErrorHelper.reportError(sContext, TagBiz.class,
                                "https://api.service.example/service/DelPoster", request, errorInfo);

                        if (deleteListener != null)
                        {
                            deleteListener.onErrorResponse(errorInfo);
                        }
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Same listener pattern as collectContent, sent to the like endpoint with the content id as
     * pid. Nothing local is updated here; the caller learns the outcome only from the callback.
     */
    public void likeContent(@NonNull LikeContentRequest request, final NetListener netListener) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        if (TextUtils.isEmpty(request.getContentId())) throw new ParamException("contentId不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("pid", request.getContentId());

        GsonRequest<LikeContentResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/note/like", params, LikeContentResponse.class,
                new Response.Listener<LikeContentResponse>()
                {

                    @Override
                    public void onResponse(LikeContentResponse response)
                    {
                        BizErrorInfo errorInfo = null;
                        if (response.getCode() != 0)
                        {
                            errorInfo = BizErrorHelper.generateInfo(sContext, response);
                            BizErrorHelper.reportError(sContext, TagBiz.class,
                                    "https://api.service.example/note/like", request, errorInfo);
                        }

                        if (netListener != null)
                        {
                            netListener.onResponse(response, errorInfo);
                        }
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        NetErrorInfo errorInfo = NetErrorHelper.generateInfo(sContext, error);
                        NetErrorHelper.reportError(sContext, TagBiz.class,
                                "https://api.service.example/note/like", request, errorInfo);

                        if (netListener != null)
                        {
                            netListener.onErrorResponse(errorInfo);
                        }
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * The endpoint is supplied by the caller, so one method serves any call that takes a token and
     * a pid. The same url is used for the request and for both error reports.
     */
    public void toTop(@NonNull ToTopRequest request, final NetListener netListener, final String url) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        if (TextUtils.isEmpty(request.getPid())) throw new ParamException("contentId不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("pid", request.getPid());

        GsonRequest<ToTopResponse> gsonRequest = new GsonRequest(sContext,
                url, params, ToTopResponse.class,
                new Response.Listener<ToTopResponse>()
                {

                    @Override
                    public void onResponse(ToTopResponse response)
                    {
                        BizErrorInfo errorInfo = null;
                        if (response.getCode() != 0)
                        {
                            errorInfo = BizErrorHelper.generateInfo(sContext, response);
                            BizErrorHelper.reportError(sContext, TagBiz.class,
                                    url, request, errorInfo);
                        }

                        if (netListener != null)
                        {
                            netListener.onResponse(response, errorInfo);
                        }
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        NetErrorInfo errorInfo = NetErrorHelper.generateInfo(sContext, error);
                        NetErrorHelper.reportError(sContext, TagBiz.class,
                                url, request, errorInfo);

                        if (netListener != null)
                        {
                            netListener.onErrorResponse(errorInfo);
                        }
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    public void querySelectTags(QuerySelectTagsRequest request) throws ParamException
    {
        if (request == null)
        {
            throw new ParamException("request不能为空");
        }

        if (TextUtils.isEmpty(request.getToken()))
        {
            throw new ParamException("token不能为空");
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());

        GsonRequest<QuerySelectTagsResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/poster/listAllTag", params, QuerySelectTagsResponse.class,
                new Response.Listener<QuerySelectTagsResponse>()
                {

                    @Override
                    public void onResponse(QuerySelectTagsResponse response)
                    {
                        QuerySelectTagsBackEvent backEvent = EventUtils.genBackEvent(sContext, QuerySelectTagsBackEvent.class,
                                "https://api.service.example/poster/listAllTag", request, response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QuerySelectTagsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QuerySelectTagsForeEvent.class, error, "https://api.service.example/poster/listAllTag", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Checks the request, token and paging like the other paged queries. The tag id is sent under
     * the key tag without a check of its own.
     */
    public void querySelectTagContents(QuerySelectTagContentsRequest request) throws ParamException
    {
        if (request == null)
        {
            throw new ParamException("request不能为空");
        }

        if (TextUtils.isEmpty(request.getToken()))
        {
            throw new ParamException("token不能为空");
        }

        if (request.getPage() <= 0) throw new ParamException("page必须是正整数");
        if (request.getPageSize() <= 0) throw new ParamException("pageSize必须是正整数");
        if (request.getContents() == null) throw new ParamException("contents不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("tag", request.getTagId());
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QuerySelectTagContentsResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/service/listRecommendPublish", params, QuerySelectTagContentsResponse.class,
                new Response.Listener<QuerySelectTagContentsResponse>()
                {

                    @Override
                    public void onResponse(QuerySelectTagContentsResponse response)
                    {
                        QuerySelectTagContentsBackEvent backEvent = EventUtils.genBackEvent(sContext, QuerySelectTagContentsBackEvent.class,
                                "https://api.service.example/service/listRecommendPublish", request, response);

                        EventBus.getDefault().post(backEvent);
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        QuerySelectTagContentsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, TagBiz.class,
                                QuerySelectTagContentsForeEvent.class, error, "https://api.service.example/service/listRecommendPublish", request);

                        EventBus.getDefault().post(foreEvent);
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * Reports a post by id, sent as posterId. The result comes back through the NetListener like
     * the other listener-style calls, with business and network failures reported first.
     */
    public void informContent(@NonNull InformContentRequest request, final NetListener netListener) throws ParamException
    {
        if (TextUtils.isEmpty(request.getToken())) throw new ParamException("token不能为空");
        if (TextUtils.isEmpty(request.getContentId())) throw new ParamException("contentId不能为空");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        params.put("posterId", request.getContentId());
        // Every report sends this same fixed reason text; nothing from the request is used for it.
        params.put("reason", "看着不爽");

        GsonRequest<InformContentResponse> gsonRequest = new GsonRequest(sContext,
                "https://api.service.example/note/reportPoster", params, InformContentResponse.class,
                new Response.Listener<InformContentResponse>()
                {

                    @Override
                    public void onResponse(InformContentResponse response)
                    {
                        BizErrorInfo errorInfo = null;
                        if (response.getCode() != 0)
                        {
                            errorInfo = BizErrorHelper.generateInfo(sContext, response);
                            BizErrorHelper.reportError(sContext, TagBiz.class,
                                    "https://api.service.example/note/reportPoster", request, errorInfo);
                        }

                        if (netListener != null)
                        {
                            netListener.onResponse(response, errorInfo);
                        }
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        NetErrorInfo errorInfo = NetErrorHelper.generateInfo(sContext, error);
                        NetErrorHelper.reportError(sContext, TagBiz.class,
                                "https://api.service.example/note/reportPoster", request, errorInfo);

                        if (netListener != null)
                        {
                            netListener.onErrorResponse(errorInfo);
                        }
                    }
                });
        sRequestManager.add(gsonRequest, null);
    }

    // do job in EventBus async
    public void onEventAsync(NewContentBackEvent backEvent)
    {
        // Copies the back event into a fore event, then swaps in the event that
        // genBizErrorForeEvent builds when the server code is not 0. Either way exactly one fore
        // event is posted per back event.
        NewContentForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, NewContentForeEvent.class, backEvent);

        NewContentResponse response = (NewContentResponse) foreEvent.getResponse();
        if (response.getCode() != 0)
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Replaces a null tag list on the response with an empty one before anything else, so the list
     * is non-null even on the error path; then maps a nonzero code to the business error event.
     */
    public void onEventAsync(QueryAutoCompleteTagsBackEvent backEvent)
    {
        QueryAutoCompleteTagsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryAutoCompleteTagsForeEvent.class,
                backEvent);

        QueryAutoCompleteTagsResponse response = (QueryAutoCompleteTagsResponse) backEvent.getResponse();
        if (response.getTags() == null)
        {
            response.setTags(new ArrayList<Tag>());
        }

        if (response.getCode() != 0)
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * On code 0 the new reply is built locally from the request plus the signed-in user's avatar,
     * id, nickname and overseer flag read from preferences, and placed first in the relevant list.
     * A nonzero code skips all of this and posts the business error event instead.
     */
    public void onEventAsync(NewReplyBackEvent backEvent)
    {
        NewReplyForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, NewReplyForeEvent.class, backEvent);

        NewReplyRequest request = (NewReplyRequest) foreEvent.getRequest();
        NewReplyResponse response = (NewReplyResponse) foreEvent.getResponse();
        if (response.getCode() != 0)
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }
        else   // add the new reply to content
        {
            // isContents selects the target: the Content at getContentIndex inside the request's
            // content list, or the request's standalone reply list.
            if (request.isContents())
            {
                List<Content> contents = request.getContents();
                int contentIndex = request.getContentIndex();
                // The index is used as given and must lie inside the list; for example index 3 on
                // a list of 3 items makes get throw IndexOutOfBoundsException.
                Content content = contents.get(contentIndex);
                List<Reply> replies = content.getReplies();
                // A post with no replies yet gets a new list; an existing list is modified in
                // place, so the request's Content changes too.
                if (replies == null)
                {
                    replies = new ArrayList<Reply>();
                }

                Reply reply = new Reply();
                reply.setAvatar(PreferenceUtils.getAvatar(sContext));
                reply.setUserId(PreferenceUtils.getUserId(sContext));
                reply.setNickName(PreferenceUtils.getNickName(sContext));
                reply.setContentId(request.getContentId());
                reply.setX(request.getX());
                reply.setY(request.getY());
                reply.setText(request.getText());
                // The timestamp is the current time from TimeUtils.getCurMillis passed through
                // TimeUtils.getPhpSeconds before being stored.
                reply.setCreateTime(TimeUtils.getPhpSeconds(TimeUtils.getCurMillis()));
                // The stored is_overseer flag, false when absent, is turned into the int that
                // setOverseer takes.
                int isOverseer = BooleanUtils.getValue(PreferenceUtils.getBoolean(RootApp.getContext(), "is_overseer", false));
                reply.setOverseer(isOverseer);
                replies.add(0, reply);  // add to the 0 position

                // Setting the list back matters only when it was newly created above; for an
                // existing list it is the same object.
                content.setReplies(replies);

                // set foreEvent
                foreEvent.setContentIndex(contentIndex);
                foreEvent.setContents(contents);
            }
            else
            {
                // Standalone path: the reply goes into the request's reply list, or a fresh one
                // when it is null, and only the fore event receives that list; its content index
                // and contents stay at their defaults.
                List<Reply> replies = request.getReplies();
                if (replies == null)
                {
                    replies = new ArrayList<Reply>();
                }

                Reply reply = new Reply();
                reply.setAvatar(PreferenceUtils.getAvatar(sContext));
                reply.setUserId(PreferenceUtils.getUserId(sContext));
                reply.setNickName(PreferenceUtils.getNickName(sContext));
                reply.setContentId(request.getContentId());
                reply.setX(request.getX());
                reply.setY(request.getY());
                reply.setText(request.getText());
                reply.setCreateTime(TimeUtils.getPhpSeconds(TimeUtils.getCurMillis()));
                int isOverseer = BooleanUtils.getValue(PreferenceUtils.getBoolean(RootApp.getContext(), "is_overseer", false));
                reply.setOverseer(isOverseer);
                replies.add(0, reply);  // add to the 0 position

                // set foreEvent
                foreEvent.setReplies(replies);
            }
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Merges a newly fetched page into the list already shown. Each existing item whose id matches
     * a new item is replaced in place by the new copy, and only unmatched new items are appended.
     * Example: existing [A, B] and new [B2, C], where B2 shares B's id, give [A, B2, C]. The
     * existing list itself is modified and returned, so the caller's request list changes too.
     */
    private List<Content> removeRepeatedContents(List<Content> existContents, List<Content> newContents, boolean isRefresh)
    {
        if (isRefresh)
        {
            // On refresh the server's list is returned as is and the caller's old list is left
            // untouched.
            existContents = newContents;
        }
        else
        {
            // The copy holds the new items still to be appended; matches are removed from it while
            // newContents itself is only read.
            List<Content> copyNewContents = new ArrayList<>(newContents);
            // remove the repeated element
            if (newContents != null)
            {
                int existSize = existContents.size();
                // Sizes are read once; existContents is changed only through set during the scan,
                // so its size stays fixed until the append.
                for (int x = 0; x < existSize; x++)
                {
                    int newSize = newContents.size();
                    for (int y = 0; y < newSize; y++)
                    {
                        Content existContent = existContents.get(x);
                        Content newContent = newContents.get(y);
                        // Matching uses equals on the new item's id, so each new item needs a
                        // non-null id.
                        if (newContent.getId().equals(existContent.getId()))
                        {
                            existContents.set(x, newContent);
                            // remove(Object) drops the first element equal to newContent, so a
                            // matched new item is not appended; a second match for the same item
                            // simply finds nothing left to remove.
                            copyNewContents.remove(newContent);
                        }
                    }
                }
            }
            // add newList to existList
            existContents.addAll(copyNewContents);
        }

        // This is what the handlers store in the fore event; in the merge case it is the same
        // object as the request's list.
        return existContents;
    }

    /**
     * On code 0 takes the server total and merges the new page into the request's list, honouring
     * isRefresh. The response exposes the same QueryContentsByTagResponse.Data shape that the tag
     * query uses. A nonzero code posts the business error event instead.
     */
    public void onEventAsync(QueryUserCollectionsBackEvent backEvent)
    {
        QueryUserCollectionsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryUserCollectionsForeEvent.class,
                backEvent);

        QueryUserCollectionsRequest request = (QueryUserCollectionsRequest) foreEvent.getRequest();
        QueryUserCollectionsResponse response = (QueryUserCollectionsResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            List<Content> existContents = request.getContents();

            QueryContentsByTagResponse.Data data = response.getData();
            if (data != null && data.getContents() != null)
            {
                foreEvent.setTotal(data.getTotal());
                foreEvent.setContents(removeRepeatedContents(existContents, data.getContents(), request.isRefresh()));
            }
            else   // no data, remain unchanged
            {
                // With no page in the reply the total is the current list size: 20 items already
                // shown give a total of 20.
                foreEvent.setTotal(existContents.size());
                foreEvent.setContents(existContents);
            }
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Same merge flow as the collections handler: the server total and merged list on code 0, the
     * kept list and its size when no page arrived, the business error event otherwise.
     */
    public void onEventAsync(QueryContentsByTagBackEvent backEvent)
    {
        QueryContentsByTagForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryContentsByTagForeEvent.class,
                backEvent);

        QueryContentsByTagRequest request = (QueryContentsByTagRequest) foreEvent.getRequest();
        QueryContentsByTagResponse response = (QueryContentsByTagResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            List<Content> existContents = request.getContents();

            QueryContentsByTagResponse.Data data = response.getData();
            if (data != null && data.getContents() != null)
            {
                foreEvent.setTotal(data.getTotal());
                foreEvent.setContents(removeRepeatedContents(existContents, data.getContents(), request.isRefresh()));
            }
            else   // no data, remain unchanged
            {
                foreEvent.setTotal(existContents.size());
                foreEvent.setContents(existContents);
            }
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Task feed: new posts are merged by id into the request's list, and a refresh replaces the
     * list with the server's page.
     */
    public void onEventAsync(QueryContentsByTaskBackEvent backEvent)
    {
        QueryContentsByTaskForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryContentsByTaskForeEvent.class,
                backEvent);

        QueryContentsByTaskRequest request = (QueryContentsByTaskRequest) foreEvent.getRequest();
        QueryContentsByTaskResponse response = (QueryContentsByTaskResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            List<Content> existContents = request.getContents();

            QueryContentsByTagResponse.Data data = response.getData();
            if (data != null && data.getContents() != null)
            {
                foreEvent.setTotal(data.getTotal());
                foreEvent.setContents(removeRepeatedContents(existContents, data.getContents(), request.isRefresh()));
            }
            else   // no data, remain unchanged
            {
                foreEvent.setTotal(existContents.size());
                foreEvent.setContents(existContents);
            }
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Per-user, per-tag feed handled like the other content feeds; the total comes from the server
     * only when a page actually arrives.
     */
    public void onEventAsync(QueryUserContentsByTagBackEvent backEvent)
    {
        QueryUserContentsByTagForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryUserContentsByTagForeEvent.class,
                backEvent);

        QueryUserContentsByTagRequest request = (QueryUserContentsByTagRequest) foreEvent.getRequest();
        QueryUserContentsByTagResponse response = (QueryUserContentsByTagResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            List<Content> existContents = request.getContents();

            QueryContentsByTagResponse.Data data = response.getData();
            if (data != null && data.getContents() != null)
            {
                foreEvent.setTotal(data.getTotal());
                foreEvent.setContents(removeRepeatedContents(existContents, data.getContents(), request.isRefresh()));
            }
            else   // no data, remain unchanged
            {
                foreEvent.setTotal(existContents.size());
                foreEvent.setContents(existContents);
            }
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * This feed does no merging: the fore event carries only what genBizForeEvent copies, or
     * becomes the business error event when the code is not 0.
     */
    public void onEventAsync(QueryNewestPostBackEvent backEvent)
    {
        QueryNewestPostForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryNewestPostForeEvent.class, backEvent);

        QueryNewestPostResponse response = (QueryNewestPostResponse) backEvent.getResponse();
        if (response.getCode() != 0)
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * On code 0 exposes the post through setData after replacing null reply and tag lists with
     * empty ones, so subscribers can iterate both without null checks.
     */
    public void onEventAsync(QueryContentBackEvent backEvent)
    {
        QueryContentForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryContentForeEvent.class, backEvent);

        QueryContentResponse response = (QueryContentResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            Content content = response.getContent();
            List<Reply> replies = content.getReplies();
            List<Tag> tags = content.getTags();
            if (replies == null)
            {
                content.setReplies(new ArrayList<Reply>());
            }
            if (tags == null)
            {
                content.setTags(new ArrayList<Tag>());
            }
            foreEvent.setData(content);
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Following feed: the data is read before the existing list, and both the merge and the
     * no-data fallback use the request's content list, which queryFollowingContents requires to be
     * non-null.
     */
    public void onEventAsync(QueryFollowingContentsBackEvent backEvent)
    {
        QueryFollowingContentsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryFollowingContentsForeEvent.class,
                backEvent);

        QueryFollowingContentsRequest request = (QueryFollowingContentsRequest) foreEvent.getRequest();
        QueryFollowingContentsResponse response = (QueryFollowingContentsResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            QueryContentsByTagResponse.Data data = response.getData();
            List<Content> existContents = request.getContents();
            if (data != null && data.getContents() != null)
            {
                foreEvent.setTotal(data.getTotal());
                foreEvent.setContents(removeRepeatedContents(existContents, data.getContents(), request.isRefresh()));
            }
            else   // no data, remain unchanged
            {
                foreEvent.setTotal(existContents.size());
                foreEvent.setContents(existContents);
            }
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * User posts feed with the same total and merge rules as the other paged content handlers.
     */
    public void onEventAsync(QueryUserContentsBackEvent backEvent)
    {
        QueryUserContentsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryUserContentsForeEvent.class,
                backEvent);

        QueryUserContentsRequest request = (QueryUserContentsRequest) foreEvent.getRequest();
        QueryUserContentsResponse response = (QueryUserContentsResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            List<Content> existContens = request.getContents();

            QueryContentsByTagResponse.Data data = response.getData();
            if (data != null && data.getContents() != null)
            {
                foreEvent.setTotal(data.getTotal());
                foreEvent.setContents(removeRepeatedContents(existContens, data.getContents(), request.isRefresh()));
            }
            else   // no data, remain unchanged
            {
                foreEvent.setTotal(existContens.size());
                foreEvent.setContents(existContens);
            }
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * On code 0 merges the returned tags into the request's tag list by name; a null tag list
     * keeps the old list unchanged. A nonzero code posts the business error event.
     */
    public void onEventAsync(QueryUserTagsBackEvent backEvent)
    {
        QueryUserTagsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryUserTagsForeEvent.class,
                backEvent);

        QueryUserTagsRequest request = (QueryUserTagsRequest) foreEvent.getRequest();
        QueryUserTagsResponse response = (QueryUserTagsResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            List<Tag> newTags = response.getTags();
            List<Tag> existTags = request.getTags();
            if (newTags != null)
            {
                foreEvent.setTags(removeRepeatedTags(newTags, existTags, request.isRefresh()));
            }
            else   // no data, remain unchanged
            {
                foreEvent.setTags(existTags);
            }
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    // remove the repeated tags
    private List<Tag> removeRepeatedTags(List<Tag> newTags, List<Tag> existTags, boolean isRefresh)
    {
        // Same merge as removeRepeatedContents, but keyed on tag name and with the new list as the
        // first argument. Example: existing [food, travel] and new [travel2, pets], where travel2
        // has the name travel, give [food, travel2, pets] on a normal load and just [travel2,
        // pets] on refresh.
        if (isRefresh)
        {
            existTags = newTags;
        }
        else
        {
            List<Tag> copyNewTags = new ArrayList<>(newTags);
            // remove the repeated element
            if (newTags != null)
            {
                int existSize = existTags.size();
                for (int x = 0; x < existSize; x++)
                {
                    int newSize = newTags.size();
                    for (int y = 0; y < newSize; y++)
                    {
                        Tag existTag = existTags.get(x);
                        Tag newTag = newTags.get(y);
                        // Names are compared with equals, so the match is exact and
                        // case-sensitive, and each existing tag needs a non-null name.
                        if (existTag.getName().equals(newTag.getName()))
                        {
                            existTags.set(x, newTag);
                            copyNewTags.remove(newTag);
                        }
                    }
                }
            }
            // add newList to existList
            existTags.addAll(copyNewTags);
        }

        return existTags;
    }

    /**
     * No merge here: the server's list and total replace any earlier ones, and a reply with no
     * data or no tags becomes an empty list with a total of 0.
     */
    public void onEventAsync(QueryRecommendedTagsBackEvent backEvent)
    {
        QueryRecommendedTagsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryRecommendedTagsForeEvent.class,
                backEvent);

        QueryRecommendedTagsResponse response = (QueryRecommendedTagsResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            QueryRecommendedTagsResponse.Data data = response.getData();
            if (data != null && data.getTags() != null)
            {
                foreEvent.setTags(data.getTags());
                foreEvent.setTotal(data.getTotal());
            }
            else
            {
                foreEvent.setTags(new ArrayList<Tag>());
                foreEvent.setTotal(0);
            }
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Works with the response's own nested Tag type. When tags arrive, the server list and total
     * replace the old ones with no de-duplication; otherwise the request's current tags are kept
     * and counted.
     */
    public void onEventAsync(QuerySelectTagsBackEvent backEvent)
    {
        QuerySelectTagsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QuerySelectTagsForeEvent.class,
                backEvent);

        QuerySelectTagsRequest request = (QuerySelectTagsRequest) foreEvent.getRequest();
        QuerySelectTagsResponse response = (QuerySelectTagsResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            QuerySelectTagsResponse.Data data = response.getData();
            // Read before the data check because the fallback branch needs the request's list and
            // its size.
            List<QuerySelectTagsResponse.Tag> existTags = request.getTags();
            if (data != null && data.getTags() != null)
            {
                foreEvent.setTotal(data.getTotal());
                foreEvent.setTags(data.getTags());
            }
            else
            {
                // With 12 tags already loaded and none in the reply, the total becomes 12 and the
                // same 12 tags are posted again.
                foreEvent.setTotal(existTags.size());
                foreEvent.setTags(existTags);
            }
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Selected-tag feed, paged and merged by id like the others, so loading the next page appends
     * only posts not already in the list.
     */
    public void onEventAsync(QuerySelectTagContentsBackEvent backEvent)
    {
        QuerySelectTagContentsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QuerySelectTagContentsForeEvent.class,
                backEvent);

        QuerySelectTagContentsRequest request = (QuerySelectTagContentsRequest) foreEvent.getRequest();
        QuerySelectTagContentsResponse response = (QuerySelectTagContentsResponse) foreEvent.getResponse();
        if (response.getCode() == 0)
        {
            List<Content> existContents = request.getContents();

            QueryContentsByTagResponse.Data data = response.getData();
            if (data != null && data.getContents() != null)
            {
                foreEvent.setTotal(data.getTotal());
                foreEvent.setContents(removeRepeatedContents(existContents, data.getContents(), request.isRefresh()));
            }
            else   // no data, remain unchanged
            {
                foreEvent.setTotal(existContents.size());
                foreEvent.setContents(existContents);
            }
        }
        else
        {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TagBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Bus carrier types: each BackEvent travels from a network listener to this class's handler,
     * and the ForeEvent with the same prefix is what that handler, or a failing request, posts
     * afterwards. Types with an empty body add nothing to BaseBackEvent or BaseForeEvent.
     */
    public static class NewContentBackEvent extends BaseBackEvent<NewContentRequest, NewContentResponse>
    {
    }

    /**
     * Posted after the code check in the NewContentBackEvent handler, or directly from onFailure
     * when the upload fails.
     */
    public static class NewContentForeEvent extends BaseForeEvent<NewContentRequest, NewContentResponse>
    {
    }

    /**
     * Carries the autocomplete request and response from the Volley listener to the async handler.
     */
    public static class QueryAutoCompleteTagsBackEvent extends
            BaseBackEvent<QueryAutoCompleteTagsRequest, QueryAutoCompleteTagsResponse>
    {
    }

    /**
     * Reaches subscribers with a non-null tag list on the response whenever the async handler ran.
     */
    public static class QueryAutoCompleteTagsForeEvent extends
            BaseForeEvent<QueryAutoCompleteTagsRequest, QueryAutoCompleteTagsResponse>
    {
    }

    /**
     * Carries the reply request, including its target list and index, to the handler that inserts
     * the reply.
     */
    public static class NewReplyBackEvent extends
            BaseBackEvent<NewReplyRequest, NewReplyResponse>
    {
    }

    /**
     * Adds the data the reply handler fills on success: the content list and index when the reply
     * targeted a post in a list, or the reply list otherwise.
     */
    public static class NewReplyForeEvent extends
            BaseForeEvent<NewReplyRequest, NewReplyResponse>
    {
        /**
         * Position within mContents of the post that received the reply; it stays 0 when the
         * standalone path ran or the code was not 0.
         */
        private int mContentIndex;
        private List<Content> mContents;
        /**
         * Set only on the standalone path, with the new reply at index 0.
         */
        private List<Reply> mReplies;

        public List<Content> getContents()
        {
            return mContents;
        }

        public void setContents(List<Content> contents)
        {
            this.mContents = contents;
        }

        public int getContentIndex()
        {
            return mContentIndex;
        }

        public void setContentIndex(int contentIndex)
        {
            this.mContentIndex = contentIndex;
        }

        public List<Reply> getReplies()
        {
            return mReplies;
        }

        public void setReplies(List<Reply> replies)
        {
            this.mReplies = replies;
        }
    }

    /**
     * Back event for the newest-post feed; its handler only checks the code.
     */
    public static class QueryNewestPostBackEvent
            extends BaseBackEvent<QueryNewestPostRequest, QueryNewestPostResponse>
    {
    }

    /**
     * Adds no fields, so the page data stays on the response it carries.
     */
    public static class QueryNewestPostForeEvent
            extends BaseForeEvent<QueryNewestPostRequest, QueryNewestPostResponse>
    {
    }

    /**
     * Back event for the tag feed, handled by the merge handler for QueryContentsByTagBackEvent.
     */
    public static class QueryContentsByTagBackEvent
            extends BaseBackEvent<QueryContentsByTagRequest, QueryContentsByTagResponse>
    {
    }

    public static class QueryContentsByTagForeEvent
            extends BaseForeEvent<QueryContentsByTagRequest, QueryContentsByTagResponse>
    {
        /**
         * Server total when a page arrived, or the size of the kept list when none did; left at 0
         * on the error path.
         */
        private int mTotal;
        private List<Content> mContents;

        public int getTotal()
        {
            return mTotal;
        }

        public void setTotal(int total)
        {
            this.mTotal = total;
        }

        public List<Content> getContents()
        {
            return mContents;
        }

        public void setContents(List<Content> contents)
        {
            this.mContents = contents;
        }
    }

    /**
     * Back event for the single-post query.
     */
    public static class QueryContentBackEvent
            extends BaseBackEvent<QueryContentRequest, QueryContentResponse>
    {
    }

    public static class QueryContentForeEvent
            extends BaseForeEvent<QueryContentRequest, QueryContentResponse>
    {
        /**
         * Set only when the code is 0, after null reply and tag lists have been replaced with
         * empty ones.
         */
        private Content mContent;

        public Content getData()
        {
            return mContent;
        }

        public void setData(Content data)
        {
            this.mContent = data;
        }
    }

    /**
     * Back event for the following feed.
     */
    public static class QueryFollowingContentsBackEvent
            extends BaseBackEvent<QueryFollowingContentsRequest, QueryFollowingContentsResponse>
    {
    }

    public static class QueryFollowingContentsForeEvent
            extends BaseForeEvent<QueryFollowingContentsRequest, QueryFollowingContentsResponse>
    {
        /**
         * Total and merged list written by the following-feed handler; both stay at their defaults
         * on the error path.
         */
        private int mTotal;
        private List<Content> mContents;

        public int getTotal()
        {
            return mTotal;
        }

        public void setTotal(int total)
        {
            this.mTotal = total;
        }

        public List<Content> getContents()
        {
            return mContents;
        }

        public void setContents(List<Content> contents)
        {
            this.mContents = contents;
        }
    }

    /**
     * Back event for one user's posts.
     */
    public static class QueryUserContentsBackEvent
            extends BaseBackEvent<QueryUserContentsRequest, QueryUserContentsResponse>
    {
    }

    public static class QueryUserContentsForeEvent
            extends BaseForeEvent<QueryUserContentsRequest, QueryUserContentsResponse>
    {
        /**
         * Filled by the user posts handler with the server total and the merged list, or with the
         * kept list and its size.
         */
        private int mTotal;
        private List<Content> mContents;

        public int getTotal()
        {
            return mTotal;
        }

        public void setTotal(int total)
        {
            this.mTotal = total;
        }

        public List<Content> getContents()
        {
            return mContents;
        }

        public void setContents(List<Content> contents)
        {
            this.mContents = contents;
        }
    }

    /**
     * Carries the merged tag list for a user's tags.
     */
    public static class QueryUserTagsForeEvent extends
            BaseForeEvent<QueryUserTagsRequest, QueryUserTagsResponse>
    {
        /**
         * Tags after the merge in removeRepeatedTags, or the request's unchanged list when the
         * reply had none.
         */
        private List<Tag> mTags;

        public List<Tag> getTags()
        {
            return mTags;
        }

        public void setTags(List<Tag> tags)
        {
            this.mTags = tags;
        }
    }

    /**
     * Back event for a user's tags, handled by the name-based merge.
     */
    public static class QueryUserTagsBackEvent extends BaseBackEvent<QueryUserTagsRequest, QueryUserTagsResponse>
    {
    }

    /**
     * Back event for recommended tags.
     */
    public static class QueryRecommendedTagsBackEvent extends BaseBackEvent<QueryRecommendedTagsRequest, QueryRecommendedTagsResponse>
    {
    }

    public static class QueryRecommendedTagsForeEvent extends BaseForeEvent<QueryRecommendedTagsRequest, QueryRecommendedTagsResponse>
    {
        /**
         * Never null after a successful reply, because a missing list is replaced with an empty
         * one.
         */
        private List<Tag> mTags;
        /**
         * Server total, or 0 when the reply carried no tags.
         */
        private int mTotal;

        public int getTotal()
        {
            return mTotal;
        }

        public void setTotal(int total)
        {
            this.mTotal = total;
        }

        public List<Tag> getTags()
        {
            return mTags;
        }

        public void setTags(List<Tag> tags)
        {
            this.mTags = tags;
        }
    }

    /**
     * Back event for a user's collections.
     */
    public static class QueryUserCollectionsBackEvent
            extends BaseBackEvent<QueryUserCollectionsRequest, QueryUserCollectionsResponse>
    {
    }

    public static class QueryUserCollectionsForeEvent
            extends BaseForeEvent<QueryUserCollectionsRequest, QueryUserCollectionsResponse>
    {
        /**
         * Total and merged list written by the collections handler.
         */
        private int mTotal;
        private List<Content> mContents;

        public int getTotal()
        {
            return mTotal;
        }

        public void setTotal(int total)
        {
            this.mTotal = total;
        }

        public List<Content> getContents()
        {
            return mContents;
        }

        public void setContents(List<Content> contents)
        {
            this.mContents = contents;
        }
    }

    /**
     * Back event for a user's posts under one tag.
     */
    public static class QueryUserContentsByTagBackEvent
            extends BaseBackEvent<QueryUserContentsByTagRequest, QueryUserContentsByTagResponse>
    {
    }

    public static class QueryUserContentsByTagForeEvent
            extends BaseForeEvent<QueryUserContentsByTagRequest, QueryUserContentsByTagResponse>
    {
        /**
         * Total and merged list written by the per-user, per-tag handler.
         */
        private int mTotal;
        private List<Content> mContents;

        public int getTotal()
        {
            return mTotal;
        }

        public void setTotal(int total)
        {
            this.mTotal = total;
        }

        public List<Content> getContents()
        {
            return mContents;
        }

        public void setContents(List<Content> contents)
        {
            this.mContents = contents;
        }
    }

    /**
     * Back event for the task feed.
     */
    public static class QueryContentsByTaskBackEvent
            extends BaseBackEvent<QueryContentsByTaskRequest, QueryContentsByTaskResponse>
    {
    }

    public static class QueryContentsByTaskForeEvent
            extends BaseForeEvent<QueryContentsByTaskRequest, QueryContentsByTaskResponse>
    {
        /**
         * Total and merged list written by the task feed handler.
         */
        private int mTotal;
        private List<Content> mContents;

        public int getTotal()
        {
            return mTotal;
        }

        public void setTotal(int total)
        {
            this.mTotal = total;
        }

        public List<Content> getContents()
        {
            return mContents;
        }

        public void setContents(List<Content> contents)
        {
            this.mContents = contents;
        }
    }

    /**
     * Fore event for the selectable tag list.
     */
    public static class QuerySelectTagsForeEvent
            extends BaseForeEvent<QuerySelectTagsRequest, QuerySelectTagsResponse>
    {
        private int mTotal;
        /**
         * Holds QuerySelectTagsResponse's nested Tag type, not the data Tag used by the other tag
         * events.
         */
        private List<QuerySelectTagsResponse.Tag> mTags;

        public int getTotal()
        {
            return mTotal;
        }

        public void setTotal(int total)
        {
            this.mTotal = total;
        }

        public List<QuerySelectTagsResponse.Tag> getTags()
        {
            return mTags;
        }

        public void setTags(List<QuerySelectTagsResponse.Tag> tags)
        {
            this.mTags = tags;
        }
    }

    /**
     * Back event for the selectable tag list.
     */
    public static class QuerySelectTagsBackEvent
            extends BaseBackEvent<QuerySelectTagsRequest, QuerySelectTagsResponse>
    {
    }

    /**
     * Fore event for the selected-tag feed.
     */
    public static class QuerySelectTagContentsForeEvent
            extends BaseForeEvent<QuerySelectTagContentsRequest, QuerySelectTagContentsResponse>
    {
        /**
         * Total and merged list written by the selected-tag feed handler.
         */
        private int mTotal;
        private List<Content> mContents;

        public int getTotal()
        {
            return mTotal;
        }

        public void setTotal(int total)
        {
            this.mTotal = total;
        }

        public List<Content> getContents()
        {
            return mContents;
        }

        public void setContents(List<Content> contents)
        {
            this.mContents = contents;
        }
    }

    /**
     * Back event for the selected-tag feed, merged by id in its handler.
     */
    public static class QuerySelectTagContentsBackEvent
            extends BaseBackEvent<QuerySelectTagContentsRequest, QuerySelectTagContentsResponse>
    {
    }
}
