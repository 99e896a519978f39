package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one ChannelSelecterAdapter row.
 */
public class ChannelSelecterViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView followers;
    public CheckBox checkBox;
}
