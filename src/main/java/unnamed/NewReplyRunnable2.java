/*
 * Runs on ContentsActivity once ChannelBiz reports a reply, and turns the event into screen
 * changes. The loading dialog is closed first; then event.isSuccess() picks a branch. Success puts
 * the returned contents into both the activity and its adapter, then empties and hides the tag
 * input and the soft keyboard. Failure picks one toast text from the network error or the business
 * error.
 */
package unnamed;

import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.ChannelBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.view.channel.ContentsActivity;
import com.melverio.android.rourou.ui.widget.TextTagInput;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImmUtils;

/**
 * ContentsActivity's reply on a content's image: on success the list shows the content with its new reply and
 * the tag input closes; otherwise the error shows.
 */
public class NewReplyRunnable2 implements Runnable {

    private final ContentsActivity activity;
    private final ChannelBiz.NewReplyForeEvent event;

    public NewReplyRunnable2(ContentsActivity activity, ChannelBiz.NewReplyForeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Dismissed before the branch, so the dialog is closed on success and on both kinds of
        // failure.
        activity.getLoadingDialog().dismiss();
        SuperToast toast = activity.getToast();
        if (event.isSuccess()) {
            activity.setContents(event.getContents());
            // The adapter gets the same list the activity keeps, together with the event's content
            // index, false and the activity's TAG.
            activity.getAdapter().setContents(event.getContents(), false, event.getContentIndex(), ContentsActivity.TAG);
            TextTagInput input = activity.getTagInput();
            // Reset before hiding, so the next time the input opens it is empty.
            input.reset();
            input.setVisibility(View.GONE);
            ImmUtils.hide(activity.getInputMethodManager(), activity);
            toast.setText(activity.getCachedResources().getString(R.string.tag_success));
            toast.show();
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // The network error is checked first. If both errors are null, no toast shows at all.
            if (netErrorInfo != null) {
                toast.setText(netErrorInfo.getMessage());
                toast.show();
            } else if (bizErrorInfo != null) {
                // Code 6 sends the user to the login screen and replaces the server message with
                // the account_on_other_device text. Any other code shows the server's own message.
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(activity);
                    toast.setText(activity.getCachedResources().getString(R.string.account_on_other_device));
                } else {
                    toast.setText(bizErrorInfo.getMessage());
                }
                toast.show();
            }
        }
    }
}
