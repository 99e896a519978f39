package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one MoreChannelAdapter row.
 */
public class MoreChannelViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView count;
    public View divider;
}
