package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.ui.adapter.RankingAdapter;

/**
 * The views of one RankingAdapter row, kept as the row's tag so a recycled row skips the
 * lookups. The adapter fills the fields itself.
 */
public class RankingViewHolder {

    public ImageView icon;
    public TextView ranking;
    public TextView title;
    public TextView discussionNumber;
    public View bottomDivider;

    private final RankingAdapter adapter;

    /**
     * The owning adapter; the adapter passes null, since the holder needs nothing from it.
     */
    public RankingViewHolder(RankingAdapter adapter) {
        this.adapter = adapter;
    }
}
