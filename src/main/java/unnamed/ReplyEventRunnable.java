/*
 * Applies a reply event's result on the fragment's UI. The loading dialog closes first on every
 * path. Success updates the fragment's stored contents and its adapter; failure shows the network
 * error, or else the business error. The dialog, toast, adapter and host activity all come through
 * static accessors on the fragment.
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
import com.melverio.android.rourou.ui.view.discovery.NewestContentsFragment;

/**
 * The discovery NewestContentsFragment's reply on a content's image: on success the list shows the content
 * with its new reply, the tag input closes and the tab bar returns; otherwise the error shows.
 */
public class ReplyEventRunnable implements Runnable {

    private final NewestContentsFragment fragment;
    private final ChannelBiz.NewReplyForeEvent event;

    public ReplyEventRunnable(NewestContentsFragment fragment, ChannelBiz.NewReplyForeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        NewestContentsFragment.getLoadingDialog(fragment).dismiss();
        SuperToast toast = NewestContentsFragment.getToast(fragment);
        if (event.isSuccess()) {
            // The fragment's own list and its adapter both take the event's contents, so the two
            // stay in step.
            NewestContentsFragment.setContents(fragment, event.getContents());
            NewestContentsFragment.getContentAdapter(fragment).setContents(event.getContents(), false,
                    event.getContentIndex(), NewestContentsFragment.TAG);
            TextTagInput input = fragment.getTextTagInput();
            input.reset();
            input.setVisibility(android.view.View.GONE);
            // The tab bar is shown again only when the host is a MainActivity; other hosts are
            // left as they are.
            if (NewestContentsFragment.getHostActivity(fragment) instanceof MainActivity) {
                ((MainActivity) NewestContentsFragment.getHostActivity(fragment)).showTabHost();
            }
            toast.setText(fragment.getString(R.string.tag_success));
            toast.show();
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error takes priority over a business error. If neither is set, nothing
            // shows beyond the closed dialog.
            if (netErrorInfo != null) {
                toast.setText(netErrorInfo.getMessage());
                toast.show();
            } else if (bizErrorInfo != null) {
                // Code 6 sends the user to the login screen and replaces the server's message with
                // the account_on_other_device text.
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(NewestContentsFragment.getHostActivity(fragment));
                    toast.setText(fragment.getString(R.string.account_on_other_device));
                } else {
                    toast.setText(bizErrorInfo.getMessage());
                }
                toast.show();
            }
        }
    }
}
