/*
 * Sends operation-content requests over Volley and turns the replies into EventBus events; the
 * requests cover square data, carousels and a last-view-time update. Each query checks its
 * parameters and sends a form map through the shared RequestManager. On a reply it posts a back
 * event built by EventUtils, and an onEventAsync handler then builds the fore event that
 * subscribers read, switching to an error fore event when the response code is not 0. Network
 * failures skip the back stage and post an error fore event at once. getInstance must run first,
 * because it sets the context, the request manager and the event registration that every method
 * relies on.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.data.Carousel;
import com.melverio.android.rourou.biz.type.request.QueryCarouselsRequest;
import com.melverio.android.rourou.biz.type.request.QuerySquareDataRequest;
import com.melverio.android.rourou.biz.type.request.ReadRepositoryRequest;
import com.melverio.android.rourou.biz.type.response.QueryCarouselsResponse;
import com.melverio.android.rourou.biz.type.response.QuerySquareDataResponse;
import com.melverio.android.rourou.biz.type.response.ReadMessageResponse;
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
 *
 * operation Management
 */
public class OperationBiz {

    public final static String TAG = OperationBiz.class.getSimpleName();
    private static volatile OperationBiz sInstance;
    private static Context sContext;
    /**
     * Obtained in getInstance; every request here, including the static readRepository, is queued
     * through it.
     */
    private static RequestManager sRequestManager;

    private OperationBiz() {

    }

    public static OperationBiz getInstance(Context context) {

        if (null == sInstance) {
            // Both statics are set before sInstance is published, so a caller that sees the
            // instance also sees the context and the request manager.
            synchronized (RequestManager.class) {
                if (null == sInstance) {
                    sContext = context;

                    sRequestManager = RequestManager.getInstance(sContext);

                    OperationBiz biz = new OperationBiz();
                    // Subscribes the onEventAsync handlers; without it, back events posted from
                    // the Volley callbacks would reach no handler and no success result would
                    // arrive.
                    EventBus.getDefault().register(biz);
                    sInstance = biz;
                }
            }
        }

        return sInstance;
    }


    public static class QueryCarouselsBackEvent extends BaseBackEvent {

    }


    /**
     * Filled in by the handler; after a code-0 reply the list is never null, and it is empty when
     * the server sent none.
     */
    public static class QueryCarouselsForeEvent extends BaseForeEvent {
        private List<Carousel> mCarousels;

        public List<Carousel> getCarousels() {
            return mCarousels;
        }

        public void setCarousels(List<Carousel> carousels) {
            mCarousels = carousels;
        }
    }


    public static class QuerySquareDataBackEvent extends BaseBackEvent {


    }


    /**
     * Carries no fields of its own; subscribers read the reply through the response held by the
     * base event.
     */
    public static class QuerySquareDataForeEvent extends BaseForeEvent {

    }


    /**
     * Throws ParamException before any network traffic when the token is empty; otherwise it
     * returns at once, and the result arrives as a QuerySquareDataForeEvent.
     */
    public void querySquareData(@NonNull final QuerySquareDataRequest request) throws ParamException {


        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        Map<String, String> map = new HashMap<String, String>();

        map.put("token", request.getToken());

        GsonRequest<QuerySquareDataResponse> gsonRequest = new GsonRequest<QuerySquareDataResponse>(sContext, "https://api.app.example/discovery/square", map, QuerySquareDataResponse.class, new Response.Listener<QuerySquareDataResponse>() {
            @Override
            public void onResponse(QuerySquareDataResponse response) {
                // Posting a back event instead of the fore event moves the code check into the
                // onEventAsync handler, which runs on an EventBus background thread.
                QuerySquareDataBackEvent backEvent = EventUtils.genBackEvent(sContext, QuerySquareDataBackEvent.class, "https://api.app.example/discovery/square", request, response);
                EventBus.getDefault().post(backEvent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error produces the fore event directly, so subscribers receive one
                // event type for both success and failure.
                QuerySquareDataForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, OperationBiz.class, QuerySquareDataForeEvent.class, error, "https://api.app.example/discovery/square", request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest, null);
    }


    /**
     * Both the token and the type must be non-empty; the token is checked first, so it decides the
     * message when both are empty.
     */
    public void queryCarousels(@NonNull final QueryCarouselsRequest request) throws ParamException {


        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getType())) {
            throw new ParamException("type不能为空");
        }
        Map<String, String> map = new HashMap<String, String>();

        map.put("token", request.getToken());
        map.put("type", request.getType());

        GsonRequest<QueryCarouselsResponse> gsonRequest = new GsonRequest<QueryCarouselsResponse>(sContext, "https://api.app.example/group/flashview", map, QueryCarouselsResponse.class,
                new Response.Listener<QueryCarouselsResponse>() {
                    @Override
                    public void onResponse(QueryCarouselsResponse response) {
                        QueryCarouselsBackEvent backEvent = EventUtils.genBackEvent(sContext, QueryCarouselsBackEvent.class, "https://api.app.example/group/flashview", request, response);
                        EventBus.getDefault().post(backEvent);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                QueryCarouselsForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, OperationBiz.class, QueryCarouselsForeEvent.class, error, "https://api.app.example/group/flashview", request);
                EventBus.getDefault().post(foreEvent);
            }
        });

        sRequestManager.add(gsonRequest, null);
    }


    /**
     * Static, so it relies on getInstance having already set sContext and sRequestManager; only
     * the token is checked and sent.
     */
    public static void readRepository(@NonNull final ReadRepositoryRequest request) throws ParamException {
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token 不能为空");
        }

        Map<String, String> map = new HashMap<String, String>();

        map.put("token", request.getToken());

        GsonRequest<ReadMessageResponse> gsonRequest = new GsonRequest<ReadMessageResponse>(sContext, "https://api.app.example/user/lastViewTime", map, ReadMessageResponse.class,
                new Response.Listener<ReadMessageResponse>() {
                    @Override
                    public void onResponse(ReadMessageResponse response) {
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        sRequestManager.add(gsonRequest, null);
    }


    // ===================================================================
    // ======================== Event Receiver ===========================
    // ===================================================================

    public void onEventAsync(QueryCarouselsBackEvent backEvent) {

        // The fore event is built from the back event, and its response is read back below and
        // cast to QueryCarouselsResponse.
        QueryCarouselsForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryCarouselsForeEvent.class, backEvent);

        QueryCarouselsResponse response = (QueryCarouselsResponse) foreEvent.getResponse();
        int code = response.getCode();
        // Code 0 is success; any other code replaces the event with an error fore event, and the
        // carousel list is left unset.
        if (code == 0) {

            if (null != response.getCarousels()) {
                foreEvent.setCarousels(response.getCarousels());
            } else {
                // An empty list rather than null, so a successful event always hands subscribers a
                // list to iterate.
                foreEvent.setCarousels(new ArrayList<Carousel>());
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, OperationBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }


    public void onEventAsync(QuerySquareDataBackEvent backEvent) {

        QuerySquareDataForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QuerySquareDataForeEvent.class, backEvent);

        // Reads the code from the back event's response directly, and only the code decides
        // between success and error.
        if (backEvent.getResponse().getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, OperationBiz.class, foreEvent);
        }

        EventBus.getDefault().post(foreEvent);
    }
}
