/*
 * Runs point queries against the server: the user's own points summary, a paged points log, and a
 * points lookup that may name another user. Each public method validates and queues a GsonRequest,
 * and a reply comes back as a BackEvent handled in onEventAsync on an EventBus background thread.
 * A ForeEvent, turned into a business error when the response code is not 0, is then posted for
 * the UI. Only the log query does extra work: it merges each page into the list the caller passed
 * in the request.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.type.request.QueryMyScoreRequest;
import com.melverio.android.rourou.biz.type.request.QueryScoreDetailRequest;
import com.melverio.android.rourou.biz.type.request.ScoreRequest;
import com.melverio.android.rourou.biz.type.response.QueryMyScoreResponse;
import com.melverio.android.rourou.biz.type.response.QueryScoreDetailResponse;
import com.melverio.android.rourou.biz.type.response.ScoreResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分: 我的积分, 积分明细
 */
public class ScoreBiz {

    public static final String TAG = ScoreBiz.class.getSimpleName();
    private static volatile ScoreBiz sInstance;
    /**
     * Fixed by the first getInstance call; later context arguments are ignored.
     */
    private static Context sContext;
    private static RequestManager sRequestManager;

    private ScoreBiz() {
    }

    /**
     * Double-checked locking over the volatile sInstance: the unlocked check keeps later calls
     * cheap, and the locked one prevents a second instance and a second registration.
     */
    public static ScoreBiz getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ScoreBiz.class) {
                if (sInstance == null) {
                    sContext = context;
                    sRequestManager = RequestManager.getInstance(sContext);
                    ScoreBiz biz = new ScoreBiz();
                    // Registered on the default EventBus before being published, so the BackEvent
                    // handlers are live when the first query is queued.
                    EventBus.getDefault().register(biz);
                    sInstance = biz;
                }
            }
        }
        return sInstance;
    }

    /**
     * 查询我的积分 (今日积分, 总积分, 积分商城地址, 获取积分的方式)
     */
    public void queryMyScore(@NonNull final QueryMyScoreRequest request) throws ParamException {
        // Each query needs the token; TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        final String url = "https://api.app.example/user/getMyPoint";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());

        GsonRequest<QueryMyScoreResponse> gsonRequest = new GsonRequest<QueryMyScoreResponse>(sContext, url, params, QueryMyScoreResponse.class,
                new Response.Listener<QueryMyScoreResponse>() {
                    @Override
                    public void onResponse(QueryMyScoreResponse response) {
                        QueryMyScoreBackEvent backEvent = EventUtils.genBackEvent(sContext, QueryMyScoreBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors bypass onEventAsync and reach the UI as a ForeEvent built from
                // the VolleyError.
                QueryMyScoreForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, ScoreBiz.class, QueryMyScoreForeEvent.class, error, url, request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 分页查询积分明细; 结果与请求中已有的明细合并
     */
    public void queryScoreDetail(@NonNull final QueryScoreDetailRequest request) throws ParamException {
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        // Page and page size must both be at least 1, and the list must exist because the success
        // handler appends to or replaces it; failing any check throws before a request is queued.
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        if (request.getListScoreDetails() == null) {
            throw new ParamException("积分明细列表不能为空");
        }

        final String url = "https://api.app.example/user/getMyPointLog";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        // Page and page size are sent as decimal strings, e.g. page 2 with size 20 becomes "2" and
        // "20".
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));

        GsonRequest<QueryScoreDetailResponse> gsonRequest = new GsonRequest<QueryScoreDetailResponse>(sContext, url, params, QueryScoreDetailResponse.class,
                new Response.Listener<QueryScoreDetailResponse>() {
                    @Override
                    public void onResponse(QueryScoreDetailResponse response) {
                        QueryScoreDetailBackEvent backEvent = EventUtils.genBackEvent(sContext, QueryScoreDetailBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                QueryScoreDetailForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, ScoreBiz.class, QueryScoreDetailForeEvent.class, error, url, request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 查询个人积分 (今日积分, 总积分, 各标签的积分)
     */
    public void queryScore(@NonNull final ScoreRequest request) throws ParamException {
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        // Same endpoint as queryMyScore but parsed into ScoreResponse; uid is added only when
        // non-empty, so without it the server receives just the token.
        final String url = "https://api.app.example/user/getMyPoint";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", request.getToken());
        if (!TextUtils.isEmpty(request.getUid())) {
            params.put("uid", request.getUid());
        }

        GsonRequest<ScoreResponse> gsonRequest = new GsonRequest<ScoreResponse>(sContext, url, params, ScoreResponse.class,
                new Response.Listener<ScoreResponse>() {
                    @Override
                    public void onResponse(ScoreResponse response) {
                        QueryScoreBackEvent backEvent = EventUtils.genBackEvent(sContext, QueryScoreBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                QueryScoreForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, ScoreBiz.class, QueryScoreForeEvent.class, error, url, request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest, null);
    }

    // ===================================================================
    // ======================== Event Receiver ===========================
    // ===================================================================

    public void onEventAsync(QueryMyScoreBackEvent backEvent) {
        QueryMyScoreForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryMyScoreForeEvent.class, backEvent);

        // Any code other than 0 turns the summary into a business-error event; a success passes
        // the response through unchanged.
        if (foreEvent.getResponse().getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, ScoreBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryScoreDetailBackEvent backEvent) {
        QueryScoreDetailForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryScoreDetailForeEvent.class, backEvent);

        QueryScoreDetailRequest request = (QueryScoreDetailRequest) foreEvent.getRequest();
        QueryScoreDetailResponse response = (QueryScoreDetailResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            // existDetails starts as the caller's own list object, which the append branch changes
            // in place.
            List<QueryScoreDetailResponse.Info> existDetails = request.getListScoreDetails();
            QueryScoreDetailResponse.Data data = response.getData();
            if (data != null && data.getInfo() != null) {
                // Refresh replaces the loaded entries with a copy of the new page and leaves the
                // caller's list unchanged; otherwise the page is appended to it, e.g. 20 loaded
                // entries plus a 20-entry page 2 give 40.
                if (request.isRefresh()) {
                    // ignore the old details, just use the newest
                    existDetails = new ArrayList<QueryScoreDetailResponse.Info>(data.getInfo());
                } else {
                    // the log is in time order, the next page follows the loaded ones
                    existDetails.addAll(data.getInfo());
                }
                // When a page arrives, the total is the server's figure, not the list length.
                foreEvent.setTotal(data.getTotal());
            } else {
                // With no data or info the list stays as it was, even on refresh, and the total
                // falls back to its size, e.g. 20 already loaded gives a total of 20.
                foreEvent.setTotal(existDetails.size());
            }
            // Set on both success branches; the list is either the caller's request list or the
            // refresh copy.
            foreEvent.setScoreDetails(existDetails);
        } else {
            // On a non-zero code no merging happens, and the event is replaced by its
            // business-error form.
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, ScoreBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    public void onEventAsync(QueryScoreBackEvent backEvent) {
        QueryScoreForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryScoreForeEvent.class, backEvent);

        // Handled exactly like the summary query; the response stays the ScoreResponse parsed for
        // queryScore.
        if (foreEvent.getResponse().getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, ScoreBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }

    // ===================================================================
    // =========================== Event Class ===========================
    // ===================================================================

    public static class QueryMyScoreBackEvent extends BaseBackEvent {
    }

    public static class QueryMyScoreForeEvent extends BaseForeEvent {
    }

    public static class QueryScoreDetailBackEvent extends BaseBackEvent {
    }

    /**
     * Extends the plain fore event with the merged detail list and the total; both are filled only
     * on the success path of onEventAsync.
     */
    public static class QueryScoreDetailForeEvent extends BaseForeEvent {
        private int mTotal;
        private List<QueryScoreDetailResponse.Info> mScoreDetails;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<QueryScoreDetailResponse.Info> getScoreDetails() {
            return mScoreDetails;
        }

        public void setScoreDetails(List<QueryScoreDetailResponse.Info> scoreDetails) {
            mScoreDetails = scoreDetails;
        }
    }

    public static class QueryScoreBackEvent extends BaseBackEvent {
    }

    public static class QueryScoreForeEvent extends BaseForeEvent {
    }
}
