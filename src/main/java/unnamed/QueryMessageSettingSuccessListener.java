/*
 * Hands each parsed notification-setting reply to MessageBiz by posting a back event on the
 * default EventBus, built from the response, its request and the endpoint.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.biz.type.request.QueryMessageSettingRequest;
import com.melverio.android.rourou.biz.type.response.QueryMessageSettingResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * MessageBiz.queryMessageSetting's answer: handed on as a back event for MessageBiz to read.
 */
public class QueryMessageSettingSuccessListener implements Response.Listener<QueryMessageSettingResponse> {

    private final MessageBiz biz;
    /**
     * Bound at construction and final, so one listener instance reports on one request only.
     */
    private final QueryMessageSettingRequest request;

    public QueryMessageSettingSuccessListener(MessageBiz biz, QueryMessageSettingRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(QueryMessageSettingResponse response) {
        // Volley delivers a request's outcome to this listener or to
        // QueryMessageSettingErrorListener; keep the two endpoint strings the same so both events
        // name the same call.
        EventBus.getDefault().post(EventUtils.genBackEvent(MessageBiz.getContext(), MessageBiz.QueryMessageSettingBackEvent.class,
                "https://203.0.113.19/user/GetNotificationConfig", request, response));
    }
}
