package unnamed;

import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.ui.view.group.GroupSearchActivity;
import com.melverio.android.rourou.ui.widget.CommonDialog;

/** The join dialog: the first option asks to join the group and keeps its row for the answer; then it closes. */
public class GroupSearchDialogListener implements CommonDialog.OnCommonDialogClickListenner {

    private final GroupSearchActivity activity;
    private final int position;
    private final Group group;
    private final CommonDialog dialog;

    public GroupSearchDialogListener(GroupSearchActivity activity, int position, Group group, CommonDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(int option) {
        if (option == 0) {
            GroupSearchActivity.setPosition(activity, position);
            GroupSearchActivity.joinGroup(activity, group.getGroupId());
        }
        dialog.dismiss();
    }
}
