/*
 * Serves both as the button's click listener and as the callback for the sign-out it starts, so
 * the activity's socialService reports back to this same object.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.login.TestSocialLoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

/**
 * TestSocialLoginActivity's button: signs out of WeChat through the activity's social service and
 * tells how it went.
 */
public class LoginClickListener implements View.OnClickListener, SocializeClientListener {

    private final TestSocialLoginActivity activity;

    public LoginClickListener(TestSocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes this as the listener, so onStart and onComplete below receive the outcome.
        activity.socialService.deleteOauth(activity, SHARE_MEDIA.WEIXIN, this);
    }

    /**
     * Nothing is shown when the sign-out starts.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, String descriptor) {
        // Any status other than the success code shows the failure text with the numeric status
        // formatted into it.
        String text = status == StatusCode.ST_CODE_SUCCESSED ? activity.getString(R.string.wx_logout_done)
                : activity.getString(R.string.wx_logout_failed, status);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
