package unnamed;

import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's shares: a finished share asks the server for its reward, showing it when the handler allows.
 */
public class ShareStateListener implements SocialShareHandler.OnShareStateListener {

    private final NewContentActivity activity;

    public ShareStateListener(NewContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(boolean isShowDialog) {
        activity.loadFeedBackData(isShowDialog);
    }
}
