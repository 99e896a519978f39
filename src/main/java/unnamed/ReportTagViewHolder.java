package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.rourou.ui.adapter.ReportTagAdapter;

/**
 * The views of one ReportTagAdapter row (a report tag's text and its done/not done icon).
 */
public class ReportTagViewHolder {

    public TextView content;
    public ImageView icon;

    private final ReportTagAdapter adapter;

    /**
     * The owning adapter, and a second value the adapter passes as null and nothing reads.
     */
    public ReportTagViewHolder(ReportTagAdapter adapter, Object unused) {
        this.adapter = adapter;
    }
}
