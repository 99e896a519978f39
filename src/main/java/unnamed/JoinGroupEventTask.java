/*
 * Applies the result of a join-group request to MyGroupFragment. The loading dialog closes in
 * every case. On success a toast shows, but the group state is written, a TaskStateChangedEvent is
 * posted and the list reloads only for the candidate or pass codes. On failure a network message
 * takes priority; otherwise the business code is mapped to a text.
 */
package unnamed;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.biz.type.response.JoinGroupResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;

import de.greenrobot.event.EventBus;

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's join result: a candidate or a passed member is stored as in the group, the plans are told and
 * the page reloads; otherwise the error shows.
 */
public class JoinGroupEventTask implements Runnable {

    private final MyGroupFragment fragment;
    private final GroupBiz.JoinGroupForeEvent event;

    public JoinGroupEventTask(MyGroupFragment fragment, GroupBiz.JoinGroupForeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // Dismissed before any branch so the dialog never outlives the request, whatever the
        // outcome.
        MyGroupFragment.getLoadingDialog(fragment).dismiss();
        if (event.isSuccess()) {
            MyGroupFragment.getToast(fragment).setText(fragment.getString(R.string.join_group_successfully));
            MyGroupFragment.getToast(fragment).show();
            JoinGroupResponse.Data data = ((JoinGroupResponse) event.getResponse()).getData();
            // A success whose data is null or carries another code still toasts, but leaves the
            // stored preferences and the list unchanged.
            if (data != null && (data.getCode() == MyGroupFragment.RESPONSE_CODE_CANDITATE
                    || data.getCode() == MyGroupFragment.REPONSE_CODE_PASS)) {
                PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_group_contents_need_refresh", true);
                PreferenceUtils.setBoolean(RootApp.getContext(), "have_a_group", true, false);
                PreferenceUtils.setString(RootApp.getContext(), "user_group_id", MyGroupFragment.getGroupId(fragment), false);
                EventBus.getDefault().post(new TaskStateChangedEvent());
                // Passes true, the opposite of the false that the list-end listener uses to append
                // the next page.
                fragment.loadContents(true);
            }
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            SuperToast toast = MyGroupFragment.getToast(fragment);
            // A network error wins over a business error; when both are null, nothing is shown.
            if (netErrorInfo != null) {
                toast.setText(netErrorInfo.getMessage());
                toast.show();
            } else if (bizErrorInfo != null) {
                switch (bizErrorInfo.getCode()) {
                    // Code 6 also sends the user to the login screen before the toast text is set.
                    case 6:
                        GoUtils.toLogin(MyGroupFragment.getHostActivity(fragment));
                        toast.setText(fragment.getString(R.string.account_on_other_device));
                        break;
                    case 10200:
                        toast.setText(fragment.getString(R.string.group_not_exist));
                        break;
                    case 10201:
                        toast.setText(fragment.getString(R.string.group_only_apply_one));
                        break;
                    case 10202:
                        toast.setText(fragment.getString(R.string.group_already_in));
                        break;
                    // Any unmapped code shows the server's own message text.
                    default:
                        toast.setText(bizErrorInfo.getMessage());
                        break;
                }
                toast.show();
            }
        }
    }
}
