package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one GroupAdapter row, looked up once per inflated row. */
public class GroupViewHolder {
    public ImageView ivIcon;
    public TextView tvType;
    public TextView tvTitle;
    public TextView tvSlogan;
    public LinearLayout llTags;
}
