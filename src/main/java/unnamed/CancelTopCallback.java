/*
 * Receives the result of MyGroupFragment's unpin request: a parsed reply, which may carry a
 * business error, goes to ToTopCallback's handler, while a network failure only toasts its
 * message.
 */
package unnamed;

import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's unpin (the leader's): on success the group's contents load again; otherwise the error shows.
 */
public class CancelTopCallback implements NetListener {

    private final MyGroupFragment fragment;

    public CancelTopCallback(MyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
        // Reuses ToTopCallback's handler, so unpin results are treated the same way that class
        // treats its own.
        ToTopCallback.handle(fragment, response, errorInfo);
    }

    @Override
    public void onErrorResponse(NetErrorInfo errorInfo) {
        MyGroupFragment.getToast(fragment).setText(errorInfo.getMessage());
        MyGroupFragment.getToast(fragment).show();
    }
}
