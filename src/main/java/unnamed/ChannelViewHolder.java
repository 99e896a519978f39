package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one ChannelAdapter row (a header row has only the title, a divider row none).
 */
public class ChannelViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView newCount;
    public View divider;
    public View extra;
}
