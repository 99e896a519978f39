/*
 * Run later with one ChannelBiz.NewReplyForeEvent for SelectContentsFragment. It first dismisses
 * the loading dialog. On success, it replaces the fragment's and the adapter's content lists with
 * the event's. On failure, it shows a toast chosen from the network error or the business error.
 */
package unnamed;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.widget.TextTagInput;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.ui.view.discovery.SelectContentsFragment;

/**
 * SelectContentsFragment's reply on a content's image: on success the list shows the content
 * with its new reply, the tag input closes and the tab bar returns; otherwise the error shows.
 */
public class NewReplyRunnable implements Runnable {

    private final SelectContentsFragment fragment;
    private final ChannelBiz.NewReplyForeEvent event;

    public NewReplyRunnable(SelectContentsFragment fragment, ChannelBiz.NewReplyForeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        SelectContentsFragment.getLoadingDialog(fragment).dismiss();
        SuperToast toast = SelectContentsFragment.getToast(fragment);
        if (event.isSuccess()) {
            // The fragment's own list and the adapter's list are both set from the same event
            // list, with the event's content index and the fragment's TAG passed to the adapter.
            SelectContentsFragment.setContents(fragment, event.getContents());
            SelectContentsFragment.getAdapter(fragment).setContents(event.getContents(), false,
                    event.getContentIndex(), SelectContentsFragment.TAG);
            TextTagInput input = SelectContentsFragment.getTagInput(fragment);
            // The tag input is reset before it is hidden.
            input.reset();
            input.setVisibility(android.view.View.GONE);
            // showTabHost runs only for a MainActivity host. A null host or any other host skips
            // it.
            if (SelectContentsFragment.getHostActivity(fragment) instanceof MainActivity) {
                ((MainActivity) SelectContentsFragment.getHostActivity(fragment)).showTabHost();
            }
            toast.setText(fragment.getString(R.string.tag_success));
            toast.show();
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error is checked first. When neither error is set, no toast is shown.
            if (netErrorInfo != null) {
                toast.setText(netErrorInfo.getMessage());
                toast.show();
            } else if (bizErrorInfo != null) {
                // Code 6 opens the login screen and shows the account_on_other_device text. Other
                // codes show the error's own message.
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(SelectContentsFragment.getHostActivity(fragment));
                    toast.setText(fragment.getString(R.string.account_on_other_device));
                } else {
                    toast.setText(bizErrorInfo.getMessage());
                }
                toast.show();
            }
        }
    }
}
