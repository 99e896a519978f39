/*
 * Sends a like toggle for NewContentActivity's current content through the activity's tag biz. The
 * outcome comes back through NewContentAdapter's LikeNetListener. The clicked view is disabled for
 * the life of the request and re-enabled on every exit: a result, a failure, or a ParamException
 * while starting the call.
 */
package unnamed;

import android.view.View;

import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.type.request.LikeContentRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;
import com.melverio.android.rourou.util.BooleanUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's like button: toggles the like on the server; the content takes the server's state and count
 * and the header shows them. The button stays disabled while the request runs.
 */
public class LikeClickListener implements View.OnClickListener {

    private final NewContentActivity activity;

    public LikeClickListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Read once at click time; the callback later writes into this same object.
        final Content content = NewContentActivity.getContent(activity);
        LikeContentRequest request = new LikeContentRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(content.getId());
        // Disabled before sending so quick repeated taps cannot queue several toggles.
        v.setEnabled(false);
        try {
            NewContentActivity.getTagBiz(activity).likeContent(request, new NewContentAdapter.LikeNetListener(activity,
                    content.getId(), new NewContentAdapter.LikeExtraListener() {
                        @Override
                        public void likeResult(boolean isLike, int count) {
                            content.setLiked(BooleanUtils.getValue(isLike));
                            // The count comes from the server rather than a local increment, so
                            // the shown number matches the server's.
                            content.setLikeCount(count);
                            NewContentActivity.setNeedBackResult(activity, true);
                            NewContentActivity.callBindContent(activity);
                            v.setEnabled(true);
                        }

                        @Override
                        public void likeFail() {
                            v.setEnabled(true);
                        }
                    }));
        } catch (ParamException e) {
            // A ParamException means no request went out, so the button is re-enabled here;
            // without this it would stay disabled.
            LogUtils.e(RootApp.getContext(), NewContentActivity.TAG, e.getMessage(), e);
            v.setEnabled(true);
        }
    }
}
