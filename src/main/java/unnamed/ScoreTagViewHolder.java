package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.ui.adapter.ScoreTagAdapter;

/**
 * The views of one ScoreTagAdapter row, kept as the row's tag. Card rows fill the icons, texts
 * and dividers; the report row only its nested list.
 */
public class ScoreTagViewHolder {

    public ImageView leftIcon;
    public TextView content;
    public TextView score;
    public ImageView rightIcon;
    public View topDivider;
    public View bottomDivider;
    public PullToRefreshListView listView;

    private final ScoreTagAdapter adapter;

    /**
     * The owning adapter; the adapter passes null, since the holder needs nothing from it.
     */
    public ScoreTagViewHolder(ScoreTagAdapter adapter) {
        this.adapter = adapter;
    }
}
