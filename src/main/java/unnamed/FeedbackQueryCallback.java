/*
 * Receives the answer about a share reward for NewContentAdapter and, on success, asks the adapter
 * to show the reward dialog. Failures and errors are neither shown nor marked as handled, and
 * onFinally does nothing.
 */
package unnamed;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;

/**
 * NewContentAdapter's share reward: shows the points and experience a share earned, when the caller may show it and it earned any.
 */
public class FeedbackQueryCallback implements NetResponseListener<ShareCallbackResponse> {

    private final NewContentAdapter adapter;
    private final boolean showDialog;

    public FeedbackQueryCallback(NewContentAdapter adapter, boolean showDialog) {
        this.adapter = adapter;
        this.showDialog = showDialog;
    }

    @Override
    public void onResponseSuccess(ShareCallbackResponse result) {
        ShareCallbackResponse.Data data = result.getData();
        // The experience value arrives as a string and is parsed here. For example, "5" with
        // showDialog true opens the dialog, while "0", showDialog false or a missing data object
        // opens nothing.
        if (showDialog && data != null && Integer.parseInt(data.getExperience()) > 0) {
            NewContentAdapter.callShowShareDialog(adapter, data);
        }
    }

    @Override
    public boolean onResponseFailed(BizErrorInfo errorInfo) {
        // Returning false reports that this listener did not handle the failure.
        return false;
    }

    @Override
    public boolean onResponseError(NetErrorInfo errorInfo) {
        return false;
    }

    @Override
    public void onFinally() {
    }
}
