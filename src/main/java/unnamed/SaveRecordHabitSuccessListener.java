/*
 * Wraps Volley's parsed response, with the original request and the endpoint, into a
 * SaveRecordHabitBackEvent through EventUtils, then posts it on the default EventBus. The response
 * code is not checked here, so success and business errors alike are passed on.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.SaveRecordHabitRequest;
import com.melverio.android.rourou.biz.type.response.SaveRecordHabitResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * TopicBiz.saveRecordHabit's answer: handed on as a back event for TopicBiz to read.
 */
public class SaveRecordHabitSuccessListener implements Response.Listener<SaveRecordHabitResponse> {

    private final TopicBiz biz;
    private final SaveRecordHabitRequest request;

    public SaveRecordHabitSuccessListener(TopicBiz biz, SaveRecordHabitRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(SaveRecordHabitResponse response) {
        // The request travels with the response, so whoever handles the back event has the sent
        // values beside the answer.
        EventBus.getDefault().post(EventUtils.genBackEvent(TopicBiz.getContext(), TopicBiz.SaveRecordHabitBackEvent.class,
                "https://203.0.113.10/record/saveVoteRecord", request, response));
    }
}
