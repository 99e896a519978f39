package unnamed;

import com.melverio.android.rourou.biz.SocialShareHandler;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's shares: a finished share asks the server for its reward, showing it when the handler allows.
 */
public class ShareStateListener2 implements SocialShareHandler.OnShareStateListener {

    private final NewContentAdapter adapter;

    public ShareStateListener2(NewContentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(boolean isShowDialog) {
        adapter.loadFeedBackData(isShowDialog);
    }
}
