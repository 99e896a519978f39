package unnamed;

import android.widget.TextView;

/**
 * The quit cell of GroupMemberAdapter.
 */
public class QuitViewHolder {

    public TextView tvQuit;
}
