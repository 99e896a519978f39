/*
 * Handles the server's answer to a reported share for NewContentActivity. On success it hands the
 * reward data to the activity for display, but only when the caller allowed it and the experience
 * earned is positive. Failures, network errors and the final callback do nothing here.
 */
package unnamed;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.response.ShareCallbackResponse;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's share reward: shows the points and experience a share earned, when the caller may show it
 * and it earned any.
 */
public class ShareCallbackListener implements NetResponseListener<ShareCallbackResponse> {

    private final NewContentActivity activity;
    /**
     * Set by the caller for each request; false keeps the reward silent even when one was earned.
     */
    private final boolean showResult;

    public ShareCallbackListener(NewContentActivity activity, boolean showResult) {
        this.activity = activity;
        this.showResult = showResult;
    }

    @Override
    public void onResponseSuccess(ShareCallbackResponse result) {
        ShareCallbackResponse.Data data = result.getData();
        // The checks short-circuit from left to right, so parseInt runs only when display is
        // allowed and data exists; experience arrives as a string, so "5" shows the result and "0"
        // does not.
        if (showResult && data != null && Integer.parseInt(data.getExperience()) > 0) {
            NewContentActivity.callShowShareResult(activity, data);
        }
    }

    @Override
    public boolean onResponseFailed(BizErrorInfo errorInfo) {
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
