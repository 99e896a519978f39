package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one MyTopicAdapter row, looked up once per inflated row. */
public class MyTopicViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView followNumber;
    public TextView updateNumber;
    public View bottomDivider;
    public View groupDivider;

    /** The adapter passes null: nothing is read from the argument. */
    public MyTopicViewHolder(Object unused) {
    }
}
