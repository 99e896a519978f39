/*
 * Handles the answer to MyGroupFragment's pin request. A network failure toasts its message. A
 * server answer goes to handle, which reloads the contents on success or toasts the business
 * error.
 */
package unnamed;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.util.GoUtils;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's pin (the leader's): on success the group's contents load again, the pinned one first; otherwise
 * the error shows.
 */
public class ToTopCallback implements NetListener {

    private final MyGroupFragment fragment;

    public ToTopCallback(MyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
        handle(fragment, response, errorInfo);
    }

    @Override
    public void onErrorResponse(NetErrorInfo errorInfo) {
        MyGroupFragment.getToast(fragment).setText(errorInfo.getMessage());
        MyGroupFragment.getToast(fragment).show();
    }

    /**
     * Static and package-visible, taking the fragment as a parameter, so it needs no callback
     * instance.
     */
    static void handle(MyGroupFragment fragment, BaseResponse response, BizErrorInfo errorInfo) {
        // A null error means success; the early return skips the toast.
        if (errorInfo == null) {
            fragment.loadContents(true);
            return;
        }
        // Code 6 sends the user to login from the host activity and shows the
        // account_on_other_device text instead of the server's message.
        if (errorInfo.getCode() == 6) {
            GoUtils.toLogin(MyGroupFragment.getHostActivity(fragment));
            MyGroupFragment.getToast(fragment).setText(fragment.getString(R.string.account_on_other_device));
        } else {
            MyGroupFragment.getToast(fragment).setText(errorInfo.getMessage());
        }
        MyGroupFragment.getToast(fragment).show();
    }
}
