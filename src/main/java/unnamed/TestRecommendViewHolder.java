package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.ui.adapter.TestRecommendAdapter;

/**
 * The views of one TestRecommendAdapter row, kept as the row's tag so a recycled row skips the
 * lookups. The adapter fills the fields itself.
 */
public class TestRecommendViewHolder {

    public ImageView icon;
    public TextView title;
    public TextView followNumber;
    public ImageButton follow;
    public View bottomDivider;

    private final TestRecommendAdapter adapter;

    /**
     * The owning adapter; the adapter passes null, since the holder needs nothing from it.
     */
    public TestRecommendViewHolder(TestRecommendAdapter adapter) {
        this.adapter = adapter;
    }
}
