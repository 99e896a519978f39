/*
 * Option-click handler for GroupInfoActivity's quit dialog. Option 0 builds a QuitGroupRequest
 * with the token saved in preferences and hands it to GroupBiz.quitGroup. Any other position does
 * nothing beyond closing the dialog.
 */
package unnamed;

import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.GroupBiz;
import com.melverio.android.rourou.biz.type.request.QuitGroupRequest;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.view.group.GroupInfoActivity;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

/**
 * GroupInfoActivity's quit dialog: the first option asks the server to take me out of my group
 * (the request carries only the token); either option closes the dialog.
 */
public class QuitGroupDialogListener implements CommonDialog.OnCommonDialogClickListenner {

    private final GroupInfoActivity activity;
    /**
     * The dialog this listener is attached to. It is dismissed whichever option is clicked.
     */
    private final CommonDialog dialog;

    public QuitGroupDialogListener(GroupInfoActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(int position) {
        if (position == 0) {
            QuitGroupRequest request = new QuitGroupRequest();
            request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
            // A ParamException from quitGroup is only logged under GroupInfoActivity's tag. No
            // message reaches the user, and the dialog still closes.
            try {
                GroupBiz.getInstance(RootApp.getContext()).quitGroup(request);
            } catch (ParamException e) {
                LogUtils.e(RootApp.getContext(), GroupInfoActivity.TAG, e.getMessage(), e);
            }
        }
        // This sits outside both the if and the try, so it also runs after a logged
        // ParamException.
        dialog.dismiss();
    }
}
