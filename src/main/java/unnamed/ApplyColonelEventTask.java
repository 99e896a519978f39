/*
 * Handles the outcome event of a group leader application once it is run, and MyGroupFragment's
 * loading dialog is closed first in every case. On success it stores a group-contents refresh flag
 * and a have_a_group flag, reloads the fragment's contents and toasts a confirmation. On failure a
 * network error's message is shown if there is one; otherwise the business error code picks a
 * string, and code 6 also sends the user to the login screen.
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

import com.melverio.android.rourou.ui.view.home.MyGroupFragment;

/**
 * MyGroupFragment's leader application result: on success the group pages are marked for refresh, this one reloads
 * and the application is confirmed; otherwise the error shows.
 */
public class ApplyColonelEventTask implements Runnable {

    private final MyGroupFragment fragment;
    private final GroupBiz.ApplyColonelForeEvent event;

    public ApplyColonelEventTask(MyGroupFragment fragment, GroupBiz.ApplyColonelForeEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // Closed before either branch so the dialog never stays open after a result, whether it
        // succeeded or failed.
        MyGroupFragment.getLoadingDialog(fragment).dismiss();
        if (event.isSuccess()) {
            PreferenceUtils.setNeedRefresh(RootApp.getContext(), "is_group_contents_need_refresh", true);
            PreferenceUtils.setBoolean(RootApp.getContext(), "have_a_group", true, false);
            fragment.loadContents(true);
            MyGroupFragment.getToast(fragment).setText(fragment.getString(R.string.apply_colonel_successfully));
            MyGroupFragment.getToast(fragment).show();
        } else {
            NetErrorInfo netErrorInfo = event.getNetError();
            BizErrorInfo bizErrorInfo = event.getBizError();
            SuperToast toast = MyGroupFragment.getToast(fragment);
            // A network error wins over a business error; when both are null nothing is shown at
            // all.
            if (netErrorInfo != null) {
                toast.setText(netErrorInfo.getMessage());
                toast.show();
            } else if (bizErrorInfo != null) {
                switch (bizErrorInfo.getCode()) {
                    case 6:
                        // Navigation starts first, yet the toast text is still set here and shown
                        // by the shared show call below.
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
                    default:
                        // Any code not listed falls back to the server's own message.
                        toast.setText(bizErrorInfo.getMessage());
                        break;
                }
                toast.show();
            }
        }
    }
}
