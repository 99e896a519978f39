package unnamed;

import com.android.volley.Response;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.biz.type.response.RegisterPushResponse;
import com.melverio.android.rourou.util.PreferenceUtils;

/**
 * MessageBiz.registerPush's answer: once the server took the device, it is not registered again
 * (unregisterPush clears the same flag).
 */
public class RegisterPushSuccessListener implements Response.Listener<RegisterPushResponse> {

    private final MessageBiz biz;

    public RegisterPushSuccessListener(MessageBiz biz) {
        this.biz = biz;
    }

    @Override
    public void onResponse(RegisterPushResponse response) {
        if (response.getCode() == 0) {
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_register_push", true, false);
        }
    }
}
