package unnamed;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.rourou.ui.adapter.TestAdapter;

/**
 * The views of one TestAdapter row, kept as the row's tag so a recycled row skips the
 * lookups. The adapter fills the fields itself.
 */
public class TestAnswerViewHolder {

    public TextView answer;
    public View divider;

    private final TestAdapter adapter;

    /**
     * The owning adapter; the adapter passes null, since the holder needs nothing from it.
     */
    public TestAnswerViewHolder(TestAdapter adapter) {
        this.adapter = adapter;
    }
}
