package unnamed;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.view.ArticleReplyActivity;

/**
 * ArticleReplyActivity's reply post: on success clears the field and loads the replies again from the
 * first page. Failures are left to RequestUtil's own messages.
 */
public class QueryReplyCallback implements NetResponseListener<BaseResponse> {

    private final ArticleReplyActivity activity;

    public QueryReplyCallback(ArticleReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseResponse result) {
        ArticleReplyActivity.getEditText(activity).setText("");
        ArticleReplyActivity.callLoadReplies(activity, true);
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
