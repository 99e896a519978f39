package unnamed;

import com.melverio.android.rourou.ui.view.group.GroupInfoActivity;
import com.melverio.android.rourou.ui.widget.CommonDialog;

/**
 * GroupInfoActivity's join dialog: the first option sends the join request; either option closes
 * the dialog.
 */
public class JoinGroupDialogListener implements CommonDialog.OnCommonDialogClickListenner {

    private final GroupInfoActivity activity;
    private final CommonDialog dialog;

    public JoinGroupDialogListener(GroupInfoActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(int position) {
        if (position == 0) {
            GroupInfoActivity.requestJoin(activity);
        }
        dialog.dismiss();
    }
}
