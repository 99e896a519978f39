/*
 * Turns the server's answer to a saved weight record into an event on the default EventBus, so
 * subscribers handle it rather than this callback.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.SaveRecordWeightRequest;
import com.melverio.android.rourou.biz.type.response.SaveRecordWeightResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.saveRecordWeight's answer: handed on as a back event for TopicBiz to read.
 */
public class SaveRecordWeightSuccessListener implements Response.Listener<SaveRecordWeightResponse> {

    private final TopicBiz biz;
    private final SaveRecordWeightRequest request;

    public SaveRecordWeightSuccessListener(TopicBiz biz, SaveRecordWeightRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(SaveRecordWeightResponse response) {
        // The back event is built from TopicBiz's static context, the event class, the endpoint,
        // the original request and the response; carrying the request with the response lets a
        // subscriber tell which save this answer belongs to.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.SaveRecordWeightBackEvent.class,
                "https://203.0.113.10/record/savedailyrecord", request, response));
    }
}
