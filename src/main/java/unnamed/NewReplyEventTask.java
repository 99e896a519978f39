/*
 * Run later with one TagBiz.NewReplyForeEvent for MyGroupFragment. It dismisses the fragment's
 * loading dialog first. On success, it replaces both the fragment's content list and its adapter's
 * with the event's contents, passing along the event's content index and the fragment's TAG. On
 * failure, it shows a toast built from the event's error.
 */
package unnamed;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.util.GoUtils;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's reply on a content's image: on success the list shows the content with its new reply, the tag
 * input closes and the reply mode ends; otherwise the error shows.
 */
public class NewReplyEventTask implements Runnable {

    private final MyGroupFragment fragment;
    private final TagBiz.NewReplyForeEvent event;

    public NewReplyEventTask(MyGroupFragment fragment, TagBiz.NewReplyForeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        MyGroupFragment.getLoadingDialog(fragment).dismiss();
        SuperToast toast = MyGroupFragment.getToast(fragment);
        if (event.isSuccess()) {
            MyGroupFragment.setContents(fragment, event.getContents());
            MyGroupFragment.getContentAdapter(fragment).setContents(event.getContents(), false, event.getContentIndex(),
                    MyGroupFragment.TAG);
            fragment.closeTextTagInput();
            // endReply is called only when the host is a MainActivity. Any other host skips it,
            // and so does a null host, since instanceof is false for null.
            if (MyGroupFragment.getHostActivity(fragment) instanceof MainActivity) {
                ((MainActivity) MyGroupFragment.getHostActivity(fragment)).endReply();
            }
            toast.setText(fragment.getString(R.string.tag_success));
            toast.show();
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error is checked first, then a business error. An event with neither shows
            // nothing.
            if (netErrorInfo != null) {
                toast.setText(netErrorInfo.getMessage());
                toast.show();
            } else if (bizErrorInfo != null) {
                // Code 6 opens the login screen from the host activity and shows the
                // account_on_other_device text. Other codes show the error's own message.
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(MyGroupFragment.getHostActivity(fragment));
                    toast.setText(fragment.getString(R.string.account_on_other_device));
                } else {
                    toast.setText(bizErrorInfo.getMessage());
                }
                toast.show();
            }
        }
    }
}
