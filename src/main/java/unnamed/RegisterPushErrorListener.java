package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.MessageBiz;
import com.melverio.android.rourou.util.LogUtils;

/**
 * MessageBiz.registerPush failed on the network: logged; the flag stays unset, so the next start
 * registers again.
 */
public class RegisterPushErrorListener implements Response.ErrorListener {

    private final MessageBiz biz;

    public RegisterPushErrorListener(MessageBiz biz) {
        this.biz = biz;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.e(MessageBiz.getContext(), MessageBiz.TAG, "registerPush: " + error.getMessage(), error);
    }
}
