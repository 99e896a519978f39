/*
 * Volley delivers the parsed ModifyMessageSettingResponse to onResponse. EventUtils.genBackEvent
 * bundles it with the request that produced it into a ModifyMessageSettingBackEvent, which is
 * posted on the default EventBus. The response is not inspected here, so whether the save
 * succeeded is left to the event's reader.
 */
package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.biz.type.request.ModifyMessageSettingRequest;
import com.melverio.android.rourou.biz.type.response.ModifyMessageSettingResponse;
import com.melverio.android.rourou.util.EventUtils;

import de.greenrobot.event.EventBus;

/**
 * MessageBiz.modifyMessageSetting's answer: handed on as a back event for MessageBiz to read.
 */
public class ModifyMessageSettingSuccessListener implements Response.Listener<ModifyMessageSettingResponse> {

    private final MessageBiz biz;
    private final ModifyMessageSettingRequest request;

    public ModifyMessageSettingSuccessListener(MessageBiz biz, ModifyMessageSettingRequest request) {
        this.biz = biz;
        this.request = request;
    }

    @Override
    public void onResponse(ModifyMessageSettingResponse response) {
        EventBus.getDefault().post(EventUtils.genBackEvent(MessageBiz.getContext(), MessageBiz.ModifyMessageSettingBackEvent.class,
                "https://203.0.113.19/user/setNotification", request, response));
    }
}
