/*
 * Sends the app's task, plan and daily-read comment requests to the backend through a shared
 * Volley request queue and hands the results back to callers. Each method first checks its request
 * object and throws ParamException before anything is queued. Query methods post a "back event"
 * with the raw response on success; this singleton is registered on the default EventBus and
 * handles that event in an onEventAsync method, which builds the matching "fore event" for
 * subscribers. Network failures skip that step and post the fore event directly. The select,
 * accomplish, give-up and plan-operation calls instead report straight to an optional NetListener.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.biz.data.SingleTaskGroup;
import com.melverio.android.rourou.biz.data.TaskFinishedMember;
import com.melverio.android.rourou.biz.type.request.AccomplishTaskRequest;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.request.GiveUpTaskRequest;
import com.melverio.android.rourou.biz.type.request.NewQueryTaskListRequest;
import com.melverio.android.rourou.biz.type.request.OperatePlanRequest;
import com.melverio.android.rourou.biz.type.request.QueryDailyReadReplyRequest;
import com.melverio.android.rourou.biz.type.request.QueryPlanRequest;
import com.melverio.android.rourou.biz.type.request.QueryTaskCompleteMembersRequest;
import com.melverio.android.rourou.biz.type.request.QueryTaskDetailRequest;
import com.melverio.android.rourou.biz.type.request.SelectTaskRequest;
import com.melverio.android.rourou.biz.type.response.AccomplishTaskResponse;
import com.melverio.android.rourou.biz.type.response.GiveUpTaskResponse;
import com.melverio.android.rourou.biz.type.response.NewQueryTaskListResponse;
import com.melverio.android.rourou.biz.type.response.OperatePlanResponse;
import com.melverio.android.rourou.biz.type.response.QueryDailyReadReplyResponse;
import com.melverio.android.rourou.biz.type.response.QueryPlanResponse;
import com.melverio.android.rourou.biz.type.response.QueryTaskCompleteMembersResponse;
import com.melverio.android.rourou.biz.type.response.QueryTaskDetailResponse;
import com.melverio.android.rourou.biz.type.response.SelectTaskResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.HttpClientManager;
import com.melverio.android.rourou.net.NetErrorHelper;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskBiz {

    public static final String TAG = TaskBiz.class.getSimpleName();

    /**
     * Set once inside the synchronized block, after the instance has been registered on the
     * EventBus. Because it is volatile, any thread that reads it as non-null sees a fully
     * registered instance.
     */
    private static volatile TaskBiz sInstance;
    /**
     * Taken from the first caller of getInstance and kept for the life of the process. Contexts
     * passed to later calls are ignored.
     */
    private static Context sContext;

    /**
     * Both managers are fetched once with the first context. Every request method below relies on
     * sRequestManager, so getInstance must run before any of them.
     */
    private static RequestManager sRequestManager;
    private static HttpClientManager sHttpClientManager;

    /**
     * Private so that getInstance is the only way to create an instance. That call also registers
     * the instance on the EventBus.
     */
    private TaskBiz() {

    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from building two instances.
     */
    public static TaskBiz getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TaskBiz.class) {
                if (sInstance == null) {
                    sContext = context;

                    sRequestManager = RequestManager.getInstance(sContext);
                    sHttpClientManager = HttpClientManager.getInstance(sContext);

                    TaskBiz biz = new TaskBiz();
                    // Registration must happen before any request is sent. Without it, no
                    // onEventAsync handler in this class would receive the back events, and query
                    // results would never turn into fore events.
                    EventBus.getDefault().register(biz);
                    sInstance = biz;
                }
            }
        }

        return sInstance;
    }

    /**
     * The back event carries the request and raw response from the Volley success callback to this
     * class's onEventAsync handler. No fields are added because EventUtils.genBackEvent fills the
     * base class.
     */
    public static class QueryTaskDetailBackEvent extends BaseBackEvent {
    }

    /**
     * Posted for subscribers either by the async handler after a successful response or directly
     * by the error listener on a network failure.
     */
    public static class QueryTaskDetailForeEvent extends BaseForeEvent {
    }

    /**
     * 根据任务ID获取任务详情
     */
    public <T extends BaseRequest> void queryTaskDetail(final QueryTaskDetailRequest request) throws ParamException {
        // Validation runs before any network work. An empty or null token or task id throws at
        // once, and nothing is queued.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getTaskId())) {
            throw new ParamException("task_id不能为空");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", request.getToken());
        parameters.put("task_id", String.valueOf(request.getTaskId()));
        // The GsonRequest is built with the endpoint, the form parameters and the response class
        // to parse into. Its two listeners split the flow: parsed responses become back events,
        // while Volley errors become fore events.
        GsonRequest<QueryTaskDetailResponse> queryTaskDetailRequest = new GsonRequest<>(sContext, "https://api.fitness-app.example/task/taskDetail", parameters,
                QueryTaskDetailResponse.class, new Response.Listener<QueryTaskDetailResponse>() {
            @Override
            public void onResponse(QueryTaskDetailResponse response) {
                // The success path posts a back event rather than a fore event, so the response is
                // processed in onEventAsync(QueryTaskDetailBackEvent) on an EventBus background
                // thread.
                QueryTaskDetailBackEvent backEvent = EventUtils
                        .genBackEvent(sContext, QueryTaskDetailBackEvent.class, "https://api.fitness-app.example/task/taskDetail", request, response);
                EventBus.getDefault().post(backEvent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error there is no response to process, so the fore event is built
                // straight from the VolleyError and posted without passing through the async
                // handler.
                QueryTaskDetailForeEvent foreEvent = EventUtils
                        .genNetErrorForeEvent(sContext, TaskBiz.class, QueryTaskDetailForeEvent.class, error, "https://api.fitness-app.example/task/taskDetail", request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        // Queues the request. Both callbacks fire later, so this method returns before any event
        // is posted.
        sRequestManager.add(queryTaskDetailRequest, null);
    }

    public static class QueryTaskCompleteMembersBackEvent extends BaseBackEvent {
    }

    /**
     * Adds the parsed member list and the total count for one page of results. Both stay at null
     * and zero on error paths, because only the success branch of the async handler sets them.
     */
    public static class QueryTaskCompleteMembersForeEvent extends BaseForeEvent {
        private List<TaskFinishedMember> contentsList;
        private int mTotal;

        public List<TaskFinishedMember> getContentsList() {
            return contentsList;
        }

        public void setContentsList(List<TaskFinishedMember> contentsList) {
            this.contentsList = contentsList;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }

    /**
     * 获取已完成任务的人
     */
    public <T extends BaseRequest> void queryCompleteTaskMembers(final QueryTaskCompleteMembersRequest request) throws ParamException {
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getTaskId())) {
            throw new ParamException("task_id不能为空");
        }
        // Page and page size must both be at least 1. A zero or negative value throws before any
        // parameters are built.
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", request.getToken());
        parameters.put("task_id", String.valueOf(request.getTaskId()));
        parameters.put("page", String.valueOf(request.getPage()));
        parameters.put("pageSize", String.valueOf(request.getPageSize()));
        GsonRequest<QueryTaskCompleteMembersResponse> queryTaskDetailRequest = new GsonRequest<>(sContext, "https://api.fitness-app.example/task/usersFinishedTask",
                parameters, QueryTaskCompleteMembersResponse.class, new Response.Listener<QueryTaskCompleteMembersResponse>() {
            @Override
            public void onResponse(QueryTaskCompleteMembersResponse response) {
                QueryTaskCompleteMembersBackEvent backEvent = EventUtils
                        .genBackEvent(sContext, QueryTaskCompleteMembersBackEvent.class, "https://api.fitness-app.example/task/usersFinishedTask", request, response);
                EventBus.getDefault().post(backEvent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                QueryTaskCompleteMembersForeEvent foreEvent = EventUtils
                        .genNetErrorForeEvent(sContext, TaskBiz.class, QueryTaskCompleteMembersForeEvent.class, error, "https://api.fitness-app.example/task/usersFinishedTask", request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(queryTaskDetailRequest, null);
    }

    /**
     * Runs on a background thread because of the onEventAsync naming that greenrobot EventBus
     * uses. It turns the raw response into the fore event posted for subscribers.
     */
    public void onEventAsync(QueryTaskCompleteMembersBackEvent backEvent) {
        QueryTaskCompleteMembersForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryTaskCompleteMembersForeEvent.class, backEvent);
        QueryTaskCompleteMembersResponse response = (QueryTaskCompleteMembersResponse) backEvent.getResponse();
        // The data block decides the branch, not the code. If data is present, the list and total
        // are copied even when the code is non-zero. If data is absent and the code is non-zero,
        // the event becomes a business error. If data is absent and the code is 0, the event is
        // posted with an empty list and a total of zero.
        if (response.getData() != null) {
            foreEvent.setContentsList(response.getData().getInfo());
            foreEvent.setTotal(response.getData().getTotal());
        } else if (response.getCode() != 0) {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TaskBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Task detail needs no reshaping. The fore event is built from the back event and posted as it
     * stands.
     */
    public void onEventAsync(QueryTaskDetailBackEvent backEvent) {
        QueryTaskDetailForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryTaskDetailForeEvent.class, backEvent);
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Carries the merged plan list for the screen and the total count. On success, the total comes
     * from the server, or from the list size when the server sent no plans.
     */
    public static class QueryPlanForeEvent extends BaseForeEvent {
        private List<Plan> mPlans;
        private int mTotal;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<Plan> getPlans() {
            return mPlans;
        }

        public void setPlans(List<Plan> plans) {
            mPlans = plans;
        }
    }

    public static class QueryPlanBackEvent extends BaseBackEvent {
    }

    /**
     * 获取计划列表
     */
    public void queryPlans(@NonNull final QueryPlanRequest request) throws ParamException {
        // Same checks as the member query, except that no task id is needed. The token must be
        // non-empty, and page and page size must be at least 1.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", request.getToken());
        parameters.put("page", String.valueOf(request.getPage()));
        parameters.put("pageSize", String.valueOf(request.getPageSize()));
        GsonRequest<QueryPlanResponse> queryTaskDetailRequest = new GsonRequest<>(sContext, "https://api.fitness-app.example/plan/planList", parameters,
                QueryPlanResponse.class, new Response.Listener<QueryPlanResponse>() {
            @Override
            public void onResponse(QueryPlanResponse response) {
                QueryPlanBackEvent backEvent = EventUtils
                        .genBackEvent(sContext, QueryPlanBackEvent.class, "https://api.fitness-app.example/plan/planList", request, response);
                EventBus.getDefault().post(backEvent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                QueryPlanForeEvent foreEvent = EventUtils
                        .genNetErrorForeEvent(sContext, TaskBiz.class, QueryPlanForeEvent.class, error, "https://api.fitness-app.example/plan/planList", request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(queryTaskDetailRequest, null);
    }

    public static class NewQueryTaskListBackEvent extends BaseBackEvent {
    }

    public static class NewQueryTaskListForeEvent extends BaseForeEvent {
        private List<SingleTaskGroup> mSingleTaskGroups;

        public List<SingleTaskGroup> getSingleTaskGroups() {
            return mSingleTaskGroups;
        }

        public void setSingleTaskGroups(List<SingleTaskGroup> singleTaskGroups) {
            mSingleTaskGroups = singleTaskGroups;
        }
    }

    /**
     * Only the token is checked and sent. This endpoint takes no paging parameters, and the
     * handler below merges its result with the groups the caller already holds.
     */
    public void queryNewTaskList(@NonNull final NewQueryTaskListRequest request) throws ParamException {
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", request.getToken());
        GsonRequest<NewQueryTaskListResponse> queryTaskDetailRequest = new GsonRequest<>(sContext, "https://api.fitness-app.example/task/newTaskList", parameters,
                NewQueryTaskListResponse.class, new Response.Listener<NewQueryTaskListResponse>() {
            @Override
            public void onResponse(NewQueryTaskListResponse response) {
                NewQueryTaskListBackEvent backEvent = EventUtils
                        .genBackEvent(sContext, NewQueryTaskListBackEvent.class, "https://api.fitness-app.example/task/newTaskList", request, response);
                EventBus.getDefault().post(backEvent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NewQueryTaskListForeEvent foreEvent = EventUtils
                        .genNetErrorForeEvent(sContext, TaskBiz.class, NewQueryTaskListForeEvent.class, error, "https://api.fitness-app.example/task/newTaskList", request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(queryTaskDetailRequest, null);
    }

    /**
     * Merges a page of plans into the list the caller already shows. That list is taken from the
     * request, so the request must carry it whenever isRefresh() is false.
     */
    public void onEventAsync(QueryPlanBackEvent backEvent) {
        QueryPlanForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryPlanForeEvent.class, backEvent);
        // The request and response are read back from the fore event, which genBizForeEvent built
        // from the back event.
        QueryPlanRequest request = (QueryPlanRequest) foreEvent.getRequest();
        QueryPlanResponse response = (QueryPlanResponse) foreEvent.getResponse();

        // Any code other than 0 skips the merge and turns the event into a business error,
        // whatever the data holds.
        if (response.getCode() == 0) {
            List<Plan> existPlans = request.getPlans();
            QueryPlanResponse.Data data = response.getData();
            // If the server sent no data or no plan list, the existing list is posted unchanged,
            // and its size becomes the total.
            if (data != null && data.getPlans() != null) {
                List<Plan> newPlans = data.getPlans();
                // On refresh, the new page fully replaces the old list, and nothing from the
                // earlier list is kept.
                if (request.isRefresh()) {
                    existPlans = newPlans;
                } else {
                    // The copy collects new plans that match no existing entry. It is trimmed in
                    // the loop below while the original list is still scanned.
                    List<Plan> copyNewPlans = new ArrayList<>(newPlans);

                    // Plans are matched by banner URL. A new plan with the same banner replaces
                    // the existing plan in place, and the remaining new plans are added at the
                    // end. For example, existing [A, B] and new [B', C], where B' has B's banner,
                    // give [A, B', C].
                    int existSize = existPlans.size();
                    for (int i = 0; i < existSize; i++) {
                        String existUrl = existPlans.get(i).getBanner();
                        int newSize = newPlans.size();
                        for (int j = 0; j < newSize; j++) {
                            Plan newPlan = newPlans.get(j);
                            if (existUrl.equals(newPlan.getBanner())) {
                                existPlans.set(i, newPlan);
                                // Removing the matched plan from the copy keeps it from being
                                // added a second time by the addAll below.
                                copyNewPlans.remove(newPlan);
                            }
                        }
                    }
                    // The list from request.getPlans() is changed in place, both by the set calls
                    // above and by this addAll. Any other holder of that list sees the merged
                    // result.
                    existPlans.addAll(copyNewPlans);
                }

                // The total is taken from the server's count, not from the merged list size, so it
                // can be larger than the number of plans loaded so far.
                foreEvent.setTotal(data.getTotal());
                foreEvent.setPlans(existPlans);
            } else {
                foreEvent.setTotal(existPlans.size());
                foreEvent.setPlans(existPlans);
            }
        } else {
            // The business-error fore event replaces the one built above, so the plans and total
            // set on the first event are not posted.
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TaskBiz.class, foreEvent);
        }
        // Exactly one fore event is posted per back event, whichever branch ran.
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * Works like the plan handler but for task groups, with one difference: the response list is
     * read straight from the response object, not from a nested data block.
     */
    public void onEventAsync(NewQueryTaskListBackEvent backEvent) {
        NewQueryTaskListForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, NewQueryTaskListForeEvent.class, backEvent);
        NewQueryTaskListRequest request = (NewQueryTaskListRequest) foreEvent.getRequest();
        NewQueryTaskListResponse response = (NewQueryTaskListResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            List<SingleTaskGroup> existSingleTaskGroups = request.getSingleTaskGroups();
            List<SingleTaskGroup> singleTaskGroups = response.getSingleTaskGroups();
            // A null or empty group list posts the caller's existing groups unchanged. Unlike the
            // plan handler, no total is set.
            if (singleTaskGroups == null || singleTaskGroups.size() == 0) {
                foreEvent.setSingleTaskGroups(existSingleTaskGroups);
            } else {
                if (request.isRefresh()) {
                    existSingleTaskGroups = singleTaskGroups;
                } else {
                    // Groups are matched by their background image URL. A matching new group
                    // replaces the old one at the same index, and unmatched new groups are added
                    // at the end. For example, existing [X, Y] and new [Y', Z] give [X, Y', Z].
                    List<SingleTaskGroup> copyNewSingleTaskGroups = new ArrayList<>(singleTaskGroups);

                    int existSize = existSingleTaskGroups.size();
                    for (int i = 0; i < existSize; i++) {
                        String existUrl = existSingleTaskGroups.get(i).getBackgrounImage();
                        int newSize = singleTaskGroups.size();
                        for (int j = 0; j < newSize; j++) {
                            SingleTaskGroup newSingleTaskGroup = singleTaskGroups.get(j);
                            if (existUrl.equals(newSingleTaskGroup.getBackgrounImage())) {
                                existSingleTaskGroups.set(i, newSingleTaskGroup);
                                // Removing the matched group from the copy keeps it out of the
                                // final addAll, so a matched group is not added twice.
                                copyNewSingleTaskGroups.remove(newSingleTaskGroup);
                            }
                        }
                    }
                    // Changes the list taken from request.getSingleTaskGroups() in place and then
                    // posts that same list.
                    existSingleTaskGroups.addAll(copyNewSingleTaskGroups);
                }
                foreEvent.setSingleTaskGroups(existSingleTaskGroups);
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TaskBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }

    /**
     * 对计划进行操作的网络请求，接口地址由调用方传入
     */
    public void operatePlan(final String url, @NonNull final OperatePlanRequest request, NetListener netListener) throws ParamException {
        // Both the token and the plan id must be non-empty. The url itself is not checked and is
        // passed to GsonRequest as the caller gave it.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getPlanId())) {
            throw new ParamException("planId不能为空");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", request.getToken());
        parameters.put("plan_id", request.getPlanId());
        // Unlike the query methods, this call posts no EventBus events. The result goes only to
        // the NetListener passed in, which may be null.
        GsonRequest<OperatePlanResponse> operatePlanRequest = new GsonRequest<OperatePlanResponse>(sContext, url, parameters,
                OperatePlanResponse.class, new Response.Listener<OperatePlanResponse>() {
            @Override
            public void onResponse(OperatePlanResponse response) {
                // bizErrorInfo stays null when the code is 0. The listener therefore receives
                // either a null error with a successful response, or a built error with the same
                // response object.
                BizErrorInfo bizErrorInfo = null;
                if (response.getCode() != 0) {
                    // A non-zero code is turned into error info and reported, tagged with the
                    // caller's url and request, before the listener is told.
                    bizErrorInfo = BizErrorHelper.generateInfo(sContext, response);
                    BizErrorHelper.reportError(sContext, TaskBiz.class, url, request, bizErrorInfo);
                }
                // A null listener is allowed. The error is still reported, but nobody is notified.
                if (netListener != null) {
                    netListener.onResponse(response, bizErrorInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are also converted and reported first. Then they go to
                // onErrorResponse, which gets the error info but no response.
                NetErrorInfo netErrorInfo = NetErrorHelper.generateInfo(sContext, error);
                NetErrorHelper.reportError(sContext, TaskBiz.class, url, request, netErrorInfo);
                if (netListener != null) {
                    netListener.onErrorResponse(netErrorInfo);
                }
            }
        });
        // The request is queued and the method returns at once. The listener is called later, from
        // Volley's response delivery.
        sRequestManager.add(operatePlanRequest, null);
    }

    /**
     * 选择任务
     */
    public void selectTask(@NonNull final SelectTaskRequest request, NetListener netListener) throws ParamException {
        // Same contract as operatePlan, but with a fixed endpoint. The token and task id must both
        // be non-empty, or ParamException is thrown before queuing.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getTaskId())) {
            throw new ParamException("taskId不能为空");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", request.getToken());
        parameters.put("task_id", request.getTaskId());
        GsonRequest<SelectTaskResponse> selectTaskRequest = new GsonRequest<>(sContext, "https://api.fitness-app.example/task/selectTask", parameters,
                SelectTaskResponse.class, new Response.Listener<SelectTaskResponse>() {
            @Override
            public void onResponse(SelectTaskResponse response) {
                // A non-zero code yields reported error info that is passed to the listener
                // together with the response. A code of 0 passes null as the error.
                BizErrorInfo bizErrorInfo = null;
                if (response.getCode() != 0) {
                    bizErrorInfo = BizErrorHelper.generateInfo(sContext, response);
                    BizErrorHelper.reportError(sContext, TaskBiz.class, "https://api.fitness-app.example/task/selectTask", request, bizErrorInfo);
                }
                if (netListener != null) {
                    netListener.onResponse(response, bizErrorInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure is reported with the fixed selectTask endpoint and then
                // forwarded to the listener, if one was given.
                NetErrorInfo netErrorInfo = NetErrorHelper.generateInfo(sContext, error);
                NetErrorHelper.reportError(sContext, TaskBiz.class, "https://api.fitness-app.example/task/selectTask", request, netErrorInfo);
                if (netListener != null) {
                    netListener.onErrorResponse(netErrorInfo);
                }
            }
        });
        sRequestManager.add(selectTaskRequest, null);
    }

    /**
     * 完成任务
     */
    public void accomplishTask(@NonNull final AccomplishTaskRequest request, NetListener netListener) throws ParamException {
        // Validation, parameters and listener handling match selectTask. Only the endpoint and the
        // response type differ.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getTaskId())) {
            throw new ParamException("taskId不能为空");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", request.getToken());
        parameters.put("task_id", request.getTaskId());
        GsonRequest<AccomplishTaskResponse> accomplishTaskRequest = new GsonRequest<>(sContext, "https://api.fitness-app.example/task/accomplishTask", parameters,
                AccomplishTaskResponse.class, new Response.Listener<AccomplishTaskResponse>() {
            @Override
            public void onResponse(AccomplishTaskResponse response) {
                // The listener always gets the parsed response. bizErrorInfo is non-null only when
                // the server code is not 0.
                BizErrorInfo bizErrorInfo = null;
                if (response.getCode() != 0) {
                    bizErrorInfo = BizErrorHelper.generateInfo(sContext, response);
                    BizErrorHelper.reportError(sContext, TaskBiz.class, "https://api.fitness-app.example/task/accomplishTask", request, bizErrorInfo);
                }
                if (netListener != null) {
                    netListener.onResponse(response, bizErrorInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorInfo netErrorInfo = NetErrorHelper.generateInfo(sContext, error);
                NetErrorHelper.reportError(sContext, TaskBiz.class, "https://api.fitness-app.example/task/accomplishTask", request, netErrorInfo);
                if (netListener != null) {
                    netListener.onErrorResponse(netErrorInfo);
                }
            }
        });
        sRequestManager.add(accomplishTaskRequest, null);
    }

    /**
     * 放弃任务
     */
    public void giveUpTask(@NonNull final GiveUpTaskRequest request, NetListener netListener) throws ParamException {
        // Same flow as selectTask and accomplishTask, aimed at the give-up endpoint. A missing
        // token or task id throws before queuing.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (TextUtils.isEmpty(request.getTaskId())) {
            throw new ParamException("taskId不能为空");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", request.getToken());
        parameters.put("task_id", request.getTaskId());
        GsonRequest<GiveUpTaskResponse> giveUpTaskRequest = new GsonRequest<>(sContext, "https://api.fitness-app.example/task/giveUpTask", parameters,
                GiveUpTaskResponse.class, new Response.Listener<GiveUpTaskResponse>() {
            @Override
            public void onResponse(GiveUpTaskResponse response) {
                // A server code other than 0 is reported before the listener is told. A code of 0
                // passes null as the error info.
                BizErrorInfo bizErrorInfo = null;
                if (response.getCode() != 0) {
                    bizErrorInfo = BizErrorHelper.generateInfo(sContext, response);
                    BizErrorHelper.reportError(sContext, TaskBiz.class, "https://api.fitness-app.example/task/giveUpTask", request, bizErrorInfo);
                }
                if (netListener != null) {
                    netListener.onResponse(response, bizErrorInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorInfo netErrorInfo = NetErrorHelper.generateInfo(sContext, error);
                NetErrorHelper.reportError(sContext, TaskBiz.class, "https://api.fitness-app.example/task/giveUpTask", request, netErrorInfo);
                if (netListener != null) {
                    netListener.onErrorResponse(netErrorInfo);
                }
            }
        });
        sRequestManager.add(giveUpTaskRequest, null);
    }

    /**
     * 每日读文点赞评论的表示
     */
    public static class QueryDailyReadReplyBackEvent extends BaseBackEvent {
    }

    /**
     * 每日读文点赞评论的表示
     */
    public static class QueryDailyReadReplyForeEvent extends BaseForeEvent {
        private List<QueryDailyReadReplyResponse.DailyReadReply> mReplies;
        private int mTotal;

        public List<QueryDailyReadReplyResponse.DailyReadReply> getReplies() {
            return mReplies;
        }

        public void setReplies(List<QueryDailyReadReplyResponse.DailyReadReply> replies) {
            mReplies = replies;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }

    /**
     * 读取文章评论列表
     */
    public void queryDailyReadReply(@NonNull final QueryDailyReadReplyRequest request) throws ParamException {
        // The article id is checked last, so a request that fails several checks reports the
        // token, page or page size problem first.
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }
        if (request.getPage() <= 0) {
            throw new ParamException("page必须是正整数");
        }
        if (request.getPageSize() <= 0) {
            throw new ParamException("pageSize必须是正整数");
        }
        if (TextUtils.isEmpty(request.getArticleId())) {
            throw new ParamException("articleId不能为空");
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", request.getToken());
        parameters.put("page", String.valueOf(request.getPage()));
        parameters.put("pageSize", String.valueOf(request.getPageSize()));
        // The article id is sent under the key "articleId", in camel case, unlike the "task_id"
        // and "plan_id" keys used elsewhere.
        parameters.put("articleId", request.getArticleId());
        GsonRequest<QueryDailyReadReplyResponse> queryDailyReadReplyRequest = new GsonRequest<>(sContext, "https://api.fitness-app.example/task/getReadArticleCommentsList",
                parameters, QueryDailyReadReplyResponse.class, new Response.Listener<QueryDailyReadReplyResponse>() {
            @Override
            public void onResponse(QueryDailyReadReplyResponse response) {
                // As with the other queries, success goes through a back event so the merge in
                // onEventAsync runs off the Volley callback.
                QueryDailyReadReplyBackEvent backEvent = EventUtils.genBackEvent(sContext, QueryDailyReadReplyBackEvent.class,
                        "https://api.fitness-app.example/task/getReadArticleCommentsList", request, response);
                EventBus.getDefault().post(backEvent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                QueryDailyReadReplyForeEvent foreEvent = EventUtils
                        .genNetErrorForeEvent(sContext, TaskBiz.class, QueryDailyReadReplyForeEvent.class, error, "https://api.fitness-app.example/task/getReadArticleCommentsList", request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(queryDailyReadReplyRequest, null);
    }

    /**
     * Merges a page of comments into the list the caller holds. On a load-more, the request must
     * carry that list.
     */
    public void onEventAsync(QueryDailyReadReplyBackEvent backEvent) {
        QueryDailyReadReplyForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryDailyReadReplyForeEvent.class, backEvent);
        QueryDailyReadReplyRequest request = (QueryDailyReadReplyRequest) foreEvent.getRequest();
        QueryDailyReadReplyResponse response = (QueryDailyReadReplyResponse) foreEvent.getResponse();

        if (response.getCode() == 0) {
            List<QueryDailyReadReplyResponse.DailyReadReply> existReplies = request.getReplies();
            QueryDailyReadReplyResponse.Data data = response.getData();
            // If the data or its reply list is missing, the caller's replies are posted unchanged,
            // with their count as the total.
            if (data != null && data.getReplies() != null) {
                List<QueryDailyReadReplyResponse.DailyReadReply> newReplies = data.getReplies();
                // On refresh, the new page replaces the caller's list completely.
                if (request.isRefresh()) {
                    existReplies = newReplies;
                } else {
                    List<QueryDailyReadReplyResponse.DailyReadReply> copyNewReplies = new ArrayList<>(newReplies);

                    // Replies are matched by their long time value instead of a URL. A new reply
                    // with the same time replaces the old one in place, and unmatched ones are
                    // added at the end. For example, times [100, 200] plus new [200, 300] give
                    // [100, 200 (new), 300].
                    int existSize = existReplies.size();
                    for (int i = 0; i < existSize; i++) {
                        long existTime = existReplies.get(i).getTime();
                        int newSize = newReplies.size();
                        for (int j = 0; j < newSize; j++) {
                            QueryDailyReadReplyResponse.DailyReadReply newReply = newReplies.get(j);
                            if (existTime == newReply.getTime()) {
                                existReplies.set(i, newReply);
                                // Dropping the matched reply from the copy keeps the addAll below
                                // from adding it twice.
                                copyNewReplies.remove(newReply);
                            }
                        }
                    }
                    // The list from request.getReplies() is changed in place and then set on the
                    // fore event.
                    existReplies.addAll(copyNewReplies);
                }
                // The total is the server's count, not the size of the merged list.
                foreEvent.setTotal(data.getTotal());
                foreEvent.setReplies(existReplies);
            } else {
                foreEvent.setTotal(existReplies.size());
                foreEvent.setReplies(existReplies);
            }
        } else {
            // A non-zero code discards the built event and posts a business-error fore event
            // instead.
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, TaskBiz.class, foreEvent);
        }
        EventBus.getDefault().post(foreEvent);
    }
}
