package unnamed;

import android.widget.TextView;

import com.melverio.android.rourou.ui.widget.Avatar;

/**
 * The views of one member cell of GroupMemberAdapter (avatar, name, target weight).
 */
public class MemberViewHolder {

    public Avatar avatar;
    public TextView tvName;
    public TextView tvTargetWeight;
}
