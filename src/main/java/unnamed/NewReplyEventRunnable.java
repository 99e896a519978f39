/*
 * Built with one TagBiz.NewReplyForeEvent and run later against the activity. It closes the
 * loading dialog, takes either the success path or the error path, and in both cases ends by
 * asking the activity to update its empty view. It works only through NewContentActivity's static
 * accessors, so the loading dialog, toast, reply adapter and input it uses must exist when it
 * runs.
 */
package unnamed;

import android.text.TextUtils;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.constant.Preferences;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.ImmUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

import com.melverio.android.rourou.ui.view.tag.NewContentActivity;

/**
 * NewContentActivity's reply result, handled a moment after it arrives: on success the list shows the new replies,
 * the content keeps them (unless the screen came from a message), the draft is cleared and the screen returns the
 * content on back; otherwise the error shows.
 */
public class NewReplyEventRunnable implements Runnable {

    private final NewContentActivity activity;
    private final TagBiz.NewReplyForeEvent event;

    public NewReplyEventRunnable(NewContentActivity activity, TagBiz.NewReplyForeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        NewContentActivity.getLoadingDialog(activity).dismiss();
        SuperToast toast = NewContentActivity.getToast(activity);
        if (event.isSuccess()) {
            // The event's reply list goes to the activity's field, to the content when the check
            // below allows it, and to the reply adapter.
            NewContentActivity.setReplies(activity, event.getReplies());
            String from = NewContentActivity.getFrom(activity);
            // The content is updated only when it exists and the from marker is non-empty and is
            // neither "MessageFragment" nor "MessageAdapter". For example, an empty from, or from
            // "MessageAdapter", leaves the content untouched.
            if (NewContentActivity.getContent(activity) != null && !TextUtils.isEmpty(from)
                    && !"MessageFragment".equals(from) && !"MessageAdapter".equals(from)) {
                NewContentActivity.getContent(activity).setReplies(event.getReplies());
            }
            NewContentActivity.getReplyAdapter(activity).setReplies(event.getReplies());
            NewContentActivity.setNeedBackResult(activity, true);
            // Overwrites the draft cached under CONTENT_CACHE.
            PreferenceUtils.setString(activity, Preferences.CONTENT_CACHE, "string_default", false);
            toast.setText(activity.getString(R.string.tag_success));
            toast.show();
            NewContentActivity.getInputText(activity).setText("");
            ImmUtils.hide(NewContentActivity.getInputMethodManager(activity), activity);
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            // A network error takes priority over a business error. If the event carries neither,
            // no toast is shown.
            if (netErrorInfo != null) {
                toast.setText(netErrorInfo.getMessage());
                toast.show();
            } else if (bizErrorInfo != null) {
                // Code 6 starts the login screen and still shows a toast with the
                // account_on_other_device text.
                if (bizErrorInfo.getCode() == 6) {
                    GoUtils.toLogin(activity);
                    toast.setText(activity.getString(R.string.account_on_other_device));
                } else {
                    toast.setText(bizErrorInfo.getMessage());
                }
                toast.show();
            }
        }
        NewContentActivity.callUpdateEmptyView(activity);
    }
}
