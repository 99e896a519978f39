/*
 * Converts a network failure of the notification-setting query into a MessageBiz fore event on the
 * default EventBus, holding the Volley error, the endpoint and the request.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.biz.type.request.QueryMessageSettingRequest;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * MessageBiz.queryMessageSetting failed on the network: the screen gets a fore event carrying the error.
 */
public class QueryMessageSettingErrorListener implements Response.ErrorListener {

    private final MessageBiz biz;
    /**
     * Captured when the call is set up and passed unchanged to EventUtils, so the event points at
     * the request that failed.
     */
    private final QueryMessageSettingRequest request;

    public QueryMessageSettingErrorListener(MessageBiz biz, QueryMessageSettingRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Context comes from the static MessageBiz.getContext(); the endpoint string is shared
        // with QueryMessageSettingSuccessListener and must stay identical.
        EventBus.getDefault().post(EventUtils.genNetErrorForeEvent(MessageBiz.getContext(), MessageBiz.class,
                MessageBiz.QueryMessageSettingForeEvent.class, error, "https://203.0.113.19/user/GetNotificationConfig", request));
    }
}
